/*
 * Checks two elevation helpers, by composition and by pixels. Nested ElevatedSurface calls must
 * sum into LocalAbsoluteElevation. ScrollShadow must shade only the edges past which content
 * remains, both for a plain verticalScroll column and for a LazyColumn. The shadedEdges helper
 * samples the rendered box, and the scroll test flips the lazy state to switch layouts within one
 * composition.
 */
package compose.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.LocalAbsoluteElevation
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toPixelMap
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.*
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.runBlocking
import kotlin.test.*

@OptIn(ExperimentalTestApi::class)
class ElevationTest {

    @Test
    fun `L7 nested elevated surfaces add up their elevation`() = runComposeUiTest {
        var inner: Dp? = null
        setContent {
            ElevatedSurface(8.dp) {
                // Read inside the inner surface, the local should hold 8 + 4 = 12 dp.
                ElevatedSurface(4.dp) { inner = LocalAbsoluteElevation.current }
            }
        }
        runOnIdle { assertEquals(12.dp, inner) }
        // A zero elevation with clipping must return the very Modifier it was called on.
        assertSame(Modifier, Modifier.elevationShadow(0.dp, clip = true))
    }

    /** Whether the top and bottom edges of the tagged box are shaded. */
    private fun ComposeUiTest.shadedEdges(): Pair<Boolean, Boolean> {
        val pixels = onNodeWithTag("box").captureToImage().toPixelMap()
        // The box background is white, so a red channel below 0.99 in the middle column marks a
        // shadow drawn over it.
        fun shaded(y: Int) = pixels[pixels.width / 2, y].red < 0.99f
        return shaded(0) to shaded(pixels.height - 1)
    }

    @Test
    fun `L7 scroll shadows show where content lies beyond the edge`() = runComposeUiTest {
        lateinit var scrollState: ScrollState
        val listState = LazyListState()
        var lazy by mutableStateOf(false)
        setContent {
            Box(Modifier.size(100.dp).background(Color.White).testTag("box")) {
                // This is assigned on every composition, outside the if, so the test always holds
                // the state the column uses.
                scrollState = rememberScrollState()
                if (lazy) {
                    LazyColumn(state = listState) { items(20) { Spacer(Modifier.height(30.dp)) } }
                    ScrollShadow(listState, top = true, bottom = true)
                } else {
                    // 400 dp of content in a 100 dp box leaves 300 dp to scroll.
                    Column(Modifier.verticalScroll(scrollState)) { Spacer(Modifier.height(400.dp)) }
                    ScrollShadow(scrollState, top = true, bottom = true)
                }
            }
        }
        // At the start nothing lies above, so only the bottom edge is shaded.
        assertEquals(false to true, shadedEdges())
        // scrollTo is a suspend function, hence runBlocking. Scrolling to maxValue leaves nothing
        // below, which moves the shade to the top edge.
        runOnIdle { runBlocking { scrollState.scrollTo(scrollState.maxValue) } }
        assertEquals(true to false, shadedEdges())
        // Writing the state recomposes into the lazy branch. 20 rows of 30 dp overflow the box,
        // and listState starts at the first item, so the shade is back at the bottom.
        lazy = true
        assertEquals(false to true, shadedEdges())
        // Item 19 is the last of the 20 rows, so the list ends up scrolled to its end.
        runOnIdle { runBlocking { listState.scrollToItem(19) } }
        assertEquals(true to false, shadedEdges())
    }
}
