/*
 * Checks that TabbedBox composes only the page whose button is selected, and that clicking another
 * button switches the page through the setter lambda.
 */
package compose.widgets

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.*
import androidx.compose.ui.unit.dp
import kotlin.test.*

@OptIn(ExperimentalTestApi::class)
class TabbedBoxTest {

    @Test
    fun `L6 the tab buttons choose the page shown`() = runComposeUiTest {
        setContent {
            // The selected page lives in this remembered state, and TabbedBox reports clicks
            // through the lambda that writes to it.
            var page: Int? by remember { mutableStateOf(0) }
            TabbedBox(page, { page = it }, buttonsShape = RoundedCornerShape(4.dp)) {
                // Each button's content learns whether it is selected, and the asterisk makes that
                // visible to the text matchers.
                page({ selected -> Text(if (selected) "First*" else "First") }) { Text("Page one") }
                page({ selected -> Text(if (selected) "Second*" else "Second") }) { Text("Page two") }
            }
        }
        onNodeWithText("Page one").assertExists()
        onNodeWithText("First*").assertExists()
        onNodeWithText("Second").performClick()
        onNodeWithText("Page two").assertExists()
        // Only the selected page is composed, so page one's text is gone.
        onNodeWithText("Page one").assertDoesNotExist()
        onNodeWithText("Second*").assertExists()
    }
}
