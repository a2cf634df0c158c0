/*
 * Holds the selection of a multi-selection list as Compose state: a set of selected indices plus
 * an anchor and a focused index. Subclasses bound that state through minSelectableIndex,
 * maxSelectableIndex and isSelectable. Mouse presses and key events become select, toggle and
 * extend operations, and input with no matching modifier goes to the single-selection handlers.
 * Most changes go through setSelection, which writes all three values together and reports whether
 * the selection or focus moved. Extending builds the range between the anchor and the new focus,
 * so later shift-navigation depends on what each operation leaves as anchor and focus.
 */
package compose.widgets

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.pointer.PointerKeyboardModifiers
import compose.input.KeyboardModifierMatcher
import kotlin.math.max
import kotlin.math.min

/**
 * A [MultiItemSelectionModel] manages the selection and focus of elements in a multi-selection list.
 */
public abstract class MultiItemSelectionModel(initialSelectedIndices: Collection<Int> = emptyList()) : ListSelectionModel {

    /**
     * All entries are selectable by default.
     *
     * Entries that are not selectable are skipped by selection and navigation.
     */
    public open fun isSelectable(index: Int): Boolean = true

    /** The smallest index that can be selected, defaults to `0`. */
    public open val minSelectableIndex: Int get() = 0

    /** The largest index that can be selected. */
    public abstract val maxSelectableIndex: Int

    /**
     * An index must be inside the bounds and selectable; every entry point that takes a caller's
     * index, except deselectIndex, filters through this.
     */
    private fun isValidIndex(index: Int): Boolean =
        index >= minSelectableIndex && index <= maxSelectableIndex && isSelectable(index)

    private fun selectableIndices(start: Int, end: Int): Set<Int> {
        // The ends are ordered first and then clamped to the bounds, so the arguments may come in
        // either order; for example (7, 3) with bounds 0..5 gives 3..5.
        val range = max(min(start, end), minSelectableIndex)..min(max(start, end), maxSelectableIndex)
        // filterTo into mutableSetOf keeps ascending insertion order, which selectAll relies on
        // for first() and last().
        return range.filterTo(mutableSetOf()) { isSelectable(it) }
    }

    /** The indices of all selected elements. */
    public var selectedIndices: Set<Int> by mutableStateOf(initialSelectedIndices.toSet())
        protected set

    /**
     * The focused index. Extending the selection moves this index, while [anchorIndex] is kept.
     */
    override var focusedIndex: Int? by mutableStateOf(initialSelectedIndices.maxOrNull())
        /**
         * Starts at the largest initial index and anchorIndex at the smallest, so initial indices
         * {4, 1, 6} give anchor 1 and focus 6; an empty collection leaves both null.
         */
        protected set

    /**
     * The anchor index. This index is kept unchanged during some operations, such as extending the
     * selection, while [focusedIndex] is changed according to the user input.
     */
    public var anchorIndex: Int? by mutableStateOf(initialSelectedIndices.minOrNull())
        protected set

    override fun isIndexSelected(index: Int): Boolean = selectedIndices.contains(index)

    private fun setSelection(indices: Set<Int>, anchor: Int?, focus: Int?): Boolean {
        // Computed before any write, and anchor changes are left out, so moving only the anchor
        // returns false.
        val selectionOrFocusChanged = indices != selectedIndices || focus != focusedIndex
        // The set is written only when it differs, so an equal set leaves the stored instance in
        // place.
        if (indices != selectedIndices) {
            selectedIndices = indices
        }
        anchorIndex = anchor
        focusedIndex = focus
        return selectionOrFocusChanged
    }

    /**
     * Returns null when nothing is selected, even if a focus remains, so navigation then counts
     * from the first or last selectable item instead of from a stale focus.
     */
    private fun navigationReferenceIndex(): Int? =
        if (selectedIndices.isEmpty()) null else focusedIndex

    /**
     * An invalid or null target changes nothing and returns false; otherwise the single index
     * becomes selection, anchor and focus.
     */
    private fun selectOnly(index: Int?): Boolean =
        index?.takeIf(::isValidIndex)?.let { setSelection(setOf(it), it, it) } ?: false

    private fun extendSelectionToImpl(index: Int?, addToSelection: Boolean): Boolean {
        val newFocusedIndex = index?.takeIf(::isValidIndex) ?: return false

        // Without an anchor, start from the focused element if something is selected,
        // otherwise from the new focused element itself
        val anchor = anchorIndex ?: navigationReferenceIndex() ?: newFocusedIndex
        val range = selectableIndices(anchor, newFocusedIndex)

        // With addToSelection the range is unioned with the existing set, so earlier ranges, such
        // as toggled items, survive.
        return setSelection(
            indices = if (addToSelection) selectedIndices + range else range,
            anchor = anchor,
            focus = newFocusedIndex
        )
    }

    /** Remove all selected indices that are no longer valid. */
    protected fun removeUnselectableIndices() {
        val filteredIndices = selectedIndices.filterTo(mutableSetOf()) { isValidIndex(it) }
        // The filtered set is a subset, so equal sizes mean nothing was removed and no state write
        // is needed.
        if (filteredIndices.size != selectedIndices.size) {
            selectedIndices = filteredIndices
        }
        // Anchor and focus are cleared rather than moved when they fall outside the new bounds.
        anchorIndex = anchorIndex?.takeIf(::isValidIndex)
        focusedIndex = focusedIndex?.takeIf(::isValidIndex)
    }

    /**
     * The index of the [offset]-th selectable item before [index].
     *
     * If [index] is not specified, selection starts from the end, and [offset] specifies the
     * number of items to move from the last index (so 0 is last index, 1 is the second to last
     * selectable index).
     */
    protected open fun previousIndex(index: Int?, offset: Int): Int? =
        previousSelectableIndex(
            index,
            offset,
            minSelectableIndex,
            maxSelectableIndex,
            ::isSelectable
        )

    /**
     * The index of the [offset]-th selectable item after [index].
     *
     * If [index] is not specified, selection starts from the start, and [offset] specifies the
     * number of items to move from the first index (so 0 is first index, 1 is the second selectable
     * index).
     */
    protected open fun nextIndex(index: Int?, offset: Int): Int? =
        nextSelectableIndex(
            index,
            offset,
            minSelectableIndex,
            maxSelectableIndex,
            ::isSelectable
        )

    override fun selectIndex(index: Int) {
        selectOnly(index)
    }

    /**
     * Deselects [index] from the current selection, if it is selected. The selection anchor is
     * unchanged, and the focused element is changed to [index] regardless of whether it was
     * selected or not.
     */
    override fun deselectIndex(index: Int) {
        if (index in selectedIndices) {
            // Only the set changes here: the anchor stays where it was, so a later extend still
            // starts from it.
            selectedIndices = selectedIndices - index
        }
        focusedIndex = index
    }

    /** Deselects all selected entries and clears the anchor. The focus is unchanged. */
    override fun clearSelection() {
        // The current focus is passed back unchanged so that only the set and the anchor are
        // reset.
        setSelection(emptySet(), anchor = null, focus = focusedIndex)
    }

    /** Changes the selection to the set of valid [indices]. The focus is set to the highest index in [indices]. */
    public fun selectIndices(indices: Collection<Int>) {
        val validIndices = indices.filterTo(mutableSetOf()) { isValidIndex(it) }
        // Indices that fail isValidIndex are dropped first. If none remain, the selection is
        // cleared and anchor and focus become null.
        setSelection(indices = validIndices, anchor = validIndices.minOrNull(), focus = validIndices.maxOrNull())
    }

    /**
     * Toggles the selection of [index]. Updates the anchor and focused indices, regardless of
     * whether [index] is being selected or deselected.
     */
    public fun toggleIndex(index: Int) {
        if (!isValidIndex(index)) return
        val newSelection = if (index in selectedIndices) selectedIndices - index else selectedIndices + index
        // Anchor and focus move to index even on deselection, so a following shift-extend starts
        // from the toggled item.
        setSelection(indices = newSelection, anchor = index, focus = index)
    }

    /**
     * Extends the selection from [anchorIndex] to (and including) [index]. The focus is set to
     * [index], and an existing [anchorIndex] is unchanged. If [addToSelection] is `false`, then all
     * other indices are deselected.
     *
     * If there is no [anchorIndex] and nothing is selected or [focused][focusedIndex], then [index]
     * is used as the anchor.
     */
    public fun extendSelectionTo(index: Int, addToSelection: Boolean = false) {
        extendSelectionToImpl(index, addToSelection)
    }

    /**
     * Selects all selectable elements between [minSelectableIndex] and [maxSelectableIndex]. The
     * anchor and focused indices are kept; if missing, they are set to the first and the last
     * selected index.
     */
    public fun selectAll(): Boolean {
        val indices = selectableIndices(minSelectableIndex, maxSelectableIndex)
        if (indices.isEmpty()) {
            // There is no valid index to select.
            return false
        }
        // Because the set is in ascending order, first() and last() are the lowest and highest
        // selectable indices. An existing anchor or focus is kept even if it was never selected.
        val anchor = anchorIndex ?: indices.first()
        return setSelection(indices, anchor, focus = focusedIndex ?: indices.last())
    }

    override fun selectPrevious(): Boolean = selectOnly(previousIndex(navigationReferenceIndex(), 1))

    override fun selectNext(): Boolean = selectOnly(nextIndex(navigationReferenceIndex(), 1))

    override fun selectFirst(): Boolean =
        // The first selectable index.
        selectOnly(nextIndex(null, 0))

    override fun selectLast(): Boolean =
        // The last selectable index.
        selectOnly(previousIndex(null, 0))

    override fun selectPreviousPage(itemsInPage: Int): Boolean =
        selectOnly(previousIndex(navigationReferenceIndex(), itemsInPage))

    override fun selectNextPage(itemsInPage: Int): Boolean =
        selectOnly(nextIndex(navigationReferenceIndex(), itemsInPage))

    /** If [KeyboardModifierMatcher.shift] is pressed, extend the selection to [index]. */
    override fun onMousePress(index: Int, keyboardModifiers: PointerKeyboardModifiers): Boolean {
        // The first matching branch wins, so command is tested before shift and before
        // ShiftCommand.
        when {
            KeyboardModifierMatcher.command.matches(keyboardModifiers) -> toggleIndex(index)
            KeyboardModifierMatcher.shift.matches(keyboardModifiers) -> extendSelectionTo(index)
            ShiftCommand.matches(keyboardModifiers) -> extendSelectionTo(index, addToSelection = true)
            else -> return handleSingleSelectionMousePress(index, keyboardModifiers)
        }
        // Every handled modifier combination reports the press as consumed, whether or not the
        // selection changed.
        return true
    }

    override fun onKeyPress(event: KeyEvent, itemsInPage: (() -> Int)?): Boolean {
        when {
            // With shift, only these navigation keys are handled; any other key returns false
            // without reaching the single-selection handler.
            KeyboardModifierMatcher.shift.matches(event) -> when (event.key) {
                Key.DirectionUp -> extendSelectionToPrevious()
                Key.DirectionDown -> extendSelectionToNext()
                Key.MoveHome -> extendSelectionToFirst()
                Key.MoveEnd -> extendSelectionToLast()
                // Page keys need the page size callback. Without one the event is reported as not
                // consumed.
                Key.PageUp -> itemsInPage?.let { extendSelectionToPreviousPage(it()) } ?: return false
                Key.PageDown -> itemsInPage?.let { extendSelectionToNextPage(it()) } ?: return false
                else -> return false
            }
            // Command with A selects everything; its Boolean result is ignored and the key is
            // still reported as consumed.
            KeyboardModifierMatcher.command.matches(event) && event.key == Key.A -> selectAll()
            else -> return handleSingleSelectionKeyPress(event, itemsInPage)
        }
        // Like mouse presses, a handled key returns true even when extending found no valid
        // target.
        return true
    }

    /** Extend the selection to the previous item, see [selectPrevious]. */
    public fun extendSelectionToPrevious(): Boolean =
        extendSelectionToImpl(previousIndex(index = navigationReferenceIndex(), offset = 1), false)

    /** Extend the selection to the next item, see [selectNext]. */
    public fun extendSelectionToNext(): Boolean =
        extendSelectionToImpl(nextIndex(index = navigationReferenceIndex(), offset = 1), false)

    /** Extend the selection to the first item, see [selectFirst]. */
    public fun extendSelectionToFirst(): Boolean =
        extendSelectionToImpl(nextIndex(index = null, offset = 0), false)

    /** Extend the selection to the last item, see [selectLast]. */
    public fun extendSelectionToLast(): Boolean =
        extendSelectionToImpl(previousIndex(index = null, 0), false)

    /** Extend the selection to the previous page, see [selectPreviousPage]. */
    public fun extendSelectionToPreviousPage(itemsInPage: Int): Boolean =
        extendSelectionToImpl(previousIndex(navigationReferenceIndex(), itemsInPage), false)

    /** Extend the selection to the next page, see [selectNextPage]. */
    public fun extendSelectionToNextPage(itemsInPage: Int): Boolean =
        extendSelectionToImpl(nextIndex(navigationReferenceIndex(), itemsInPage), false)
}
