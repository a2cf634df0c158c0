/*
 * A minimum that an optimization goal's score must reach, set by the user: whether it is enabled,
 * and its value, entered in the units the user knows and turned into the goal's score. The editor
 * is a checkbox that enables it and a field for its value; text that doesn't make a legal value
 * shows its error and leaves the minimum as it was.
 */
package ixlavik.optimizer

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import compose.widgets.StringConverter

/**
 * @param title What the minimum applies to, e.g. "Total EHP at least".
 * @param suffix The units written after the value.
 * @param initialValue The value the minimum starts with.
 * @param formatter Writes a value for the user.
 * @param isLegalValue Whether the user may set a value.
 * @param valueToScore Turns a value into the score the goal must reach.
 */
class GoalMinimum(
	val title: String,
	val suffix: String,
	initialValue: Double,
	val formatter: (Double) -> String,
	val isLegalValue: (Double) -> Boolean,
	private val valueToScore: (Double) -> Double,
) {
	
	/** Whether the goal must reach the minimum; a disabled minimum is always met. */
	val enabled: MutableState<Boolean> = mutableStateOf(false)
	
	val value: MutableState<Double> = mutableStateOf(initialValue)
	
	/** The score the goal must reach, or null while the minimum is disabled. */
	val minScore: Double?
		get() = if (enabled.value) valueToScore(value.value) else null
	
	/** The minimum, as the user reads it, e.g. "Total EHP at least 12000". */
	val description: String
		get() = "$title ${formatter(value.value)}$suffix"
	
	/** Converts between the value and the text the user edits. */
	val converter = object : StringConverter<Double> {
		override fun valueToString(value: Double) = formatter(value)
		override fun stringToValue(string: String): Double {
			val number = string.toDoubleOrNull() ?: throw IllegalArgumentException("$string is not a valid number")
			if (!isLegalValue(number)) throw IllegalArgumentException("Value $string is not legal here")
			return number
		}
	}
}
