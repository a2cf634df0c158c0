/*
 * Number formatting for the values the program shows: amounts with a sign and units, hit points,
 * and decimals cut to a few significant digits. Hit points group thousands with commas.
 */
package eve.data

import java.math.BigDecimal
import java.math.MathContext
import java.util.Locale
import kotlin.math.roundToLong

/**
 * For example 500 with "m" gives "+500 m", -2.5 with "kg" gives "-2.5 kg" and 3 with "" and no
 * space gives "+3". Zero has no sign.
 */
fun withUnitsAndSign(amount: Number, units: String, spaceBeforeUnits: Boolean, withSign: Boolean): String {
    val value = amount.toDouble()
    val sign = if (withSign && value > 0) "+" else ""
    val space = if (spaceBeforeUnits) " " else ""
    return "$sign${BigDecimal.valueOf(value).stripTrailingZeros().toPlainString()}$space$units"
}

/**
 * Rounded to whole hit points, for example 12345.6 gives "12,346", or "12,346 HP" with units.
 */
fun Double.asHitPoints(withUnits: Boolean = false): String =
    String.format(Locale.US, "%,d", roundToLong()) + if (withUnits) " HP" else ""

/**
 * For example 1.2345 with 2 digits gives "1.2", 2.0 gives "2" and 0.012345 gives "0.012".
 */
fun Double.toDecimalWithSignificantDigitsAtMost(digits: Int): String =
    BigDecimal.valueOf(this).round(MathContext(digits)).stripTrailingZeros().toPlainString()
