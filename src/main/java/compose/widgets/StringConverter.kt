package compose.widgets

import java.io.IOException

/**
 * Provides String to/from serialization.
 * Used by e.g. ValueTextField to convert between strings displayed to the user
 * and the model values, which are often things like Doubles.
 */
interface StringConverter<T> {
    /**
     * For e.g. placing in Text or TextField
     */
    fun valueToString(value: T): String

    /**
     * For e.g. interpreting user input from TextField
     * If the string does not represent a valid value,
     * this function should throw.
     * This function may perform reverse transforms as well,
     * e.g. multiplying by 100 to go from value to percentage string
     */
    @Throws(IOException::class)
    fun stringToValue(string: String): T
}

/**
 * Converts integers to and from their plain decimal form.
 */
val DecimalIntConverter: StringConverter<Int> = object : StringConverter<Int> {
    override fun valueToString(value: Int) = value.toString()
    override fun stringToValue(string: String): Int =
        string.toIntOrNull() ?: throw IllegalArgumentException("$string is not a valid number")
}
