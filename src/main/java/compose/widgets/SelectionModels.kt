/*
 * The selection models that the remember…SelectionModel functions build: a single-item model that
 * keeps the selected index as Compose state, and range- and list-bounded variants of the single-
 * and multi-item models. Unselectable indices are skipped by selection and navigation.
 */
package compose.widgets

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.pointer.PointerKeyboardModifiers

/**
 * A [ListSelectionModel] where at most one item is selected; the selected item is the focused one.
 */
abstract class SingleItemSelectionModel(initialSelectedIndex: Int? = null) : ListSelectionModel {

    /** Entries that are not selectable are skipped by selection and navigation. */
    open fun isSelectable(index: Int): Boolean = true

    /** The smallest index that can be selected, defaults to `0`. */
    open val minSelectableIndex: Int get() = 0

    /** The largest index that can be selected. */
    abstract val maxSelectableIndex: Int

    /** The selected index, or null. */
    var selectedIndex: Int? by mutableStateOf(initialSelectedIndex)
        protected set

    override val focusedIndex: Int? get() = selectedIndex

    private fun isValidIndex(index: Int): Boolean =
        index in minSelectableIndex..maxSelectableIndex && isSelectable(index)

    private fun selectOnly(index: Int?): Boolean {
        val newIndex = index?.takeIf(::isValidIndex) ?: return false
        if (newIndex == selectedIndex) return false
        selectedIndex = newIndex
        return true
    }

    override fun isIndexSelected(index: Int): Boolean = index == selectedIndex

    override fun selectIndex(index: Int) {
        selectOnly(index)
    }

    override fun deselectIndex(index: Int) {
        if (index == selectedIndex) selectedIndex = null
    }

    override fun clearSelection() {
        selectedIndex = null
    }

    /** Clears the selection if it is no longer valid. */
    protected fun removeUnselectableIndex() {
        if (selectedIndex?.let(::isValidIndex) == false) selectedIndex = null
    }

    private fun previous(offset: Int) =
        previousSelectableIndex(selectedIndex, offset, minSelectableIndex, maxSelectableIndex, ::isSelectable)

    private fun next(offset: Int) =
        nextSelectableIndex(selectedIndex, offset, minSelectableIndex, maxSelectableIndex, ::isSelectable)

    override fun selectPrevious(): Boolean = selectOnly(previous(1))

    override fun selectNext(): Boolean = selectOnly(next(1))

    override fun selectFirst(): Boolean =
        selectOnly(nextSelectableIndex(null, 0, minSelectableIndex, maxSelectableIndex, ::isSelectable))

    override fun selectLast(): Boolean =
        selectOnly(previousSelectableIndex(null, 0, minSelectableIndex, maxSelectableIndex, ::isSelectable))

    override fun selectPreviousPage(itemsInPage: Int): Boolean = selectOnly(previous(itemsInPage))

    override fun selectNextPage(itemsInPage: Int): Boolean = selectOnly(next(itemsInPage))

    override fun onMousePress(index: Int, keyboardModifiers: PointerKeyboardModifiers): Boolean =
        handleSingleSelectionMousePress(index, keyboardModifiers)

    override fun onKeyPress(keyEvent: KeyEvent, itemsInPage: (() -> Int)?): Boolean =
        handleSingleSelectionKeyPress(keyEvent, itemsInPage)
}

/** A [SingleItemSelectionModel] over the indices in [selectableRange]. */
class RangeSingleItemSelectionModel(
    initialSelectedIndex: Int?,
    selectableRange: IntRange,
) : SingleItemSelectionModel(initialSelectedIndex) {
    var selectableRange: IntRange = selectableRange
        set(value) {
            if (field == value) return
            field = value
            removeUnselectableIndex()
        }

    override val minSelectableIndex: Int get() = selectableRange.first
    override val maxSelectableIndex: Int get() = selectableRange.last
}

/** A [SingleItemSelectionModel] over the indices of [items]. */
class SingleItemListSelectionModel<T>(
    val items: List<T>,
    initialSelectedIndex: Int? = null,
) : SingleItemSelectionModel(initialSelectedIndex) {
    override val maxSelectableIndex: Int get() = items.lastIndex
}

/** A [MultiItemSelectionModel] over the indices in [selectableRange]. */
class RangeMultiItemSelectionModel(
    initialSelectedIndices: Collection<Int>,
    selectableRange: IntRange,
) : MultiItemSelectionModel(initialSelectedIndices) {
    var selectableRange: IntRange = selectableRange
        set(value) {
            if (field == value) return
            field = value
            removeUnselectableIndices()
        }

    override val minSelectableIndex: Int get() = selectableRange.first
    override val maxSelectableIndex: Int get() = selectableRange.last
}

/** A [MultiItemSelectionModel] over the indices of [items]. */
class MultiItemListSelectionModel<T>(
    val items: List<T>,
    initialSelectedIndices: Collection<Int> = emptyList(),
) : MultiItemSelectionModel(initialSelectedIndices) {
    override val maxSelectableIndex: Int get() = items.lastIndex
}
