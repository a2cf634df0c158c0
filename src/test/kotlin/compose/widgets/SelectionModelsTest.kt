/*
 * Unit tests of the selection models, driven by synthetic key events and pointer modifiers without
 * any UI. They cover single-item models built from functions, a list and a range, and the
 * multi-item model's click and key rules with their anchor and focus. They also cover narrowing a
 * range model, the previous and next selectable index search, and the single-selection key
 * handler.
 */
package compose.widgets

import androidx.compose.ui.input.key.Key
import compose.keyDown
import compose.mods
import kotlin.test.*

class SelectionModelsTest {

    /** A multi-item model over 0..9 where 3 and 4 can't be selected. */
    private fun gappedModel() = object : MultiItemSelectionModel() {
        // Indices run from 0 to 9, and isSelectable excludes 3 and 4.
        override val maxSelectableIndex = 9
        override fun isSelectable(index: Int) = index != 3 && index != 4
    }

    @Test
    fun `L1 single-item model from functions moves by keys and plain clicks within its range`() {
        var selected: Int? = 2
        // The model reads and writes the local selected variable through the first two lambdas,
        // and the third bounds movement to 0..5.
        val model = ListSelectionModel({ selected }, { selected = it; true }, { 0..5 })
        // Down moves focus from 2 to 3.
        assertTrue(model.onKeyPress(keyDown(Key.DirectionDown), null))
        assertEquals(3, model.focusedIndex)
        // A page of 10 from 3 would reach 13, so the move stops at the range end, 5.
        model.onKeyPress(keyDown(Key.PageDown), { 10 })
        assertEquals(5, selected)
        model.onKeyPress(keyDown(Key.MoveHome), null)
        assertEquals(0, selected)
        assertTrue(model.onMousePress(4, mods()))
        // The plain press selects 4, while the shift press returns false and leaves 4 selected.
        assertFalse(model.onMousePress(1, mods(shift = true)))
        assertEquals(4, selected)

        val unselectable = ListSelectionModel.UnselectableModel
        // With nothing selectable, Down leaves focus null.
        unselectable.onKeyPress(keyDown(Key.DirectionDown), null)
        assertNull(unselectable.focusedIndex)
    }

    @Test
    fun `single-item models select within their bounds`() {
        val list = SingleItemListSelectionModel(listOf("a", "b", "c"))
        // A fresh model has no selection, so selectNext picks index 0.
        assertTrue(list.selectNext())
        assertEquals(0, list.focusedIndex)
        list.onKeyPress(keyDown(Key.MoveEnd), null)
        assertEquals(2, list.focusedIndex)
        // At the last index selectNext has nowhere to go and reports false.
        assertFalse(list.selectNext())
        val range = RangeSingleItemSelectionModel(8, 0..9)
        // Narrowing the range to 0..5 drops the selected 8 and leaves no focus.
        range.selectableRange = 0..5
        assertNull(range.focusedIndex)
    }

    @Test
    fun `L2 multi-item model handles command, shift and shift-command clicks`() {
        val model = MultiItemListSelectionModel(List(10) { it })
        model.onMousePress(1, mods())
        // The command click adds 3 to the plain-clicked 1.
        model.onMousePress(3, mods(cmd = true))
        assertEquals(setOf(1, 3), model.selectedIndices)
        // A second command click on 3 removes it again.
        model.onMousePress(3, mods(cmd = true))
        assertEquals(setOf(1), model.selectedIndices)
        // The shift click replaces the selection with 3..5, so 3 stays the anchor even though it
        // was deselected.
        model.onMousePress(5, mods(shift = true))
        assertEquals((3..5).toSet(), model.selectedIndices)
        model.onMousePress(8, mods(cmd = true))
        // Shift-command adds the range 8..9, from the new anchor 8, to what is already selected.
        model.onMousePress(9, mods(shift = true, cmd = true))
        assertEquals(setOf(3, 4, 5, 8, 9), model.selectedIndices)
        // Alt is not a handled combination, so the press is refused.
        assertFalse(model.onMousePress(2, mods(alt = true)))
    }

    @Test
    fun `multi-item keys extend with shift, select all with command-A and skip unselectable indices`() {
        val model = gappedModel()
        model.selectIndex(1)
        // Each shift-Down moves focus: first from 1 to 2, then past the unselectable 3 and 4 to 5.
        // The selection covers the selectable indices of 1..5, and the anchor stays at 1.
        model.onKeyPress(keyDown(Key.DirectionDown, shift = true), null)
        model.onKeyPress(keyDown(Key.DirectionDown, shift = true), null)
        assertEquals(setOf(1, 2, 5), model.selectedIndices)
        assertEquals(5, model.focusedIndex)
        assertEquals(1, model.anchorIndex)
        // A plain Up from 5 skips 4 and 3 and selects 2 alone.
        model.onKeyPress(keyDown(Key.DirectionUp), null)
        assertEquals(setOf(2), model.selectedIndices)
        // Without a page size, shift-PageDown is not handled.
        assertFalse(model.onKeyPress(keyDown(Key.PageDown, shift = true), null))
        // Command-A selects every selectable index, which is 0..9 without 3 and 4.
        assertTrue(model.onKeyPress(keyDown(Key.A, cmd = true), null))
        assertEquals(setOf(0, 1, 2, 5, 6, 7, 8, 9), model.selectedIndices)
        // Selecting or toggling an unselectable index changes nothing, so all eight stay selected.
        model.selectIndex(3)
        model.toggleIndex(4)
        assertEquals(8, model.selectedIndices.size)
        // Shift-B is not a navigation key and returns false.
        assertFalse(model.onKeyPress(keyDown(Key.B, shift = true), null))
    }

    @Test
    fun `range multi-item model drops indices outside a new range`() {
        val model = RangeMultiItemSelectionModel(listOf(1, 6, 8), 0..9)
        // Narrowing to 0..6 removes 8, after which focus is null and the anchor is 1.
        model.selectableRange = 0..6
        assertEquals(setOf(1, 6), model.selectedIndices)
        assertEquals(null, model.focusedIndex)
        assertEquals(1, model.anchorIndex)
    }

    @Test
    fun `previous and next selectable index at the edges`() {
        val all = { _: Int -> true }
        // With no current index, next starts at the lower bound and previous starts at the upper
        // bound.
        assertEquals(0, nextSelectableIndex(null, 0, 0, 9, all))
        assertEquals(9, previousSelectableIndex(null, 0, 0, 9, all))
        // Steps past the bounds are clamped: 8 + 5 stops at 9, and 2 - 5 stops at 0.
        assertEquals(9, nextSelectableIndex(8, 5, 0, 9, all))
        assertEquals(0, previousSelectableIndex(2, 5, 0, 9, all))
        // Nothing selectable beyond the target: search back toward the current index.
        assertEquals(7, nextSelectableIndex(5, 3, 0, 9) { it == 7 })
        // The target here is 5 - 3 = 2, and the search climbs back up to 4.
        assertEquals(4, previousSelectableIndex(5, 3, 0, 9) { it == 4 })
        // Nothing selectable at all: the current index stays.
        assertEquals(5, nextSelectableIndex(5, 1, 0, 9) { false })
        // An upper bound below the lower bound leaves no index, so the result is null.
        assertNull(previousSelectableIndex(null, 0, 0, -1, all))
    }

    @Test
    fun `single selection key handling ignores modifiers and pages without a page size`() {
        // The second argument starts the selection at 5.
        val model = SingleItemListSelectionModel(List(10) { it }, 5)
        // A command modifier makes the handler refuse even a navigation key.
        assertFalse(model.handleSingleSelectionKeyPress(keyDown(Key.DirectionDown, cmd = true), null))
        // PageUp needs a page size and returns false when it is null.
        assertFalse(model.handleSingleSelectionKeyPress(keyDown(Key.PageUp), null))
        assertFalse(model.handleSingleSelectionKeyPress(keyDown(Key.Enter), null))
        // With a page of 3, PageUp moves from 5 to 2.
        assertTrue(model.handleSingleSelectionKeyPress(keyDown(Key.PageUp), { 3 }))
        assertEquals(2, model.focusedIndex)
    }
}
