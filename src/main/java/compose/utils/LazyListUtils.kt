/*
 * Scroll helpers for LazyListState. scrollToMakeVisible reads the current layoutInfo and picks a
 * case by where the index lies relative to the visible items. It turns that case into an item
 * index plus pixel offset for maybeAnimatedScrollToItem. Positions beyond the visible items are
 * estimated from measured sizes, so an animated scroll is followed by an exact snap. itemIndexAt
 * maps a pixel offset back to a visible item.
 */
package compose.utils

import androidx.compose.foundation.lazy.LazyListState

/**
 * Scrolls the list to make the item at [index] fully visible within the viewport.
 *
 * If the item is already fully visible, nothing happens.
 * If the item is before the visible range, it scrolls to it aligned at the top.
 * If the item is after the visible range, it scrolls to it aligned at the bottom.
 * If the item is partially visible, it scrolls by the minimum amount needed.
 */
suspend fun LazyListState.scrollToMakeVisible(index: Int, animate: Boolean = true) {
    val viewportHeight = layoutInfo.viewportEndOffset - layoutInfo.viewportStartOffset
    val visibleItemsInfo = layoutInfo.visibleItemsInfo
    // Without laid-out items there are no sizes to measure, so no scroll is attempted.
    if (visibleItemsInfo.isEmpty()) return

    val firstVisibleItem = visibleItemsInfo.first()
    val lastVisibleItem = visibleItemsInfo.last()

    when {
        // Item is before visible area → scroll up to show it at top
        index <= firstVisibleItem.index -> {
            maybeAnimatedScrollToItem(animate, index, 0)
            return
        }

        // Item is the last visible item → check if bottom-aligned
        index == lastVisibleItem.index -> {
            val bottomEdge = lastVisibleItem.offset + lastVisibleItem.size
            if (bottomEdge <= viewportHeight) {
                // Already fully visible
                return
            }
            // Partially cut off at bottom → accumulate heights to scroll just enough
            var totalHeight = -layoutInfo.mainAxisItemSpacing
            var i = visibleItemsInfo.lastIndex
            // Walks backwards from the last visible item until the summed heights, with the
            // spacing between items, cover the viewport. The item after i is the first that fits,
            // and the overshoot becomes its offset. Example: viewport 1000 and three items of 400
            // give total 1200, so the target is the third from last, with offset 200.
            while (totalHeight < viewportHeight && i >= 0) {
                totalHeight += visibleItemsInfo[i].size + layoutInfo.mainAxisItemSpacing
                i--
            }
            // visibleItemsInfo[i+1] is where we start
            val targetIndex = visibleItemsInfo[i + 1].index
            val targetOffset = totalHeight - viewportHeight
            maybeAnimatedScrollToItem(animate, targetIndex, targetOffset)
            return
        }

        // Item is the very last item in the list → scroll past it to ensure fully visible
        index == layoutInfo.totalItemsCount - 1 -> {
            // Targets one past the item rather than the item itself, which would align it at the
            // top.
            maybeAnimatedScrollToItem(animate, index + 1, 0)
            return
        }

        // Item is one after the last visible item → bottom-align with accumulation
        index == lastVisibleItem.index + 1 -> {
            // The next item is not laid out yet, so its height is taken from the last visible one
            // before visible heights and the spacing between items are added.
            var totalHeight = lastVisibleItem.size
            var i = visibleItemsInfo.lastIndex
            while (totalHeight < viewportHeight && i >= 0) {
                totalHeight += visibleItemsInfo[i].size + layoutInfo.mainAxisItemSpacing
                i--
            }
            val targetIndex = visibleItemsInfo[i + 1].index
            val targetOffset = totalHeight - viewportHeight
            maybeAnimatedScrollToItem(animate, targetIndex, targetOffset)
        }

        // Item is further after the visible range → estimate its position from the last item's height
        index > lastVisibleItem.index -> {
            val itemHeight = lastVisibleItem.size
            // Example: viewport 1000, item height 300 and index 20 give targetIndex 17 and offset
            // 200. That leaves 100 pixels of item 17 plus three full items, so item 20 ends at the
            // bottom.
            val targetIndex = index - viewportHeight / itemHeight
            if (targetIndex < 0) {
                maybeAnimatedScrollToItem(animate, 0, 0)
                return
            }
            val targetOffset = itemHeight - viewportHeight % itemHeight

            maybeAnimatedScrollToItem(animate, targetIndex, targetOffset)
        }

        // Item is already fully visible → do nothing
        else -> return
    }

    // Only the two cases after the visible range reach here. The animated target is an estimate,
    // so this snap puts the start of item index + 1 one viewport height below the top, ending the
    // item at the bottom edge.
    if (!animate) return

    // Correct the estimated position so the item ends exactly at the bottom of the viewport
    scrollToItem(index + 1, -viewportHeight)
}

/**
 * Returns the index of the first visible item at the given [offset] (in pixels),
 * or null if no item occupies that position.
 */
fun LazyListState.itemIndexAt(offset: Float): Int? =
    layoutInfo.visibleItemsInfo.firstOrNull { item ->
        offset >= item.offset && offset < item.offset + item.size
    }?.index

/**
 * Sends the same target to either the animated or the instant scroll.
 */
private suspend fun LazyListState.maybeAnimatedScrollToItem(
    animate: Boolean,
    itemIndex: Int,
    scrollOffset: Int = 0
) = if (animate) {
    animateScrollToItem(itemIndex, scrollOffset = scrollOffset)
} else {
    scrollToItem(itemIndex, scrollOffset = scrollOffset)
}
