/*
 * The fit being edited and the fit editor's undo/redo queue, handed down through composition
 * locals. Every change the editor makes to a fit is an action that the queue performs through the
 * fitting engine and keeps, so that it can be reverted (undo) and performed again (redo); a new
 * action drops what could be redone. The queue's changes run in the order they were asked for.
 * Undo is command-Z, redo command-shift-Z or command-Y.
 */
package ixlavik.ui.fiteditor

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import compose.input.KeyShortcut
import compose.input.KeyboardModifierMatcher
import compose.input.PhysicalKey
import ixlavik.fitting.Fit
import ixlavik.fitting.FittingEngine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

/**
 * The fit the fit editor shows.
 */
val LocalFit = staticCompositionLocalOf<Fit> { error("No fit provided") }

/**
 * The undo/redo queue of the fit editor.
 */
val LocalFitEditorUndoRedoQueue = staticCompositionLocalOf<FitEditorUndoRedoQueue> { error("No undo/redo queue provided") }

/**
 * A change of a fit that can be reverted.
 */
interface FitEditingAction {
    fun FittingEngine.ModificationScope.perform()
    fun FittingEngine.ModificationScope.revert()
}

/**
 * Performs fit editing actions through [fittingEngine], launched in [coroutineScope], and keeps
 * them for undo and redo.
 */
class FitEditorUndoRedoQueue(private val fittingEngine: FittingEngine, private val coroutineScope: CoroutineScope) {

    private val undoable = ArrayDeque<FitEditingAction>()
    private val redoable = ArrayDeque<FitEditingAction>()

    /** Performs [action] and keeps it for undo. */
    fun performAndAppend(action: FitEditingAction) {
        redoable.clear()
        undoable.addLast(action)
        modify { with(action) { perform() } }
    }

    /** Reverts the last action performed; does nothing when there is none. */
    fun undo() {
        val action = undoable.removeLastOrNull() ?: return
        redoable.addLast(action)
        modify { with(action) { revert() } }
    }

    /** Performs again the last action undone; does nothing when there is none. */
    fun redo() {
        val action = redoable.removeLastOrNull() ?: return
        undoable.addLast(action)
        modify { with(action) { perform() } }
    }

    private fun modify(block: FittingEngine.ModificationScope.() -> Unit) {
        // Undispatched, each change reaches the engine's (fair) lock in the order it was asked for.
        coroutineScope.launch(start = CoroutineStart.UNDISPATCHED) { fittingEngine.modify(block) }
    }
}

private val UndoShortcut = KeyShortcut(PhysicalKey(Key.Z), KeyboardModifierMatcher.command)
private val RedoShortcuts = KeyShortcut(PhysicalKey(Key.Z), KeyboardModifierMatcher.Shift.cmd()) +
    KeyShortcut(PhysicalKey(Key.Y), KeyboardModifierMatcher.command)

/**
 * Undoes and redoes through [undoRedoQueue] by key, for key events that the focused element leaves.
 */
fun Modifier.undoRedoKeyShortcuts(undoRedoQueue: FitEditorUndoRedoQueue): Modifier = onKeyEvent { event ->
    val undo = UndoShortcut.matches(event)
    if (!undo && RedoShortcuts.none { it.matches(event) }) return@onKeyEvent false
    if (event.type == KeyEventType.KeyDown) {
        if (undo) undoRedoQueue.undo() else undoRedoQueue.redo()
    }
    true
}
