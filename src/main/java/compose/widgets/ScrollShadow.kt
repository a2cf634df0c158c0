/*
 * Draws a thin shadow along the top or bottom edge of a scrolling area inside a Box, deeper the
 * further content extends past that edge. Scroll and lazy-list positions become an elevation
 * through derivedStateOf, so readers recompose only when that elevation changes. The elevation
 * goes to Dp overloads that lay a 1 dp line just outside the edge and clip away the half of its
 * shadow that would leave the content. Elevation never exceeds MaximumElevationDp.
 */
package compose.widgets

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.GenericShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex

private const val ShadowScrollCoefficient = 3

private const val MaximumElevationDp = 3

private fun scrollOffsetToShadowElevation(scrollOffset: Int, density: Density): Float {
    // Integer division runs on pixels before the Dp conversion, so at density 2 a 9 px offset
    // gives 3 px, which is 1.5 dp, while 30 px gives 5 dp and is capped to 3. A negative offset
    // coerces to 0. The raw float is returned, and callers wrap it in dp again.
    return with(density) { (scrollOffset / ShadowScrollCoefficient).toDp() }
        .coerceIn(0.dp..MaximumElevationDp.dp).value
}

@Composable
fun BoxScope.ScrollShadow(
    scrollState: ScrollState,
    top: Boolean = false,
    bottom: Boolean = false,
) {
    if (top) TopScrollShadow(scrollState)
    if (bottom) BottomScrollShadow(scrollState)
}

@Composable
fun BoxScope.ScrollShadow(
    listState: LazyListState,
    top: Boolean = false,
    bottom: Boolean = false,
) {
    if (top) TopScrollShadow(listState)
    if (bottom) BottomScrollShadow(listState)
}

@Composable
fun BoxScope.TopScrollShadow(scrollState: ScrollState) {
    val density = LocalDensity.current
    // Keying on state and density rebuilds the derived state when either is replaced.
    val elevation by remember(scrollState, density) {
        derivedStateOf { scrollOffsetToShadowElevation(scrollState.value, density).dp }
    }
    TopScrollShadow(elevation = elevation)
}

@Composable
fun BoxScope.BottomScrollShadow(scrollState: ScrollState) {
    val density = LocalDensity.current
    val elevation by remember(scrollState, density) {
        // This is the distance still left to scroll, which is zero at the end, so the bottom
        // shadow vanishes there.
        derivedStateOf { scrollOffsetToShadowElevation(scrollState.maxValue - scrollState.value, density).dp }
    }
    BottomScrollShadow(elevation = elevation)
}

@Composable
fun BoxScope.TopScrollShadow(listState: LazyListState) {
    val density = LocalDensity.current
    val elevation by remember(listState, density) {
        derivedStateOf {
            val header = 0
            val firstItem = listState.firstVisibleItemIndex
            when {
                // Past index 0, the first item's offset no longer measures the total scroll, so
                // full elevation is used.
                firstItem > header -> MaximumElevationDp.dp
                else -> scrollOffsetToShadowElevation(
                    listState.firstVisibleItemScrollOffset,
                    density
                ).dp
            }
        }
    }
    TopScrollShadow(elevation = elevation)
}

@Composable
fun BoxScope.BottomScrollShadow(listState: LazyListState) {
    val density = LocalDensity.current
    val elevation by remember(listState, density) {
        derivedStateOf {
            val layoutInfo = listState.layoutInfo
            // An empty or not yet measured list has no visible items and shows no shadow.
            val lastVisibleItem = layoutInfo.visibleItemsInfo.lastOrNull() ?: return@derivedStateOf 0.dp

            when {
                // If the last visible item is not the final item, more content lies below, so full
                // elevation is used.
                lastVisibleItem.index < layoutInfo.totalItemsCount - 1 -> MaximumElevationDp.dp
                else -> scrollOffsetToShadowElevation(
                    lastVisibleItem.offset + lastVisibleItem.size - layoutInfo.viewportSize.height,
                    density
                ).dp
            }
        }

    }
    BottomScrollShadow(elevation = elevation)
}

@Composable
fun BoxScope.TopScrollShadow(elevation: Dp) {
    // The overlay matches the parent, and the maximum zIndex draws the top shadow above every
    // sibling.
    Box(
        modifier = Modifier.matchParentSize().zIndex(Float.MAX_VALUE)
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .offset(y = (-1).dp)
                .clip(OpenBottomShape)
                .elevationShadow(elevation)
        )
    }
}

@Composable
fun BoxScope.BottomScrollShadow(elevation: Dp) {
    // The bottom overlay uses zIndex 5, so it sits below the top shadow's overlay.
    Box(
        modifier = Modifier.matchParentSize().zIndex(5f)
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomStart)
                .height(1.dp)
                .offset(y = 1.dp)
                .clip(OpenTopShape)
                .elevationShadow(elevation, clip = true)
        )
    }
}

// Clip area open towards the bottom, so only the shadow below the line is drawn.
private val OpenBottomShape = GenericShape { size, _ ->
    moveTo(size.width, size.height)
    lineTo(size.width, Float.MAX_VALUE)
    lineTo(0f, Float.MAX_VALUE)
    lineTo(0f, size.height)
}

// Clip area open towards the top, so only the shadow above the line is drawn.
private val OpenTopShape = GenericShape { size, _ ->
    moveTo(0f, 0f)
    lineTo(0f, -Float.MAX_VALUE)
    lineTo(size.width, -Float.MAX_VALUE)
    lineTo(size.width, 0f)
}
