/*
 * Renders a vertical lazy list inside a Box that tracks keyboard focus, with optional scroll
 * shadows and a vertical scrollbar. Caller content runs in a ListWidgetScope, which wraps the
 * LazyListScope together with the selection model, the colors and a check for whether selected
 * items should look focused. An effect scrolls the list so that the selection model's focused
 * index stays in view.
 */
package compose.widgets

import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.ScrollableDefaults
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollbarAdapter
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import compose.defaultSelectionColors
import compose.utils.SelectionColors
import compose.utils.rememberFocusStateHolder
import compose.utils.scrollToMakeVisible
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull

@Composable
fun ListWidget(
    modifier: Modifier = Modifier,
    state: LazyListState = rememberLazyListState(),
    contentPadding: PaddingValues = PaddingValues(0.dp),
    reverseLayout: Boolean = false,
    verticalArrangement: Arrangement.Vertical =
        if (!reverseLayout) Arrangement.Top else Arrangement.Bottom,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    flingBehavior: FlingBehavior = ScrollableDefaults.flingBehavior(),
    showVerticalScrollbar: Boolean = true,
    selectionModel: ListSelectionModel = ListSelectionModel.UnselectableModel,
    selectionColors: SelectionColors = defaultSelectionColors(),
    drawSelectableAsFocused: (() -> Boolean)? = null,
    showScrollShadows: Boolean = false,
    content: LazyListScope.() -> Unit
) {
    val focusStateHolder = rememberFocusStateHolder()
    // The focus holder's modifier comes first, so focus anywhere inside the Box is counted.
    Box(modifier = focusStateHolder.modifier then modifier) {
        if(showScrollShadows) {
            TopScrollShadow(state)
            BottomScrollShadow(state)
        }
        LazyColumn(
            state = state,
            contentPadding = contentPadding,
            reverseLayout = reverseLayout,
            verticalArrangement = verticalArrangement,
            horizontalAlignment = horizontalAlignment,
            flingBehavior = flingBehavior,
        ) {
            ListWidgetScope(
                this,
                selectionModel,
                selectionColors,
                {
                    // This is read lazily, so it gives the current focus. A caller-supplied lambda
                    // always wins, and the Box's own focus is used only when no lambda is passed.
                    drawSelectableAsFocused?.invoke() ?: focusStateHolder.hasFocus
                }
            ).apply(content)
        }

        // The adapter is remembered even when showVerticalScrollbar is false.
        val scrollbarAdapter = rememberScrollbarAdapter(state)
        if (showVerticalScrollbar) {
            // reverseLayout is passed along so that the scrollbar's direction matches the list.
            VerticalScrollbarInBox(
                Modifier.align(Alignment.CenterEnd),
                scrollbarAdapter,
                reverseLayout
            )
        }
        // Keep the focused item scrolled into view
        LaunchedEffect(state, selectionModel) {
            // This restarts whenever state or selectionModel changes. Repeated values are dropped
            // and a null index is skipped. collectLatest cancels an unfinished scroll, so a quick
            // 3→7→8 run ends scrolled to 8.
            snapshotFlow { selectionModel.focusedIndex }
                .distinctUntilChanged()
                .filterNotNull()
                .collectLatest {
                    state.scrollToMakeVisible(it)
                }
        }
    }
}
