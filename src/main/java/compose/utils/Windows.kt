/*
 * Gives Compose Desktop windows and dialogs access to their window and window state through
 * composition locals. It also computes the initial state of child windows and dialogs so they open
 * centered on the current window. The centering helpers read LocalWindowState, so a provider must
 * enclose the call site.
 */
package compose.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.remember
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.WindowInfo
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.toSize
import androidx.compose.ui.window.DialogState
import androidx.compose.ui.window.DialogWindowScope
import androidx.compose.ui.window.FrameWindowScope
import androidx.compose.ui.window.WindowPlacement
import androidx.compose.ui.window.WindowPosition
import androidx.compose.ui.window.WindowState

import compose.input.KeyShortcut

import java.awt.Window

/**
 * There is no default value, so reading this without an enclosing provider throws immediately.
 */
val LocalWindowState: ProvidableCompositionLocal<WindowState> =
    compositionLocalOf<WindowState> { error("No window state provided") }
/**
 * Outside ProvideLocalWindow this reads as null.
 */
val LocalWindow: ProvidableCompositionLocal<Window?> = compositionLocalOf<Window?> { null }

@Composable
fun FrameWindowScope.ProvideLocalWindow(content: @Composable () -> Unit) {
    CompositionLocalProvider(LocalWindow provides window) { TooltipHost(content) }
}

@Composable
fun DialogWindowScope.ProvideLocalWindow(content: @Composable () -> Unit) {
    CompositionLocalProvider(LocalWindow provides window) { TooltipHost(content) }
}

/**
 * Builds a floating, non-minimized state whose size is the container's pixel size converted to dp
 * through the given density.
 */
fun WindowState(
    windowInfo: WindowInfo,
    position: WindowPosition,
    density: Density,
): WindowState =
    WindowState(
        placement = WindowPlacement.Floating,
        isMinimized = false,
        position = position,
        size = density.run { windowInfo.containerSize.toSize().toDpSize() },
    )

@Composable
fun rememberCenteredWindowState(baseWindowState: WindowState, size: DpSize): WindowState =
    remember {
        val x = baseWindowState.position.x + (baseWindowState.size.width - size.width) / 2
        val y = baseWindowState.position.y + (baseWindowState.size.height - size.height) / 2
        WindowState(position = WindowPosition(x, y), size = size)
    }

/**
 * Remember [WindowState] of a child window of the given [size], centered on the current window.
 */
@Composable
fun rememberCenteredChildWindowState(size: DpSize): WindowState =
    rememberCenteredWindowState(LocalWindowState.current, size)

/**
 * Both the press and the release of a matching shortcut return true, marking the event handled,
 * but onCloseRequest runs only on KeyDown; other keys return false.
 */
fun closeDialog(onCloseRequest: () -> Unit): (KeyEvent) -> Boolean =
    { keyEvent ->
        when {
            KeyShortcut.closeUi.matches(keyEvent) || KeyShortcut.esc.matches(keyEvent) -> {
                if (keyEvent.type == KeyEventType.KeyDown) {
                    onCloseRequest()
                }
                true
            }

            else -> false
        }
    }

@Composable
fun rememberCenteredDialogState(size: DpSize): DialogState {
    val window = LocalWindowState.current
    // Uses the same once-only centering as rememberCenteredWindowState, but produces a
    // DialogState.
    return remember {
        val x = window.position.x + (window.size.width - size.width) / 2
        val y = window.position.y + (window.size.height - size.height) / 2
        DialogState(position = WindowPosition(x, y), size = size)
    }
}
