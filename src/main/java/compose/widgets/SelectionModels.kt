/*
 * The selection models that the remember…SelectionModel functions build: a single-item model that
 * keeps the selected index as Compose state, and range- and list-bounded variants of the single-
 * and multi-item models.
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

    /** The smallest index that can be selected, defaults to `0`. */
    open val minSelectableIndex: Int get() = 0

    /** The largest index that can be selected. */
    abstract val maxSelectableIndex: Int

    /** The selected index, or null. */
    override var focusedIndex: Int? by mutableStateOf(initialSelectedIndex)
        protected set

    private fun isValidIndex(index: Int): Boolean = index in minSelectableIndex..maxSelectableIndex

    private fun selectOnly(index: Int?): Boolean {
        val newIndex = index?.takeIf(::isValidIndex) ?: return false
        if (newIndex == focusedIndex) return false
        focusedIndex = newIndex
        return true
    }

    override fun isIndexSelected(index: Int): Boolean = index == focusedIndex

    override fun selectIndex(index: Int) {
        selectOnly(index)
    }

    override fun deselectIndex(index: Int) {
        if (index == focusedIndex) focusedIndex = null
    }

    override fun clearSelection() {
        focusedIndex = null
    }

    /** Clears the selection if it is no longer valid. */
    protected fun removeUnselectableIndex() {
        if (focusedIndex?.let(::isValidIndex) == false) focusedIndex = null
    }

    private fun previous(index: Int?, offset: Int) =
        previousSelectableIndex(index, offset, minSelectableIndex, maxSelectableIndex) { true }

    private fun next(index: Int?, offset: Int) =
        nextSelectableIndex(index, offset, minSelectableIndex, maxSelectableIndex) { true }

    override fun selectPrevious(): Boolean = selectOnly(previous(focusedIndex, 1))

    override fun selectNext(): Boolean = selectOnly(next(focusedIndex, 1))

    override fun selectFirst(): Boolean = selectOnly(next(null, 0))

    override fun selectLast(): Boolean = selectOnly(previous(null, 0))

    override fun selectPreviousPage(itemsInPage: Int): Boolean = selectOnly(previous(focusedIndex, itemsInPage))

    override fun selectNextPage(itemsInPage: Int): Boolean = selectOnly(next(focusedIndex, itemsInPage))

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
    private val items: List<T>,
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
    private val items: List<T>,
    initialSelectedIndices: Collection<Int> = emptyList(),
) : MultiItemSelectionModel(initialSelectedIndices) {
    override val maxSelectableIndex: Int get() = items.lastIndex
}
