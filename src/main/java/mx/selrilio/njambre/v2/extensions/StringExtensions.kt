package mx.selrilio.njambre.v2.extensions

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols

/**
 * This function formats the receiver string, expected to hold a numeric amount, as a currency
 * value with comma grouping and two decimals.
 */
fun String.formatAmountValue(): String {
    // Fixed separators keep the output the same whatever the device locale is.
    val formatSymbols = DecimalFormatSymbols().apply {
        decimalSeparator = '.'
        groupingSeparator = ','
    }
    val decimalFormat = DecimalFormat("$#,###.00", formatSymbols)

    // E.g. "1234.5" gives "$1,234.50", and "0.5" gives "$.50". Non-numeric or empty input throws
    // NumberFormatException.
    return decimalFormat.format(this.toDouble())
}

/**
 * This function returns the string value of the string nullable receiver, according to a
 * provided default string, otherwise an empty string will be returned.
 */
fun String?.value(default: String = ""): String = this ?: default
