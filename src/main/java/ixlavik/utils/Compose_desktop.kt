/*
 * Desktop Compose helpers: a lambda that closes a dropdown menu, a composable that puts an extra
 * window exception handler ahead of whichever handler factory is already in scope, and a modifier
 * that selects all text when a field gains focus. The modifier's focus and pointer callbacks share
 * remembered state: the focus flag, the press position and a pending select-all flag. A press on
 * an unfocused field sets the pending flag, moving past the mouse slop clears it, and a release
 * with the flag still set selects all again.
 */
package ixlavik.utils

import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.selectAll
import androidx.compose.material.DropdownMenuState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.onPointerEvent
import androidx.compose.ui.platform.ViewConfiguration
import androidx.compose.ui.window.LocalWindowExceptionHandlerFactory
import androidx.compose.ui.window.WindowExceptionHandler
import androidx.compose.ui.window.WindowExceptionHandlerFactory

/**
 * A function that closes the dropdown menu.
 */
val DropdownMenuState.closeFunction: () -> Unit
    get() = { this.status = DropdownMenuState.Status.Closed }

/**
 * Chains the [WindowExceptionHandlerFactory]s (i.e. the additional is called first, existing ones are after).
 * Exception handling functions are called also in the same order.
 */
@Composable
fun ProvideAdditionalWindowExceptionHandler(handler: WindowExceptionHandler, content: @Composable () -> Unit) {
    val nextHandlerFactory = LocalWindowExceptionHandlerFactory.current
    // Reading the handler through updated state lets the remembered factory call the latest
    // handler without being rebuilt; the factory is only recreated when the outer factory changes.
    val currentHandler by rememberUpdatedState(handler)
    val factory =
        remember(nextHandlerFactory) {
            WindowExceptionHandlerFactory { window ->
                val nextHandler = nextHandlerFactory.exceptionHandler(window)
                WindowExceptionHandler {
                    // Every exception reaches the added handler first and the outer handler
                    // second.
                    currentHandler.onException(it)
                    nextHandler.onException(it)
                }
            }
        }
    CompositionLocalProvider(LocalWindowExceptionHandlerFactory provides factory) {
        content()
    }
}

/**
 * The distance the mouse may move between press and release while still being considered a click.
 */
private val ViewConfiguration.mouseSlop: Float
    get() = touchSlop * MouseSlopTouchSlopRatio

/**
 * Selects the entire text of a [TextFieldState] on focus.
 */
@Composable
fun Modifier.selectAllTextOnFocus(state: TextFieldState): Modifier {
    var isFocused by remember { mutableStateOf(false) }
    var selectAllOnRelease by remember { mutableStateOf(false) }
    var pressPosition by remember { mutableStateOf(Offset.Unspecified) }

    val onFocusChanged = remember(state) { { focusState: FocusState ->
        val justGotFocus = focusState.hasFocus && !isFocused
        isFocused = focusState.hasFocus
        if (justGotFocus) {
            state.selectAllText()
        }
    } }
    // Runs in the Initial pass, so it records whether the field was unfocused before the press can
    // move focus to it.
    val onPress: AwaitPointerEventScope.(PointerEvent) -> Unit = remember { { event ->
        selectAllOnRelease = !isFocused
        pressPosition = event.changes.first().position
    } }

    val onMove: AwaitPointerEventScope.(PointerEvent) -> Unit = remember { { event ->
        if (selectAllOnRelease) {
            val moveDistance = event.changes.first().position - pressPosition
            // The slop is a ninth of the touch slop, so a touch slop of 18 allows 2 units of
            // travel before the click stops counting.
            if (moveDistance.getDistance() > viewConfiguration.mouseSlop) {
                selectAllOnRelease = false

                // If the mouse moves more than mouseSlop from where it pressed, then we cancel
                // selecting all.
            }
        }
    } }

    // Runs in the Final pass, after the field itself has handled the release.
    val onRelease: AwaitPointerEventScope.(PointerEvent) -> Unit = remember(state) { { event ->
        // If click is received while unfocused, it means the field transitioned to focused from
        // this click. The field will select-all, but only on release.
        if (selectAllOnRelease) {
            selectAllOnRelease = false
            state.selectAllText()
        }
    } }

    return this
        .onFocusChanged(onFocusChanged)
        .onPointerEvent(PointerEventType.Press, PointerEventPass.Initial, onPress)
        .onPointerEvent(PointerEventType.Move, onEvent = onMove)
        .onPointerEvent(PointerEventType.Release, PointerEventPass.Final, onRelease)
}

// The ratio of the mouse slop to the touch slop.
private const val MouseSlopTouchSlopRatio = 1f / 9f

private fun TextFieldState.selectAllText() {
    // Selecting all goes through an edit of the state rather than a direct change to the
    // selection.
    edit { selectAll() }
}
