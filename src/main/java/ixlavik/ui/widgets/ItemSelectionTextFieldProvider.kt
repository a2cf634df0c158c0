/*
 * How an ItemSelectionField draws its text field, so that each place that uses one chooses its
 * look.
 */
package ixlavik.ui.widgets

import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

fun interface ItemSelectionTextFieldProvider {
    /**
     * Draws a text field editing [state]'s text (or only showing it, if [readOnly]), with
     * [modifier] applied.
     */
    @Composable
    fun Provide(state: TextFieldState, modifier: Modifier, readOnly: Boolean)
}
