package mx.selrilio.njambre.v2.extensions

import android.widget.TextView

import androidx.core.text.HtmlCompat

/**
 * This function sets the receiver text view to the string value of the provided string html.
 */
fun TextView.setTextFromHtml(text: String) {
    // Compact mode separates block elements with single line breaks rather than blank lines.
    this.text = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_COMPACT)
}
