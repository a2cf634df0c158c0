/*
 * Checks the keyboard matching in compose.input against synthetic events from keyDown and mods:
 * modifier matchers, key shortcuts and the handler that closeDialog returns. Each assertion sends
 * one event or modifier set and checks the match result or the handler's return value.
 */
package compose.input

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import compose.keyDown
import compose.mods
import compose.utils.closeDialog
import kotlin.test.*

class InputTest {

    @Test
    fun `modifier matchers want exactly their combination`() {
        assertTrue(KeyboardModifierMatcher.None.matches(mods()))
        // None rejects any modifier at all, including alt.
        assertFalse(KeyboardModifierMatcher.None.matches(mods(alt = true)))
        assertTrue(KeyboardModifierMatcher.Any.matches(mods(shift = true, alt = true)))
        assertTrue(KeyboardModifierMatcher.shift.matches(keyDown(Key.A, shift = true)))
        // Matching is exact, so shift plus command fails the shift-only matcher.
        assertFalse(KeyboardModifierMatcher.shift.matches(keyDown(Key.A, shift = true, cmd = true)))
        assertTrue(KeyboardModifierMatcher.Shift.cmd().matches(mods(shift = true, cmd = true)))
        assertTrue(KeyboardModifierMatcher.command.matches(keyDown(Key.A, cmd = true)))
        assertFalse(KeyboardModifierMatcher.command.matches(keyDown(Key.A)))
    }

    @Test
    fun `shortcuts match their keys and modifiers`() {
        val shortcuts = KeyShortcut.anyEnter() + KeyShortcut(PhysicalKey.Tab)
        assertEquals(2, shortcuts.size)
        assertTrue(shortcuts.any { it.matches(keyDown(Key.NumPadEnter)) })
        assertTrue(shortcuts.any { it.matches(keyDown(Key.Tab)) })
        // An extra shift makes shift-Enter match neither shortcut.
        assertFalse(shortcuts.any { it.matches(keyDown(Key.Enter, shift = true)) })
        assertTrue(KeyShortcut.closeUi.matches(keyDown(Key.W, cmd = true)))
        assertFalse(KeyShortcut.closeUi.matches(keyDown(Key.W)))
    }

    @Test
    fun `L9 closeDialog closes on Esc or the close shortcut`() {
        var closed = 0
        val handler = closeDialog { closed++ }
        assertTrue(handler(keyDown(Key.Escape)))
        // The key-up is consumed too, yet the final count of 2 shows that only the two key-downs
        // close the dialog.
        assertTrue(handler(keyDown(Key.W, cmd = true, type = KeyEventType.KeyUp)))
        assertTrue(handler(keyDown(Key.W, cmd = true)))
        // A command key other than W is not consumed and does not close.
        assertFalse(handler(keyDown(Key.Q, cmd = true)))
        assertEquals(2, closed)
    }
}
