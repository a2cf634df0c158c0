/*
 * A dialog drawn in the middle of the window, above its content: a surface holding the caller's content and
 * a row with the confirm button (and a cancel button when the caller handles dismissing). Esc or
 * the close shortcut, or a click outside it, requests dismissal; the confirm button may get the
 * focus when it opens.
 */
package ixlavik.ui.widgets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupPositionProvider
import androidx.compose.ui.window.PopupProperties

import compose.utils.closeDialog

import ixlavik.ui.IxlavikTheme

/**
 * Places a popup in the middle of the window.
 */
private object WindowCenterPositionProvider : PopupPositionProvider {
    override fun calculatePosition(
        anchorBounds: IntRect,
        windowSize: IntSize,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize,
    ) = IntOffset((windowSize.width - popupContentSize.width) / 2, (windowSize.height - popupContentSize.height) / 2)
}

/**
 * Which of an [InnerDialog]'s buttons has the focus when it opens.
 */
enum class DialogInitiallyFocusedButton {
    Confirm,
}

/**
 * @param text The confirm button's label.
 * @param onDismiss Called by the cancel button; without it there is no cancel button.
 * @param content The dialog's content, given the modifier that places it in the dialog.
 */
@Composable
fun InnerDialog(
    text: String,
    onDismissRequest: () -> Unit,
    onConfirm: () -> Unit,
    onDismiss: (() -> Unit)?,
    modifier: Modifier = Modifier,
    initialFocus: DialogInitiallyFocusedButton? = null,
    content: @Composable (Modifier) -> Unit,
) {
    val confirmFocusRequester = remember { FocusRequester() }
    Popup(
        popupPositionProvider = WindowCenterPositionProvider,
        onDismissRequest = onDismissRequest,
        properties = PopupProperties(focusable = true),
        onKeyEvent = closeDialog(onDismissRequest),
    ) {
        Surface(modifier, shape = MaterialTheme.shapes.medium, elevation = 8.dp) {
            Column(Modifier.padding(IxlavikTheme.spacing.xlarge)) {
                content(Modifier.fillMaxWidth())
                Row(
                    modifier = Modifier.fillMaxWidth().padding(top = IxlavikTheme.spacing.medium),
                    horizontalArrangement = Arrangement.spacedBy(IxlavikTheme.spacing.small, Alignment.End),
                ) {
                    if (onDismiss != null) {
                        TextButton(onClick = onDismiss) {
                            Text("Cancel")
                        }
                    }
                    TextButton(onClick = onConfirm, modifier = Modifier.focusRequester(confirmFocusRequester)) {
                        Text(text)
                    }
                }
            }
        }
        LaunchedEffect(initialFocus) {
            if (initialFocus == DialogInitiallyFocusedButton.Confirm) confirmFocusRequester.requestFocus()
        }
    }
}
