/*
 * Builds the styled tooltip text that lists a ship's trait bonuses and attaches it to a Modifier,
 * along with small desktop helpers for angles, averaging, window raising and guarded Desktop
 * actions. Traits.displayString goes through the per-skill, role and misc bonus groups in that
 * order. It opens each non-empty group with a heading paragraph and renders every bonus through
 * appendBonus, which uses BonusValue.displayText to format the value prefix.
 */
package ixlavik.utils

import androidx.compose.foundation.layout.widthIn
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp

import compose.utils.EasyTooltipPlacement
import compose.utils.TooltipDefaults

import eve.data.Bonus
import eve.data.BonusUnit
import eve.data.BonusValue
import eve.data.Traits
import eve.data.withUnitsAndSign
import eve.data.types.ShipType

import java.awt.Desktop
import java.awt.Frame

import kotlin.math.PI

import ixlavik.IxlavikContext
import ixlavik.ui.IxlavikTheme
import ixlavik.ui.tooltip

const val NBSP = '\u00A0'

fun Traits.displayString(): AnnotatedString = buildAnnotatedString {
	val eveData = IxlavikContext.eveData
	val newParagraph = ParagraphStyle()
	val sectionTitleStyle = IxlavikTheme.textStyles.tooltipHeading.toSpanStyle()
	val sectionStyle = ParagraphStyle()
	perSkill.forEach { (skillId, bonuses) ->
		val skill = eveData.skillType(skillId)
		withStyle(newParagraph) {
			// A newline goes before every heading except the first, so the text never starts with
			// a blank line. Any newlines left at the end are removed by trimNewlinesFromEnd.
			if (length != 0) append('\n')
			withStyle(sectionTitleStyle) {
				append("${skill.name} bonuses (per skill level)")
			}
		}

		bonuses.forEach { bonus ->
			withStyle(sectionStyle) {
				appendBonus(bonus)
			}
		}
	}
	if (role.isNotEmpty()) {
		withStyle(newParagraph) {
			if (length != 0) append('\n')
			withStyle(sectionTitleStyle) {
				append("Role bonuses")
			}
		}

		role.forEach { bonus ->
			withStyle(sectionStyle) {
				appendBonus(bonus)
			}
		}
	}
	if (misc.isNotEmpty()) {
		withStyle(newParagraph) {
			if (length != 0) append('\n')
			withStyle(sectionTitleStyle) {
				append("Additional bonuses")
			}
		}

		misc.forEach { bonus ->
			withStyle(sectionStyle) {
				appendBonus(bonus)
			}
		}
	}
}.trimNewlinesFromEnd()

fun Modifier.shipTypeTraitsTooltip(
	shipType: ShipType,
	delayMillis: Int = 500,
	tooltipPlacement: EasyTooltipPlacement = TooltipDefaults.placement,
): Modifier = this.tooltip(
	tooltipContent = shipType.traits?.let { traits -> { traits.displayString() } },
	delayMillis = delayMillis,
	tooltipPlacement = tooltipPlacement,
	tooltipPopupModifier = Modifier.widthIn(max = 400.dp),
)

/**
 * For example, PI gives 180.0, and 90.0.deg2rad() gives PI / 2.
 */
fun Double.rad2deg() = this * 180.0 / PI
fun Double.deg2rad() = this * PI / 180.0

/** Returns `weight` times `a` plus `1 - weight` times `b`. */
fun weightedAverage(a: Double, b: Double, weight: Double = 0.5) = weight * a + (1 - weight) * b

fun Frame.deiconifyAndBringToFront() {
    // The iconified bit is cleared before toFront so that a minimized window is restored first,
    // keeping a maximized one maximized, and then raised.
    extendedState = extendedState and Frame.ICONIFIED.inv()
    toFront()
}

inline fun ifDesktopActionSupported(action: Desktop.Action, block: Desktop.() -> Unit) {
	// The block runs only when both Desktop and the given action are supported; otherwise the call
	// quietly does nothing.
	if (!Desktop.isDesktopSupported()) return
	val desktop = Desktop.getDesktop()
	if (!desktop.isSupported(action)) return
	desktop.block()
}


private fun BonusValue.displayText() = when (unit) {
	BonusUnit.METERS -> withUnitsAndSign(amount, "m", true, true)
	// For example, a MULTIPLY amount of 2 gives "x2" and a PERCENT amount of 5 gives "5%".
	BonusUnit.MULTIPLY -> "x$amount"
	BonusUnit.PERCENT -> "${amount}%"
	BonusUnit.NUMBER -> withUnitsAndSign(amount, "", false, true)
	BonusUnit.KILOGRAMS -> withUnitsAndSign(amount, "kg", true, true)
}

private fun AnnotatedString.Builder.appendBonus(bonus: Bonus) {
	val value = bonus.value
	val textAnnotatedString = simpleStyleTagsToAnnotatedString(bonus.text)
	// A bonus with no value shows only its text; otherwise the text reads as the value, a space,
	// then the text.
	if (value == null) {
		append(textAnnotatedString)
	} else {
		append(value.displayText())
		append(" ")
		append(textAnnotatedString)
	}
}
