package compose.widgets

import androidx.compose.animation.AnimatedVisibility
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
            SimpleGrid(listOf(50.dp, 30.dp, Dp.Unspecified, 40.dp), Modifier.testTag("grid").height(200.dp)) {
                // Emitted before the header, but row 1 goes below it.
                inRow(1) {
                    cell(0, Modifier.testTag("a")) { Text("a") }
                    cell(2, 3, Modifier.testTag("span").height(20.dp)) { Text("span") }
                }
                HeaderRow(0, Modifier.height(10.dp)) {
                    EmptyCell(0)
                    EmptyCell(1)
                    cell(2, Modifier.testTag("title")) { Text("Title") }
                    AnimatedVisibility(visible = true) {
                        cell(3, Modifier.testTag("animated")) { Text("Last") }
                    }
                }
            }
        }
        onNodeWithTag("title").assertLeftPositionInRootIsEqualTo(80.dp)
        // The unspecified column takes the width the others leave.
        val flexible = rootWidth() - 120.dp
        onNodeWithTag("animated").assertLeftPositionInRootIsEqualTo(80.dp + flexible)
        onNodeWithTag("a").assertLeftPositionInRootIsEqualTo(0.dp).assertWidthIsEqualTo(50.dp)
        onNodeWithTag("span").assertLeftPositionInRootIsEqualTo(80.dp).assertTopPositionInRootIsEqualTo(10.dp)
            .assertWidthIsEqualTo(flexible + 40.dp).assertHeightIsEqualTo(20.dp)
    }

    private fun androidx.compose.ui.test.ComposeUiTest.rootWidth(): Dp =
        with(density) { onNodeWithTag("grid").fetchSemanticsNode().size.width.toDp() }
}
