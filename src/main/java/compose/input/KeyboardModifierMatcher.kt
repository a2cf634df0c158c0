/*
 * Matches the keyboard modifiers held during a pointer or key event against a wanted combination
 * of Shift and the platform's command key (Ctrl, or Meta on macOS). A matcher wants exactly its
 * combination: any other modifier held makes it fail. Any matches every combination.
 */
package compose.input

import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.isAltPressed
import androidx.compose.ui.input.key.isCtrlPressed
import androidx.compose.ui.input.key.isMetaPressed
import androidx.compose.ui.input.key.isShiftPressed
import androidx.compose.ui.input.pointer.PointerKeyboardModifiers
import androidx.compose.ui.input.pointer.isAltPressed
import androidx.compose.ui.input.pointer.isCtrlPressed
import androidx.compose.ui.input.pointer.isMetaPressed
import androidx.compose.ui.input.pointer.isShiftPressed

/**
 * Whether the command key is Meta (macOS) rather than Ctrl.
 */
internal val isCommandMeta: Boolean = System.getProperty("os.name").orEmpty().startsWith("Mac")

/**
 * A wanted combination of keyboard modifiers.
 */
class KeyboardModifierMatcher private constructor(
    private val withShift: Boolean,
    private val withCommand: Boolean,
    private val matchesAll: Boolean = false,
) {

    /** This combination with the command key added. */
    fun cmd() = KeyboardModifierMatcher(withShift, withCommand = true)

    fun matches(modifiers: PointerKeyboardModifiers): Boolean =
        matches(modifiers.isShiftPressed, modifiers.isCtrlPressed, modifiers.isAltPressed, modifiers.isMetaPressed)

    fun matches(event: KeyEvent): Boolean =
        matches(event.isShiftPressed, event.isCtrlPressed, event.isAltPressed, event.isMetaPressed)

    private fun matches(shift: Boolean, ctrl: Boolean, alt: Boolean, meta: Boolean): Boolean {
        if (matchesAll) return true
        val command = if (isCommandMeta) meta else ctrl
        val other = if (isCommandMeta) ctrl else meta
        return (shift == withShift) && (command == withCommand) && !alt && !other
    }

    companion object {
        /** No modifier held. */
        val None = KeyboardModifierMatcher(withShift = false, withCommand = false)

        /** Any modifiers, or none. */
        val Any = KeyboardModifierMatcher(withShift = false, withCommand = false, matchesAll = true)

        /** Shift alone; a field, so that no getter clashes with the one of [shift]. */
        @JvmField
        val Shift = KeyboardModifierMatcher(withShift = true, withCommand = false)

        /** Shift alone. */
        val shift = Shift

        /** The command key alone. */
        val command = None.cmd()
    }
}
