/*
 * A vertical scrollbar laid over the end of a Box's scrolling content, as tall as the Box.
 */
package compose.widgets

import androidx.compose.foundation.VerticalScrollbar
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.v2.ScrollbarAdapter
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun BoxScope.VerticalScrollbarInBox(
    modifier: Modifier,
    adapter: ScrollbarAdapter,
    reverseLayout: Boolean = false,
) {
    VerticalScrollbar(adapter, modifier.fillMaxHeight(), reverseLayout)
}
