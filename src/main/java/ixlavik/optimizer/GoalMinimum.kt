/*
 * A minimum that an optimization goal's score must reach, set by the user: whether it is enabled,
 * and its value, entered in the units the user knows and turned into the goal's score. The editor
 * is a checkbox that enables it and a field for its value; text that doesn't make a legal value
 * shows its error and leaves the minimum as it was.
 */
package ixlavik.optimizer

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.input.TextFieldLineLimits
import androidx.compose.material.Checkbox
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import compose.utils.HSpacer
import compose.utils.localEnabled
import compose.widgets.ConstrainedDecimalDoubleConverter
import compose.widgets.StringConverter
import compose.widgets.ValueTextField
import compose.widgets.onValueChange
import compose.widgets.rememberAppendSuffixOutputTransformation
import compose.widgets.rememberValueTextFieldState
import ixlavik.ui.IxlavikTheme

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
	private val formatter: (Double) -> String,
	private val isLegalValue: (Double) -> Boolean,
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
	val converter = object : StringConverter<Double> by ConstrainedDecimalDoubleConverter(null, isLegalValue) {
		override fun valueToString(value: Double) = formatter(value)
	}
}

/**
 * Edits [minimum]: a checkbox enables it and a field sets its value. While the field's text is
 * not a legal value, the field shows the error and the minimum keeps its last legal value.
 */
@Composable
fun GoalMinimumEditor(minimum: GoalMinimum) {
	val enabled = localEnabled.current
	Row(verticalAlignment = Alignment.CenterVertically) {
		Checkbox(
			checked = minimum.enabled.value,
			onCheckedChange = { minimum.enabled.value = it },
			enabled = enabled,
		)
		Text(minimum.title)
		HSpacer(IxlavikTheme.spacing.medium)
		val state = rememberValueTextFieldState(minimum, initialValue = minimum.value.value, stringConverter = minimum.converter)
			.onValueChange { minimum.value.value = it }
		val suffix = rememberAppendSuffixOutputTransformation(suffix = remember(minimum) { { minimum.suffix } })
		ValueTextField(state) { fieldState, modifier ->
			OutlinedTextField(
				state = fieldState.textFieldState,
				modifier = modifier.width(120.dp),
				enabled = enabled && minimum.enabled.value,
				isError = fieldState.isError,
				outputTransformation = suffix,
				lineLimits = TextFieldLineLimits.SingleLine,
			)
		}
	}
}
