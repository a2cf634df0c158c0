/*
 * Defines the contract for selection and keyboard or mouse navigation in a scrollable list,
 * leaving storage and list bounds to implementations. Plain queries and mutators cover selected
 * indices and the focused index. Input handlers turn raw mouse presses, with their modifier keys,
 * and key events into those operations. Key handling relies on an optional page-size supplier for
 * the page moves. The navigation commands all return a Boolean, and so do both input handlers.
 */
package compose.widgets

import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.pointer.PointerKeyboardModifiers
import kotlin.ranges.IntRange

/**
 * A model that supports selection and keyboard navigation of a generic scrollable list.
 */
interface ListSelectionModel {
    /**
     * Returns if the provided [index] is selected.
     */
    fun isIndexSelected(index: Int): Boolean

    /**
     * Selects the provided [index]. In the case of multi-selection this method does not clear
     * previously selected items.
     */
    fun selectIndex(index: Int)

    /**
     * Deselects the provided [index].
     */
    fun deselectIndex(index: Int)

    /**
     * Clears the current selection, if any.
     */
    fun clearSelection()

    /**
     * Returns the current focused index or null if no item is focused.
     */
    fun getFocusedIndex(): Int?

    /**
     * Handles a mouse press on the item at [index], taking the pressed [keyboardModifiers]
     * into account.
     *
     * Such logic should handle things like focusing a new element by mouse clicking.
     */
    fun onMousePress(index: Int, keyboardModifiers: PointerKeyboardModifiers): Boolean

    /**
     * Handles raw key-press events. In most cases keyEvent would be a raw KEY_PRESS events from
     * [onPreviewKeyEvent] or [onKeyEvent].
     * It should handle, selection using arrow keys.
     *
     * [itemsInPage] if provided will handle PageUp/PageDown key presses.
     */
    fun onKeyPress(keyEvent: KeyEvent, itemsInPage: (() -> Int)?): Boolean

    /**
     * Selects the previous item.
     */
    fun selectPrevious(): Boolean

    /**
     * Selects the next item.
     */
    fun selectNext(): Boolean

    /**
     * Selects the first item.
     */
    fun selectFirst(): Boolean

    /**
     * Selects the last item.
     */
    fun selectLast(): Boolean

    /**
     * Selects the [itemsInPage] closest to the focused item.
     */
    fun selectPreviousPage(itemsInPage: Int): Boolean

    /**
     * Selects the [itemsInPage] closest to the focused item.
     */
    fun selectNextPage(itemsInPage: Int): Boolean

    /**
     * The shared instance comes from a ListSelectionModel function that takes three lambdas. Each
     * lambda ignores its input and returns a constant: no focused index, false, and an empty
     * range.
     */
    companion object {
        /**
         * A predefined model in which no item is focused or selected.
         */
        val UnselectableModel: ListSelectionModel = ListSelectionModel(
            { null },
            { false },
            { IntRange.EMPTY },
        )
    }
}
