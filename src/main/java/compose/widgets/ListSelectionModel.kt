/*
 * Defines the contract for selection and keyboard or mouse navigation in a scrollable list,
 * leaving storage and list bounds to implementations. Plain queries and mutators cover selected
 * indices and the focused index. Input handlers turn raw mouse presses, with their modifier keys,
 * and key events into those operations. Key handling relies on an optional page-size supplier for
 * the page moves. The navigation commands all return a Boolean, and so do both input handlers.
 */
package compose.widgets

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.pointer.PointerKeyboardModifiers
import compose.input.KeyboardModifierMatcher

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
    val focusedIndex: Int?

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

/*
 * Keyboard and mouse input is turned into selection changes on list selection models, and models
 * are built for Compose. The two handle functions are shared by model implementations: they accept
 * only input with no modifier keys and map each key to a select method. previousSelectableIndex
 * and nextSelectableIndex move by an offset while skipping indices that cannot be selected. The
 * remember functions keep a model across recompositions, and moveSelectionWithKeys sends key-down
 * events to the model's onKeyPress.
 */

/**
 * Only a click with no modifier keys selects the index. Returning false leaves modified clicks to
 * other handlers.
 */
fun ListSelectionModel.handleSingleSelectionMousePress(index: Int, keyboardModifiers: PointerKeyboardModifiers): Boolean {
    if (!KeyboardModifierMatcher.None.matches(keyboardModifiers)) return false
    selectIndex(index)
    return true
}

/**
 * Returns true only when a handled key was pressed with no modifiers, so other keys reach parent
 * handlers.
 */
fun ListSelectionModel.handleSingleSelectionKeyPress(event: KeyEvent, itemsInPage: (() -> Int)?): Boolean {
    if (!KeyboardModifierMatcher.None.matches(event)) return false
    when(event.key) {
        Key.DirectionUp -> selectPrevious()
        Key.DirectionDown -> selectNext()

        Key.MoveHome -> selectFirst()
        Key.MoveEnd -> selectLast()

        Key.PageUp -> {
            // With no page-size provider the page keys are not consumed.
            if (itemsInPage == null) return false
            selectPreviousPage(itemsInPage())
        }
        Key.PageDown -> {
            if (itemsInPage == null) return false
            selectNextPage(itemsInPage())
        }
        else -> return false
    }

    return true
}

/**
 * Creates a range-based single item selection model from given functions.
 *
 * The model doesn't handle selection on its own. Model functions such as [ListSelectionModel.selectIndex] call
 * [onSelectRequest] function and eventually may change currently selected index.
 *
 * [ListSelectionModel.deselectIndex] and [ListSelectionModel.clearSelection] do nothing.
 */
fun ListSelectionModel(
    selectedIndex: () -> Int?,
    onSelectRequest: (Int) -> Boolean,
    selectableRange: () -> IntRange
): ListSelectionModel {
    // The object keeps no state of its own: every read calls selectedIndex() and every change goes
    // through onSelectRequest. The focused index is therefore always the selected one.
    return object : ListSelectionModel {
        override val focusedIndex: Int?
            get() = selectedIndex()

        override fun isIndexSelected(index: Int): Boolean {
            val selected = selectedIndex()
            return selected != null && index == selected
        }

        override fun selectIndex(index: Int) {
            onSelectRequest(index)
        }

        override fun deselectIndex(index: Int) = Unit
        override fun clearSelection() = Unit

        /**
         * Does nothing and returns false when nothing is selected. Otherwise the target is clamped
         * to the range: with selection 3, range 0..4 and offset +5, 8 is clamped to 4.
         */
        private fun selectRelative(offset: Int): Boolean {
            val selected = selectedIndex()
            return selected?.let { onSelectRequest((it + offset).coerceIn(selectableRange())) }
                ?: false
        }

        override fun selectPrevious(): Boolean = selectRelative(-1)

        override fun selectNext(): Boolean = selectRelative(+1)

        override fun selectFirst(): Boolean {
            // Home and End also need an existing selection, as relative moves do.
            selectedIndex() ?: return false
            return onSelectRequest(selectableRange().first)
        }

        override fun selectLast(): Boolean {
            selectedIndex() ?: return false
            return onSelectRequest(selectableRange().last)
        }

        override fun selectPreviousPage(itemsInPage: Int): Boolean = selectRelative(-itemsInPage)

        override fun selectNextPage(itemsInPage: Int): Boolean = selectRelative(+itemsInPage)

        override fun onMousePress(index: Int, keyboardModifiers: PointerKeyboardModifiers): Boolean {
            return handleSingleSelectionMousePress(index, keyboardModifiers)
        }

        override fun onKeyPress(event: KeyEvent, itemsInPage: (() -> Int)?): Boolean {
            return handleSingleSelectionKeyPress(event, itemsInPage)
        }
    }
}

/**
 * Calculates previous selectable index from the given index.
 */
internal fun previousSelectableIndex(
    currentIndex: Int?,
    offset: Int,
    minSelectableIndex: Int,
    maxSelectableIndex: Int,
    isSelectable: (Int) -> Boolean
): Int? {
    // The start is never below minSelectableIndex when there is a current index; with none, the
    // search starts from maxSelectableIndex. For current 5, offset 3 and min 0, the start is 2.
    // Start falls below min only with no current index and max below min.
    val start = currentIndex?.let { maxOf(it - offset, minSelectableIndex) } ?: maxSelectableIndex
    if (start < minSelectableIndex) {
        return currentIndex
    }

    // Try to find a valid index searching from the start down to the lowest selectable index
    var newIndex = (start downTo minSelectableIndex).firstOrNull(isSelectable)
    if (newIndex != null) {
        return newIndex
    }

    // When nothing at or below start can be selected, the search goes back up toward the current
    // index, current included. For current 5, start 2 and selectable {4}, the result is 4.
    if (currentIndex != null && start < currentIndex) {
        // If nothing was found, search the indices between the start and the current index
        newIndex = (start + 1..currentIndex).firstOrNull(isSelectable)
        if (newIndex != null) {
            return newIndex
        }
    }

    // We found nothing, keep current index
    return currentIndex
}

/**
 * Calculates next selectable index from the given index.
 */
internal fun nextSelectableIndex(
    currentIndex: Int?,
    offset: Int,
    minSelectableIndex: Int,
    maxSelectableIndex: Int,
    isSelectable: (Int) -> Boolean
): Int? {
    // The test is written as max - current < offset, so current + offset is only computed when it
    // stays within max. For current 8, offset 5 and max 10, 2 < 5 and the start is 10.
    val start = when {
        currentIndex == null -> minSelectableIndex
        maxSelectableIndex - currentIndex < offset -> maxSelectableIndex
        else -> currentIndex + offset
    }
    if (start > maxSelectableIndex) {
        return currentIndex
    }

    // Try to find a valid index searching from the start up to the highest selectable index
    var newIndex = (start..maxSelectableIndex).firstOrNull(isSelectable)
    if (newIndex != null) {
        return newIndex
    }

    // This mirrors the previous-index fallback and searches down from start - 1 to the current
    // index.
    if (currentIndex != null && start > currentIndex) {
        // If nothing was found, search the indices between the start and the current index
        newIndex = (start - 1 downTo currentIndex).firstOrNull(isSelectable)
        if (newIndex != null) {
            return newIndex
        }
    }

    // We found nothing, keep current index
    return currentIndex
}

@Composable
fun rememberSingleItemSelectionModel(
    initialSelectedIndex: Int? = null,
    minSelectableIndex: Int = 0,
    maxSelectableIndex: Int = Int.MAX_VALUE
): SingleItemSelectionModel {
    return rememberSingleItemSelectionModel(
        initialSelectedIndex = initialSelectedIndex,
        selectableRange = minSelectableIndex..maxSelectableIndex
    )
}

@Composable
fun rememberSingleItemSelectionModel(
    initialSelectedIndex: Int? = null,
    selectableRange: IntRange
): SingleItemSelectionModel {
    // The model is created once. The range is assigned again on every recomposition, so a changed
    // range takes effect without losing the selection.
    val model = remember { RangeSingleItemSelectionModel(initialSelectedIndex, selectableRange) }
    model.selectableRange = selectableRange

    return model
}

@Composable
fun <T> rememberSingleItemSelectionModel(
    items: List<T>,
    initialSelectedIndex: Int? = null
): SingleItemListSelectionModel<T> {
    // A new model is built when the list or its size changes, and it starts again from
    // initialSelectedIndex.
    return remember(items, items.size) { SingleItemListSelectionModel(items, initialSelectedIndex) }
}

@Composable
fun rememberMultiItemSelectionModel(
    initialSelectedIndices: Collection<Int> = emptyList(),
    selectableRange: IntRange
): RangeMultiItemSelectionModel {
    // As with the single-item model, the range is refreshed on each recomposition while the
    // selected indices are kept.
    val model = remember { RangeMultiItemSelectionModel(initialSelectedIndices, selectableRange) }
    model.selectableRange = selectableRange

    return model
}

@Composable
fun <T> rememberMultiItemSelectionModel(
    items: List<T>,
    initialSelectedIndices: Collection<Int> = emptyList()
): MultiItemListSelectionModel<T> {
    return remember(items, items.size) { MultiItemListSelectionModel(items, initialSelectedIndices) }
}

/**
 * Only KeyDown events are handled. With onPreview the model sees keys before focused children do.
 */
fun Modifier.moveSelectionWithKeys(selectionModel: ListSelectionModel, itemsInPage: (() -> Int)? = null, onPreview: Boolean = false): Modifier {
    return when (onPreview) {
        true -> onPreviewKeyEvent { it.type == KeyEventType.KeyDown && selectionModel.onKeyPress(it, itemsInPage) }
        else -> onKeyEvent { it.type == KeyEventType.KeyDown && selectionModel.onKeyPress(it, itemsInPage) }
    }
}

/**
 * A matcher for Shift combined with cmd().
 */
internal val ShiftCommand = KeyboardModifierMatcher.Shift.cmd()

fun LazyListState.itemsInPage(): Int {
    // This counts partly visible items too. With 10 items visible, a page move goes 9 steps.
    return layoutInfo.visibleItemsInfo.size - 1
}
