/*
 * Number formatting for values the user edits: a plain decimal with no grouping, a '.' separator
 * and no trailing zeros, so that the text parses back with toDouble.
 */
package ixlavik.ui.widgets

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Returns a formatter that writes a number with at most [digits] fraction digits, rounded half up;
 * e.g. with 2 digits, 3.456 gives "3.46", 3.5 gives "3.5" and 12.0 gives "12".
 */
fun maxPrecisionFormatter(digits: Int): (Double) -> String = { value ->
    BigDecimal(value).setScale(digits, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()
}
