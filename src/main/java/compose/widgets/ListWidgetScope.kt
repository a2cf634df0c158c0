/*
 * Wraps a LazyListScope so every item added through it renders inside a SelectableBox tied to a
 * ListSelectionModel. Each added item gets a running selection index in call order. Sticky headers
 * get no index. A mouse press on an item sends that index and the pressed keyboard modifiers to
 * the selection model.
 */
package compose.widgets

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerEvent
import compose.input.KeyboardModifierMatcher
import compose.input.onMousePress
import compose.utils.SelectableBox
import compose.utils.SelectionColors

internal class ListWidgetScope(
    val delegate: LazyListScope,
    val selectionModel: ListSelectionModel,
    val selectionColors: SelectionColors,
    val drawSelectableAsFocused: (() -> Boolean)? = null,
) : LazyListScope {

    // Running total of items added so far, used as the selection index of the next item.
    private var addedItemCount = 0

    @Composable
    private fun itemWrapper(
        lazyItemScope: LazyItemScope,
        itemIndex: Int,
        content: @Composable LazyItemScope.() -> Unit
    ) {
        // Keyed on the model and index, so a reused slot recomputes its selection flag when either
        // one changes.
        val isSelected by remember(selectionModel, itemIndex) {
            derivedStateOf {
                selectionModel.isIndexSelected(itemIndex)
            }
        }
        val drawFocused = drawSelectableAsFocused?.invoke()

        val handleClick = remember(this, itemIndex) {
            { event: PointerEvent ->
                selectionModel.onMousePress(itemIndex, event.keyboardModifiers)
            }
        }

        SelectableBox(
            isSelected,
            selectionColors,
            drawFocused,
            Modifier.onMousePress(keyboardModifiers = KeyboardModifierMatcher.Any, onPress = handleClick),
        ) {
            content(lazyItemScope)
        }
    }

    override fun item(key: Any?, contentType: Any?, content: @Composable LazyItemScope.() -> Unit) {
        // The index is captured before the increment because the content lambda runs later during
        // composition, after addedItemCount has moved on.
        val currentIndex = addedItemCount
        delegate.item(key, contentType) {
            this@ListWidgetScope.itemWrapper(this, currentIndex, content)
        }
        addedItemCount++
    }

    override fun items(
        count: Int,
        key: ((Int) -> Any)?,
        contentType: (Int) -> Any?,
        itemContent: @Composable LazyItemScope.(Int) -> Unit
    ) {
        val currentIndex = addedItemCount
        // If three items were added before this call, items(count = 2) maps lazy indices 0 and 1
        // to selection indices 3 and 4, and the counter then becomes 5.
        delegate.items(count, key, contentType) { index ->
            this@ListWidgetScope.itemWrapper(this, currentIndex + index) {
                itemContent(index)
            }
        }
        addedItemCount += count
    }

    override fun stickyHeader(
        key: Any?,
        contentType: Any?,
        content: @Composable LazyItemScope.(Int) -> Unit
    ) {
        // Passed straight through, so headers are not wrapped, cannot be selected and do not
        // advance addedItemCount.
        delegate.stickyHeader(key, contentType, content)
    }
}
