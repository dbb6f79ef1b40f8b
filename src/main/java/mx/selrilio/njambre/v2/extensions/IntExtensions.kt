package mx.selrilio.njambre.v2.extensions

/**
 * This function adds a "0" if the integer receiver is less than 10, to create a two-digits
 * representation of the integer.
 */
fun Int.twoDigits(): String = if (this <= 9) "0$this" else this.toString()
