/*
 * Drives AutoSuggestTextField through a whole session. Typed text goes to the autoSuggest lambda,
 * and the matches show as menu rows. A key shortcut or a click then chooses a row, while Escape
 * closes the menu without choosing. A tagged menu item provider, supplied through
 * LocalAutoSuggestMenuItemProvider, lets the test count rows, and the queries and chosen lists
 * record what the field reported.
 */
package compose.widgets

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.*
import compose.input.KeyShortcut
import compose.input.PhysicalKey
import kotlin.test.*

@OptIn(ExperimentalTestApi::class)
class AutoSuggestTextFieldTest {

    // Case-insensitive substring filtering over these gives the expected rows: "an" matches
    // Banana, Mango and Orange, "ap" only Apple, "ora" only Orange, and "b" only Banana.
    private val fruits = listOf("Apple", "Banana", "Mango", "Orange")

    /** Draws each row through a tagged menu item, as the app's provider does. */
    private val taggingProvider = object : AutoSuggestMenuItemProvider {
        @Composable
        override fun ProvideDropdownMenuItem(onClick: () -> Unit, modifier: Modifier, content: @Composable RowScope.() -> Unit) {
            // The tag goes on the modifier the field hands in, so every row drawn through this
            // provider carries it.
            DropdownMenuItem(onClick, modifier.testTag("row"), content = content)
        }
    }

    @Test
    fun `L11 typing asks for suggestions, which Enter, Tab or a click choose`() = runComposeUiTest {
        val queries = mutableListOf<String>()
        val chosen = mutableListOf<Pair<String, SuggestionChosenAction>>()
        val state = TextFieldState()
        setContent {
            CompositionLocalProvider(LocalAutoSuggestMenuItemProvider provides taggingProvider) {
                AutoSuggestTextField(
                    state = state,
                    autoSuggest = { query -> queries.add(query); fruits.filter { it.contains(query, ignoreCase = true) } },
                    getSuggestionName = { it },
                    onSuggestionChosen = { item, action -> chosen.add(item to action) },
                    textFieldProvider = { s, modifier -> BasicTextField(s, modifier.testTag("field")) },
                    onSuggestionChosenKeyShortcuts = KeyShortcut.anyEnter() + KeyShortcut(PhysicalKey.Tab),
                )
            }
        }
        onNodeWithTag("field").performClick().performTextInput("an")
        // Lets the suggestion request run and the menu appear before the rows are counted.
        waitForIdle()
        assertEquals("an", queries.last())
        // Three rows appear, for Banana, Mango and Orange.
        onAllNodesWithTag("row", useUnmergedTree = true).assertCountEquals(3)
        onNodeWithText("Orange", useUnmergedTree = true).assertExists()
        // The test expects one Down press to reach the second row, Mango, so Enter chooses it as a
        // key press.
        onNodeWithTag("field").performKeyInput { pressKey(Key.DirectionDown); pressKey(Key.Enter) }
        assertEquals("Mango" to SuggestionChosenAction.KeyPress, chosen.last())
        // Choosing writes the suggestion's name into the field and closes the menu.
        onNodeWithTag("field").assertTextEquals("Mango")
        onAllNodesWithTag("row", useUnmergedTree = true).assertCountEquals(0)

        onNodeWithTag("field").performTextReplacement("ap")
        waitForIdle()
        // Tab is one of the passed shortcuts, so it chooses the only match, Apple, with no Down
        // press needed.
        onNodeWithTag("field").performKeyInput { pressKey(Key.Tab) }
        assertEquals("Apple" to SuggestionChosenAction.KeyPress, chosen.last())

        onNodeWithTag("field").performTextReplacement("ora")
        waitForIdle()
        // A click reports Click instead of KeyPress.
        onNodeWithText("Orange", useUnmergedTree = true).performClick()
        assertEquals("Orange" to SuggestionChosenAction.Click, chosen.last())
        onNodeWithTag("field").assertTextEquals("Orange")

        onNodeWithTag("field").performTextReplacement("b")
        waitForIdle()
        // Escape closes the menu without choosing, so the chosen count stays at three.
        onNodeWithTag("field").performKeyInput { pressKey(Key.Escape) }
        onAllNodesWithTag("row", useUnmergedTree = true).assertCountEquals(0)
        assertEquals(3, chosen.size)
    }
}
