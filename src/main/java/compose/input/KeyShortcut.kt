/*
 * Physical keys, key shortcuts (a key or keys with a wanted modifier combination) and mouse-press
 * handling filtered by button and keyboard modifiers.
 */
package compose.input

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.pointer.PointerButton
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.pointerInput

/**
 * A key on the keyboard, regardless of the keyboard layout.
 */
class PhysicalKey(internal val key: Key) {
    companion object {
        val Tab = PhysicalKey(Key.Tab)
    }
}

/**
 * A shortcut: one of [keys], pressed with the modifiers that [keyboardModifiers] wants.
 */
class KeyShortcut private constructor(
    private val keys: Set<Key>,
    private val keyboardModifiers: KeyboardModifierMatcher,
) {
    constructor(key: PhysicalKey, keyboardModifiers: KeyboardModifierMatcher = KeyboardModifierMatcher.None) :
            this(setOf(key.key), keyboardModifiers)

    fun matches(event: KeyEvent): Boolean = event.key in keys && keyboardModifiers.matches(event)

    /** The set of both shortcuts. */
    operator fun plus(other: KeyShortcut): Set<KeyShortcut> = setOf(this, other)

    companion object {
        /** Either Enter key, the main one or the numeric keypad's. */
        fun anyEnter() = KeyShortcut(setOf(Key.Enter, Key.NumPadEnter), KeyboardModifierMatcher.None)

        val esc = KeyShortcut(PhysicalKey(Key.Escape))

        /** Closes a window or dialog: command-W. */
        val closeUi = KeyShortcut(PhysicalKey(Key.W), KeyboardModifierMatcher.command)
    }
}

/**
 * A mouse button.
 */
enum class MouseButton(internal val pointerButton: PointerButton) {
    Primary(PointerButton.Primary),
    Middle(PointerButton.Tertiary),
}

/**
 * Calls [onPress] (its result is ignored) when [button] is pressed over the element while the held
 * keyboard modifiers match [keyboardModifiers]. With [consumeEvent] the press is consumed.
 */
@OptIn(ExperimentalComposeUiApi::class)
fun Modifier.onMousePress(
    button: MouseButton = MouseButton.Primary,
    keyboardModifiers: KeyboardModifierMatcher = KeyboardModifierMatcher.None,
    consumeEvent: Boolean = false,
    onPress: (PointerEvent) -> Any?,
): Modifier = pointerInput(button, keyboardModifiers, consumeEvent, onPress) {
    awaitPointerEventScope {
        while (true) {
            val event = awaitPointerEvent()
            if ((event.type == PointerEventType.Press) && (event.button == button.pointerButton) &&
                keyboardModifiers.matches(event.keyboardModifiers)
            ) {
                if (consumeEvent) event.changes.forEach { it.consume() }
                onPress(event)
            }
        }
    }
}
