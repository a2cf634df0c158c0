/*
 * Draws the text field of a ValueTextField, so that callers choose its look.
 */
package compose.widgets

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

fun interface TextFieldProvider<T> {
    /** Draws a text field editing [state]'s text, with [modifier] applied. */
    @Composable
    fun textField(state: ValueTextFieldState<T>, modifier: Modifier)
}
