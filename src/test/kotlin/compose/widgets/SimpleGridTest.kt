/*
 * Lays out a SimpleGrid with a fixed, fixed, unspecified and fixed column width, then checks where
 * the cells land. Rows are placed by their index, not by the order they are emitted in. A spanning
 * cell covers several columns, and a header cell wrapped in AnimatedVisibility still takes its own
 * column.
 */
package compose.widgets

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.*
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.test.*

@OptIn(ExperimentalTestApi::class)
class SimpleGridTest {

    @Test
    fun `L12 cells sit in their columns, rows by their index, and header cells follow one another`() = runComposeUiTest {
        setContent {
            // Column widths are 50, 30, flexible and 40 dp, so the fixed ones total 120 dp.
            SimpleGrid(listOf(50.dp, 30.dp, Dp.Unspecified, 40.dp), Modifier.testTag("grid").height(200.dp)) {
                // Emitted before the header, but row 1 goes below it.
                inRow(1) {
                    cell(0) { Text("a", Modifier.testTag("a")) }
                    cell(2, 3) { Box(Modifier.fillMaxWidth().height(20.dp).testTag("span")) }
                }
                HeaderRow(0) {
                    // Empty cells fill columns 0 and 1 of the header, so the title lands in column
                    // 2.
                    EmptyCell(0)
                    EmptyCell(1)
                    cell(2) { Text("Title", Modifier.testTag("title")) }
                    AnimatedVisibility(visible = true) {
                        cell(3) { Text("Last", Modifier.testTag("animated")) }
                    }
                }
            }
        }
        // Column 2 starts after 50 + 30 = 80 dp.
        onNodeWithTag("title").assertLeftPositionInRootIsEqualTo(80.dp)
        // The unspecified column takes the width the others leave.
        val flexible = with(density) { onNodeWithTag("grid").fetchSemanticsNode().size.width.toDp() } - 120.dp
        onNodeWithTag("animated").assertLeftPositionInRootIsEqualTo(80.dp + flexible)
        // Column 0 starts at the left edge.
        onNodeWithTag("a").assertLeftPositionInRootIsEqualTo(0.dp)
        val headerBottom = onNodeWithTag("title").getBoundsInRoot().bottom
        // The span starts at column 2 and covers columns 2 and 3, so its width is the flexible
        // column plus 40 dp. It sits directly under the header row.
        onNodeWithTag("span").assertLeftPositionInRootIsEqualTo(80.dp).assertTopPositionInRootIsEqualTo(headerBottom)
            .assertWidthIsEqualTo(flexible + 40.dp)
    }
}
