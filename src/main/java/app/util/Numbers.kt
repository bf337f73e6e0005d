package app.util

/** The text is a whole number. */
fun isNumber(text: CharSequence) = text.toString().toIntOrNull() != null
