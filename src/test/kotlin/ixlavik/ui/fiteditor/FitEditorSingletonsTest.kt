/*
 * Tests of the fit editor's singletons (A12).
 */
package ixlavik.ui.fiteditor

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.runComposeUiTest
import compose.widgets.SimpleGrid
import ixlavik.IxlavikContext
import ixlavik.ui.IxlavikTheme
import kotlin.test.Test

@OptIn(ExperimentalTestApi::class)
class FitEditorSingletonsTest {

    @Test
    fun `A12 the fit editor's composable singletons draw`() = runComposeUiTest {
        // The test reaches this object's members directly and draws every one of them.
        val singletons = ComposableSingletonsFitEditor_desktop
        // The icons take no parameters; they are drawn side by side in one Row so that their
        // descriptions can be found below.
        val icons = with(singletons) {
            listOf(
                eveItemInfoIcon, copyIcon, copyWithOptionsIcon, editIcon, hashtagIcon, pricesIcon, packForBattleIcon,
                loadChargesIcon, optimizeFitIcon, deleteIcon, plusOneIcon, minusOneIcon, moveUpIcon, moveDownIcon, cutIcon,
                copyIcon2, pasteIcon, pasteIcon2, addToCargoIcon, editMutationIcon, editMutationIcon2, revertMutationIcon,
                eveItemInfoIcon2, pricesIcon2, openInNewIcon, openInNewIcon2,
                ComposableSingletonsBoosters_desktop.enableAllIcon,
                ComposableSingletonsBoosters_desktop.disableAllIcon,
                ComposableSingletonsBoosters_desktop.checkIcon,
                ComposableSingletonsDrones_desktop.droneSlotIcon,
                ComposableSingletonsImplants_desktop.implantSetIcon,
                ComposableSingletonsModules_desktop.spoolupCyclesIcon,
                ComposableSingletonsModules_desktop.adaptationCyclesIcon,
            )
        }
        // Each section's empty row is drawn in its own grid row.
        val emptyRows = listOf(
            ComposableSingletonsBoosters_desktop.emptyBoosterRow,
            ComposableSingletonsCargohold.emptyCargoRow,
            ComposableSingletonsDrones_desktop.emptyDroneRow,
            ComposableSingletonsEnvironments.emptyEnvironmentRow,
            ComposableSingletonsImplants_desktop.emptyImplantRow,
            ComposableSingletonsIncomingDamage.emptyDamageRow,
        )
        // Any implant serves as the item shown by the suggestion content lambdas.
        val implant = IxlavikContext.eveData.implantTypes.first()
        setContent {
            IxlavikTheme {
                Column {
                    Row { icons.forEach { it() } }
                    singletons.keyShortcutsTooltip()
                    singletons.fitActionsMenu {}
                    // These lambdas take the Row's scope as their first argument, then the item,
                    // its text and a flag.
                    Row { singletons.suggestedItemTypeContent(this, implant, "Suggested", false) }
                    Row { singletons.suggestedItemTypeContentAlt(this, implant, "Alternative", true) }
                    Row { singletons.textItemContent(this, null, "Plain text") }
                    Row { singletons.emptyScope(this) }
                    // The grid uses the editor's column count and widths. The header takes row 0,
                    // so the empty rows start at row 1.
                    SimpleGrid(List(FitEditorColumnCount, ::fitEditorColumnWidth)) {
                        HeaderRow(0, content = singletons.headerRow)
                        emptyRows.forEachIndexed { i, row -> inRow(i + 1) { row() } }
                    }
                }
            }
        }
        // Some descriptions belong to more than one drawn icon, such as "Show info" on both item
        // info icons, so only the first match is checked.
        for (description in listOf("Show info", "Delete", "Add to cargo", "Prices", "Implant set", "Drone slot",
            "Enable all", "Disable all", "Spool-up cycles", "Adaptation cycles")) {
            onAllNodesWithContentDescription(description)[0].assertExists()
        }
        // onNodeWithText requires exactly one match, so each text must appear once in the whole
        // content. "Effect" and "Price" come from the header row.
        for (text in listOf("Key shortcuts", "Fit Actions", "Suggested", "Alternative", "Plain text", "Effect", "Price",
            "Empty booster slot", "Empty cargo slot", "Empty drone slot", "Empty environment slot",
            "Empty implant slot", "Empty damage slot")) {
            onNodeWithText(text).assertExists()
        }
    }
}
