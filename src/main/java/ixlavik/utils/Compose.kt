/*
 * Small Compose helpers: the local content color with the local content alpha applied, and a
 * callback on the text changes of a TextFieldState.
 */
package ixlavik.utils

import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.graphics.Color

import kotlinx.coroutines.flow.drop

/**
 * The color that Material's `Icon` tints with: [LocalContentColor] at [LocalContentAlpha].
 */
@Composable
fun localContentColorWithAlpha(): Color = LocalContentColor.current.copy(alpha = LocalContentAlpha.current)

/**
 * Calls [action] with the new text each time the text of this state changes (not with the text it
 * has when first composed), and returns this state.
 */
@Composable
fun TextFieldState.onTextChange(action: (String) -> Unit): TextFieldState {
    val currentAction by rememberUpdatedState(action)
    LaunchedEffect(this) {
        snapshotFlow { text.toString() }.drop(1).collect {
            currentAction(it)
        }
    }
    return this
}
