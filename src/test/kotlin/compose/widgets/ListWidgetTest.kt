/*
 * Renders ListWidget with real selection models and drives it with clicks and keys. The first test
 * puts moveSelectionWithKeys on the focusable list, with the list state's page size. It then
 * checks selection by click, command-click and keys, scrolling to the end, and the itemIndexAt
 * helper. The second test checks that selecting a partly visible item between spaced rows brings
 * it fully into view.
 */
package compose.widgets

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.*
import androidx.compose.ui.unit.dp
import compose.input.isCommandMeta
import compose.utils.itemIndexAt
import kotlin.test.*

@OptIn(ExperimentalTestApi::class)
class ListWidgetTest {

    @Test
    fun `L3 list items select by click and keys and the focused item is kept in view`() = runComposeUiTest {
        // Fifty items of 20 dp in a 200 dp viewport, so ten fit at once.
        val model = MultiItemListSelectionModel(List(50) { it })
        val focusRequester = FocusRequester()
        lateinit var listState: LazyListState
        setContent {
            listState = rememberLazyListState()
            ListWidget(
                modifier = Modifier.height(200.dp).testTag("list")
                    .focusRequester(focusRequester).focusable()
                    .moveSelectionWithKeys(model, { listState.itemsInPage() }),
                state = listState,
                selectionModel = model,
                showScrollShadows = true,
            ) {
                item { Text("Item 0", Modifier.height(20.dp)) }
                items(49) { Text("Item ${it + 1}", Modifier.height(20.dp)) }
            }
        }
        onNodeWithText("Item 2").performClick()
        // A plain click replaces the selection with the clicked item.
        assertEquals(setOf(2), model.selectedIndices)
        // Another plain click leaves only item 4.
        onNodeWithText("Item 4").performClick()
        // The command key is Ctrl here, Meta on macOS.
        val command = if (isCommandMeta) Key.MetaLeft else Key.CtrlLeft
        // Keys only reach the list once it holds focus, so focus is requested before the first key
        // input.
        runOnIdle { focusRequester.requestFocus() }
        // The command key is held across the click on item 6, so that click adds the item instead
        // of replacing the selection.
        onNodeWithTag("list").performKeyInput { keyDown(command) }
        onNodeWithText("Item 6").performClick()
        onNodeWithTag("list").performKeyInput { keyUp(command) }
        assertEquals(setOf(4, 6), model.selectedIndices)
        onNodeWithTag("list").performKeyInput {
            // Shift-Down extends the selection from item 6 to 7.
            withKeyDown(Key.ShiftLeft) { pressKey(Key.DirectionDown) }
        }
        assertEquals(setOf(6, 7), model.selectedIndices)
        // MoveEnd jumps to the last item, and waitForIdle lets the list scroll it into view before
        // the display check.
        onNodeWithTag("list").performKeyInput { pressKey(Key.MoveEnd) }
        waitForIdle()
        assertEquals(setOf(49), model.selectedIndices)
        onNodeWithText("Item 49").assertIsDisplayed()
        // One item's height in pixels, because itemIndexAt takes a pixel offset.
        val itemHeight = with(density) { 20.dp.toPx() }
        runOnIdle {
            val first = listState.firstVisibleItemIndex
            // Offset 0 falls inside the first visible item, even when that item is partly scrolled
            // out.
            assertEquals(first, listState.itemIndexAt(0f))
            // A point 1.5 item heights below the top of the first visible item lies in the middle
            // of the next one, and subtracting the scroll offset converts it to viewport
            // coordinates. For example, at density 1 with offset 5, y = 30 - 5 = 25 lies within
            // the second item's span of 15..35.
            assertEquals(first + 1, listState.itemIndexAt(itemHeight * 1.5f - listState.firstVisibleItemScrollOffset))
        }
    }

    @Test
    fun `L3 a cut-off last item between spaced items scrolls fully into view`() = runComposeUiTest {
        // Ten items of 20 dp, spaced 10 dp apart, in a 100 dp viewport.
        val model = SingleItemListSelectionModel(List(10) { it })
        lateinit var listState: LazyListState
        setContent {
            listState = rememberLazyListState()
            ListWidget(
                modifier = Modifier.height(100.dp),
                state = listState,
                verticalArrangement = Arrangement.spacedBy(10.dp),
                selectionModel = model,
            ) {
                items(10) { Text("Item $it", Modifier.height(20.dp)) }
            }
        }
        // Items 0 to 3 are laid out, item 3 is cut off at the bottom; their heights alone sum below the viewport.
        onNodeWithText("Item 3").performClick()
        // Lets the scroll that follows the click finish.
        waitForIdle()
        runOnIdle {
            val item = listState.layoutInfo.visibleItemsInfo.first { it.index == 3 }
            // Before the click, item 3 spans 90..110 dp, past the 100 dp viewport, so this holds
            // only after a scroll of at least 10 dp.
            assertTrue(item.offset + item.size <= listState.layoutInfo.viewportSize.height)
        }
    }
}
