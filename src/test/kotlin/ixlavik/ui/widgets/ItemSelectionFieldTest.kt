/*
 * Tests of the item selection field (A10).
 */
package ixlavik.ui.widgets

import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.toPixelMap
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.runComposeUiTest
import eve.data.types.ImplantType
import ixlavik.IxlavikContext
import ixlavik.ui.IxlavikTheme
import ixlavik.ui.base
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull

/**
 * The ExperimentalTestApi opt-in lets both tests use runComposeUiTest, which runs a composition
 * without opening a window.
 */
@OptIn(ExperimentalTestApi::class)
class ItemSelectionFieldTest {

    /**
     * This name-to-implant map is both the field's lookup table and the source of suggestions.
     * getValue throws if either implant name is absent, so every test here fails when the class is
     * built.
     */
    private val implantByName = IxlavikContext.eveData.implantTypes.associateBy { it.name }
    private val sm703 = implantByName.getValue("Zainou 'Gnome' Shield Management SM-703")
    private val sm705 = implantByName.getValue("Zainou 'Gnome' Shield Management SM-705")

    /**
     * The provider draws a plain BasicTextField tagged "field" and passes readOnly through, so
     * tests can find, type into and read the field by that tag.
     */
    private val textFieldProvider = ItemSelectionTextFieldProvider { state, modifier, readOnly ->
        BasicTextField(state, modifier.testTag("field"), readOnly = readOnly)
    }

    @Test
    fun `typing reports the matching item, suggestions show and illegal ones are marked`() = runComposeUiTest {
        // Every value given to onItemSelected is kept in order, and each check reads only the last
        // one.
        val reported = mutableListOf<ImplantType?>()
        var suggestionsChosen = 0
        // Suggestions are the implants whose names contain the query, so "Gnome" matches both
        // SM-703 and SM-705. isLegalItem rejects only sm705.
        setContent {
            IxlavikTheme {
                ItemSelectionField(
                    itemTypeByName = implantByName,
                    autoSuggest = { query -> implantByName.values.filter { query in it.name } },
                    onItemSelected = { reported += it },
                    onSuggestedItemSelected = { suggestionsChosen++ },
                    isLegalItem = { it != sm705 },
                    textFieldProvider = textFieldProvider,
                )
            }
        }
        onNodeWithTag("field").performTextInput("Gnome")
        waitForIdle()
        // "Gnome" on its own names no implant in the map, so the last reported value is null.
        assertNull(reported.last())
        // The top-left pixel of the sm705 suggestion must equal the theme's error background.
        // IxlavikTheme wraps the content so that the same colours apply.
        val illegalRow = onNodeWithText(sm705.name).captureToImage().toPixelMap()
        assertEquals(IxlavikTheme.colors.base.errorBackground, illegalRow[0, 0])
        // Clicking a suggestion counts once in onSuggestedItemSelected and also reports that
        // implant through onItemSelected.
        onNodeWithText(sm703.name).performClick()
        waitForIdle()
        assertEquals(1, suggestionsChosen)
        assertEquals(sm703, reported.last())
        // An item that isLegalItem rejects is still reported when its full name is typed.
        onNodeWithTag("field").performTextReplacement(sm705.name)
        waitForIdle()
        assertEquals(sm705, reported.last())
    }

    @Test
    fun `read-only, the field shows the item's name`() = runComposeUiTest {
        // item is Compose state, so assigning it recomposes the content with a new initialItem.
        var item by mutableStateOf(sm703)
        setContent {
            ItemSelectionField(
                itemTypeByName = implantByName,
                readOnly = true,
                initialItem = item,
                autoSuggest = { emptyList() },
                onItemSelected = { },
                onSuggestedItemSelected = { },
                textFieldProvider = textFieldProvider,
            )
        }
        onNodeWithTag("field").assertTextEquals(sm703.name)
        // After sm705 is assigned, the read-only field's text must change to the new item's name.
        item = sm705
        onNodeWithTag("field").assertTextEquals(sm705.name)
    }
}
