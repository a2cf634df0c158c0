/*
 * Builds key events and pointer keyboard modifiers for the tests; "cmd" is the platform's command key.
 */
package compose

import androidx.compose.ui.InternalComposeUiApi
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.pointer.PointerKeyboardModifiers
import compose.input.isCommandMeta

/**
 * Builds a key event for the tests. cmd sets Ctrl or Meta depending on isCommandMeta, never both.
 * type defaults to KeyDown, and passing KeyUp lets a test send a release.
 */
@OptIn(InternalComposeUiApi::class)
fun keyDown(key: Key, shift: Boolean = false, cmd: Boolean = false, alt: Boolean = false, type: KeyEventType = KeyEventType.KeyDown) =
    KeyEvent(
        key = key,
        type = type,
        isCtrlPressed = cmd && !isCommandMeta,
        isMetaPressed = cmd && isCommandMeta,
        isAltPressed = alt,
        isShiftPressed = shift,
    )

/**
 * Pointer-modifier version of keyDown for mouse presses, with the same cmd-to-Ctrl-or-Meta
 * mapping.
 */
fun mods(shift: Boolean = false, cmd: Boolean = false, alt: Boolean = false) =
    PointerKeyboardModifiers(
        isCtrlPressed = cmd && !isCommandMeta,
        isMetaPressed = cmd && isCommandMeta,
        isAltPressed = alt,
        isShiftPressed = shift,
    )
