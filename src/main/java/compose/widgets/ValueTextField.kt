/*
 * Binds a text field to a typed model value through a StringConverter. rememberValueTextFieldState
 * creates a ValueTextFieldState that is restored through its Saver. onValueChange forwards later
 * value changes to a callback. ValueTextField passes the state to a TextFieldProvider, reformats
 * the text when focus leaves and shows any error message as a tooltip. The converter factories
 * parse user text, optionally reject values that fail a constraint by throwing
 * IllegalArgumentException, and format values back for display.
 */
package compose.widgets

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged

import compose.utils.formatDecimal
import compose.utils.tooltip

import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filterNotNull

@Composable
fun <T> rememberValueTextFieldState(vararg inputs: Any?, initialValue: T, stringConverter: StringConverter<T>): ValueTextFieldState<T> {
    // The inputs act as saveable keys, so when any of them changes a fresh state is built from
    // initialValue instead of the saved one.
    return rememberSaveable(*inputs, saver = ValueTextFieldState.Saver(stringConverter)) {
        ValueTextFieldState(initialValue, stringConverter)
    }
}

@Composable
fun <T> ValueTextFieldState<T>.onValueChange(action: (T) -> Unit): ValueTextFieldState<T> {
    // rememberUpdatedState lets the collector call the newest action without restarting the
    // effect, which is keyed only on this state.
    val currentAction by rememberUpdatedState(action)
    LaunchedEffect(this) {
        // drop(1) skips the value current when collection starts, so the action fires only on
        // later changes, and null values are never passed on.
        snapshotFlow { this@onValueChange.value }.drop(1).filterNotNull().collect {
            currentAction(it)
        }
    }
    return this
}

@Composable
fun <T> ValueTextField(
    state: ValueTextFieldState<T>,
    textFieldProvider: TextFieldProvider<T>
) {
    var hasFocus by remember { mutableStateOf(false) }
    val errorMessage = state.errorMessage

    // Reformat the text once the field loses focus
    val onFocusChanged = remember(state) {
        { focusState: FocusState ->
            val lostFocus = hasFocus && !focusState.hasFocus
            hasFocus = focusState.hasFocus
            if (lostFocus) {
                state.reformat()
            }
        }
    }
    textFieldProvider.textField(
        state = state,
        modifier = Modifier
            .onFocusChanged(onFocusChanged)
            .then(if (errorMessage != null) Modifier.tooltip(errorMessage) else Modifier),
    )
}

@Stable
fun DecimalDoubleConverter(decimalPlaces: Int?) = object : StringConverter<Double> {
    override fun valueToString(value: Double) = value.formatDecimal(decimalPlaces)
    override fun stringToValue(string: String) = string.toDouble()
}

@Stable
fun ConstrainedDecimalIntConverter(
    constraint: ((Int) -> Boolean)?,
    constraintFailureMessage: (String) -> String = { "Value $it is not legal here" }
): StringConverter<Int> = if (constraint == null) {
    DecimalIntConverter
} else {
    object : StringConverter<Int> {
        override fun valueToString(value: Int) = value.toString()
        override fun stringToValue(string: String): Int {
            // Text that is not an integer, such as "1.5" or "abc", fails here before the
            // constraint is checked.
            val number = string.toIntOrNull() ?: throw IllegalArgumentException("$string is not a valid number")
            // For example, with constraint { it > 0 } the input "-3" parses to -3 but fails the
            // check, and the default builder gives the message "Value -3 is not legal here".
            if (!constraint.invoke(number)) throw IllegalArgumentException(constraintFailureMessage.invoke(string))
            return number
        }
    }
}

@Stable
fun ConstrainedDecimalDoubleConverter(
    decimalPlaces: Int?,
    constraint: ((Double) -> Boolean)?,
    constraintFailureMessage: (String) -> String = { "Value $it is not legal here" }
) = object : StringConverter<Double> {
    override fun valueToString(value: Double) = value.formatDecimal(decimalPlaces)

    override fun stringToValue(string: String): Double {
        val number = string.toDoubleOrNull() ?: throw IllegalArgumentException("$string is not a valid number")
        // A null constraint accepts every parsed number, so this single object serves both the
        // constrained and unconstrained cases.
        if (constraint != null && !constraint.invoke(number)) throw IllegalArgumentException(constraintFailureMessage.invoke(string))
        return number
    }
}
