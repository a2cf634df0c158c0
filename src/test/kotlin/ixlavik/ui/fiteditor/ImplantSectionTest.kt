/*
 * Tests of the implants section (A1-A5).
 */
package ixlavik.ui.fiteditor

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.platform.ClipEntry
import androidx.compose.ui.platform.Clipboard
import androidx.compose.ui.platform.LocalClipboard
import androidx.compose.ui.platform.asAwtTransferable
import androidx.compose.ui.test.ComposeUiTest
import androidx.compose.ui.test.assertIsFocused
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.MouseButton
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isFocused
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.performMouseInput
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.pressKey
import androidx.compose.ui.test.requestFocus
import androidx.compose.ui.test.runComposeUiTest
import androidx.compose.ui.test.withKeyDown
import compose.utils.TooltipHost
import ixlavik.FitEditor
import ixlavik.IxlavikContext
import ixlavik.TestTags
import ixlavik.fitting.Fit
import ixlavik.ui.IxlavikTheme
import kotlinx.coroutines.runBlocking
import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.StringSelection
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue

/**
 * SM-703 and SM-705 share a slot; stepping the carousel in A3 moves from the first to the second.
 */
private const val SM703 = "Zainou 'Gnome' Shield Management SM-703"
private const val SM705 = "Zainou 'Gnome' Shield Management SM-705"
private const val AMULET_ALPHA = "High-grade Amulet Alpha"
/**
 * This is the test tag of the section's empty implant row.
 */
private const val EMPTY_ROW = "implant-row-empty"

@OptIn(ExperimentalTestApi::class, ExperimentalComposeUiApi::class)
class ImplantSectionTest {

    private val eveData = IxlavikContext.eveData

    /** The test's own clipboard; the system's is out of reach headless. */
    private val clipboard = object : Clipboard {
        var text: String? = null
        override suspend fun getClipEntry() = text?.let { ClipEntry(StringSelection(it)) }
        override suspend fun setClipEntry(clipEntry: ClipEntry?) {
            text = clipEntry?.asAwtTransferable?.getTransferData(DataFlavor.stringFlavor) as String?
        }
    }

    /**
     * All the named implants go onto the data's first ship in one modify.
     */
    private fun fitWith(vararg implants: String) = Fit(eveData.shipTypes.first()).also { fit ->
        runBlocking { IxlavikContext.fittingEngine.modify { implants.forEach { fitImplant(fit, eveData.implantType(it)!!) } } }
    }

    private val Fit.implantNames get() = implants.fitted.map { it.type.name }

    /**
     * The fake clipboard is provided through LocalClipboard, so the editor's copy, cut and paste
     * go to it. TooltipHost lets the tooltips checked in A4 show.
     */
    private fun ComposeUiTest.showFitEditor(fit: Fit) = setContent {
        CompositionLocalProvider(LocalClipboard provides clipboard) {
            IxlavikTheme { TooltipHost { FitEditor(fit) } }
        }
    }

    /**
     * This matches a node inside the tagged row by its text.
     */
    private fun ComposeUiTest.inRow(tag: String, text: String, substring: Boolean = false) =
        onNode(hasAnyAncestor(hasTestTag(tag)) and hasText(text, substring = substring))

    /**
     * With a tag the row is focused first; with null the key goes to whatever holds the focus,
     * which is needed once the row itself is gone. cmd holds left Ctrl.
     */
    private fun ComposeUiTest.pressOnRow(tag: String?, key: Key, cmd: Boolean = false) =
        (tag?.let { onNodeWithTag(it).requestFocus() } ?: onNode(isFocused())).performKeyInput {
            if (cmd) withKeyDown(Key.CtrlLeft) { pressKey(key) } else pressKey(key)
        }

    /**
     * A secondary-button click opens the row's context menu, then the named item is clicked.
     */
    private fun ComposeUiTest.contextAction(tag: String, name: String) {
        onNodeWithTag(tag).performMouseInput { moveTo(center); press(MouseButton.Secondary); release(MouseButton.Secondary) }
        onNodeWithText(name).performClick()
        waitForIdle()
    }

    /**
     * Enter on a row opens its text field, and the query is typed into the only node that accepts
     * set-text.
     */
    private fun ComposeUiTest.editRow(tag: String, query: String) {
        pressOnRow(tag, Key.Enter)
        onNode(hasSetTextAction()).performTextInput(query)
    }

    @Test
    fun `A1 the section shows the title, a row per implant with its slot, effects and price, and the empty row`() = runComposeUiTest {
        showFitEditor(fitWith(SM703, "Inherent Implants 'Noble' Hull Upgrades HG-1004"))
        onNodeWithText("Implants").assertExists()
        val row0 = TestTags.FitEditor.implantRow(0)
        // Row 0 holds SM-703, labelled "Slot 7", with a shield HP effect and a price of 8M ISK.
        inRow(row0, SM703).assertExists()
        inRow(row0, "Slot 7").assertExists()
        inRow(row0, "shield HP", substring = true).assertExists()
        inRow(row0, "8M ISK").assertExists()
        inRow(TestTags.FitEditor.implantRow(1), "armor HP", substring = true).assertExists()
        onNode(hasAnyAncestor(hasTestTag(row0)) and hasContentDescription("Enabled")).assertExists()
        inRow(EMPTY_ROW, "Empty implant slot").assertExists()
    }

    @Test
    fun `A2 the selector fits an implant, a set and a market tree item, undoably`() = runComposeUiTest {
        val fit = fitWith()
        showFitEditor(fit)

        // While suggestions show, the fit stays empty: the suggestion's effect comes from a copy.
        editRow(EMPTY_ROW, "SM-705")
        // The suggestion's effect, computed on a copy of the fit
        waitUntil { onAllNodes(hasText("shield HP", substring = true)).fetchSemanticsNodes().isNotEmpty() }
        assertTrue(fit.implants.fitted.isEmpty())
        // Its columns line up under the grid's
        fun left(text: String) = onNodeWithText(text, substring = true, useUnmergedTree = true).fetchSemanticsNode().positionInWindow.x
        // The suggestion's effect text starts within one pixel of the grid's "Effect" header.
        assertEquals(left("Effect"), left("shield HP"), 1f)
        // Enter fits the suggestion.
        onNode(hasSetTextAction()).performKeyInput { pressKey(Key.Enter) }
        waitForIdle()
        assertEquals(listOf(SM705), fit.implantNames)

        editRow(EMPTY_ROW, "High-grade Amulet")
        // The set shows as "(set of 6)"; fitting it adds six implants to SM-705, for seven in all.
        waitUntil { onAllNodes(hasText("High-grade Amulet (set of 6)")).fetchSemanticsNodes().isNotEmpty() }
        onNode(hasSetTextAction()).performKeyInput { pressKey(Key.Enter) }
        waitForIdle()
        assertEquals(7, fit.implants.fitted.size)

        // A fitted row's market tree offers its slot's implants only
        val slot7Row = TestTags.FitEditor.implantRow(6)
        pressOnRow(slot7Row, Key.Enter)
        onNodeWithText("Market").performClick()
        // The market tree lists no slot 01 group here, only this row's slot.
        onNodeWithText("Implant Slot 01", substring = true).assertDoesNotExist()
        onNodeWithText("Implant Slot 07", substring = true).performClick()
        onNodeWithText(SM703).performClick()
        waitForIdle()
        assertEquals(SM703, fit.implants.inSlot(6)?.type?.name)

        // The first undo reverts the market pick and the second removes the set, leaving SM-705
        // alone.
        pressOnRow(slot7Row, Key.Z, cmd = true)
        pressOnRow(slot7Row, Key.Z, cmd = true)
        waitForIdle()
        assertEquals(listOf(SM705), fit.implantNames)
    }

    @Test
    fun `A3 row actions toggle, step the carousel, add to cargo, cut, paste, undo, redo`() = runComposeUiTest {
        val fit = fitWith(SM703)
        showFitEditor(fit)
        val row0 = TestTags.FitEditor.implantRow(0)
        // Clicking the "Enabled" icon disables the implant. A middle click on the then "Disabled"
        // icon enables it again.
        onNode(hasAnyAncestor(hasTestTag(row0)) and hasContentDescription("Enabled")).performClick()
        waitForIdle()
        assertFalse(fit.implants.fitted.single().enabled)
        onNode(hasAnyAncestor(hasTestTag(row0)) and hasContentDescription("Disabled"))
            .performMouseInput { moveTo(center); press(MouseButton.Tertiary); release(MouseButton.Tertiary) }
        waitForIdle()
        assertTrue(fit.implants.fitted.single().enabled)

        // The carousel step keeps the enabled state
        pressOnRow(row0, Key.Spacebar)
        pressOnRow(row0, Key.DirectionRight)
        waitForIdle()
        assertEquals(SM705, fit.implants.fitted.single().type.name)
        assertFalse(fit.implants.fitted.single().enabled)

        // Adding to cargo keeps the implant fitted, which lets the cut below remove it.
        contextAction(row0, "Add to Cargo")
        assertEquals(listOf(SM705), fit.cargo.map { it.type.name })

        // Ctrl+X puts the implant's name on the clipboard and removes the implant from the fit.
        pressOnRow(row0, Key.X, cmd = true)
        waitForIdle()
        assertEquals(SM705, clipboard.text)
        assertTrue(fit.implants.fitted.isEmpty())
        // With the cut row gone, the editor has the focus and the undo and redo keys
        pressOnRow(null, Key.Z, cmd = true)
        waitForIdle()
        assertEquals(listOf(SM705), fit.implantNames)
        pressOnRow(null, Key.Y, cmd = true)
        waitForIdle()
        assertTrue(fit.implants.fitted.isEmpty())

        // Pasting a name onto the empty row fits that implant.
        clipboard.text = AMULET_ALPHA
        pressOnRow(EMPTY_ROW, Key.V, cmd = true)
        waitForIdle()
        assertEquals(listOf(AMULET_ALPHA), fit.implantNames)
    }

    @Test
    fun `A4 under tournament rules illegal implants are marked and leave the suggestions`() = runComposeUiTest {
        // The settings are shared by every test, hence the reset in finally.
        IxlavikContext.settings.activeTournament = "alliance-tournament"
        try {
            showFitEditor(fitWith(AMULET_ALPHA))
            val row0 = TestTags.FitEditor.implantRow(0)
            // Hovering and then advancing the clock by 1000 ms lets the tooltip appear.
            onNodeWithTag(row0).performMouseInput { moveTo(center) }
            mainClock.advanceTimeBy(1000)
            onNodeWithText("$AMULET_ALPHA is illegal in the active tournament").assertExists()

            // Illegal implants drop out of the suggestions: neither the amulet set nor Amulet Beta
            // is offered.
            editRow(EMPTY_ROW, "Amulet")
            mainClock.advanceTimeBy(1000)
            onNodeWithText("High-grade Amulet (set of 6)").assertDoesNotExist()
            onNodeWithText("High-grade Amulet Beta").assertDoesNotExist()
        } finally {
            IxlavikContext.settings.activeTournament = null
        }
    }

    @Test
    fun `A5 prices show in the rows and suggestions, with an override set through the row's action`() = runComposeUiTest {
        // The id is looked up before the try, so the finally can clear the override from the
        // shared settings.
        val sm703 = eveData.implantType(SM703)!!
        try {
            showFitEditor(fitWith(SM703))
            val row0 = TestTags.FitEditor.implantRow(0)
            onNodeWithText("Price").assertExists()

            // The field has the focus, its text selected; Enter confirms
            contextAction(row0, "Edit Price Override")
            // The override field opens focused. The typed 1234.5 shows as "1,234.5 ISK".
            onNode(hasSetTextAction()).assertIsFocused().performTextInput("1234.5")
            onNode(hasSetTextAction()).performKeyInput { pressKey(Key.Enter) }
            waitForIdle()
            inRow(row0, "1,234.5 ISK").assertExists()

            editRow(EMPTY_ROW, "SM-703")
            // Two matches are expected, the row's price and the suggestion's, which shows that the
            // override also reaches the suggestions.
            waitUntil { onAllNodes(hasText("1,234.5 ISK")).fetchSemanticsNodes().size == 2 }
        } finally {
            IxlavikContext.settings.prices.setOverride(sm703.id, null)
        }
    }
}
