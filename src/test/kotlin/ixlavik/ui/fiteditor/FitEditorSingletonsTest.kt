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
        val singletons = ComposableSingletonsFitEditor_desktop
        val icons = with(singletons) {
            listOf(
                eveItemInfo, copyIcon, copyWithOptionsIcon, editIcon, hashtagIcon, pricesIcon, packForBattleIcon,
                loadChargesIcon, optimizeFitIcon, deleteIcon, plusOneIcon, minusOneIcon, moveUpIcon, moveDownIcon, cutIcon,
                copyIcon2, pasteIcon, pasteIcon2, addToCargoIcon, editMutationIcon, editMutationIcon2, revertMutationIcon,
                eveItemInfo2, pricesIcon2, openInNewIcon, openInNewIcon2,
                `ComposableSingletons$Boosters_desktopKt`.`lambda$-384060668`,
                `ComposableSingletons$Boosters_desktopKt`.`lambda$194705477`,
                `ComposableSingletons$Boosters_desktopKt`.`lambda$-105080814`,
                `ComposableSingletons$Drones_desktopKt`.`lambda$-1595593752`,
                `ComposableSingletons$Implants_desktopKt`.`lambda$-741893134`,
                `ComposableSingletons$Modules_desktopKt`.`lambda$-718270074`,
                `ComposableSingletons$Modules_desktopKt`.`lambda$942015537`,
            )
        }
        val emptyRows = listOf(
            `ComposableSingletons$Boosters_desktopKt`.`lambda$-1224357633`,
            `ComposableSingletons$CargoholdKt`.`lambda$-1838777960`,
            `ComposableSingletons$Drones_desktopKt`.`lambda$-1423635639`,
            `ComposableSingletons$EnvironmentsKt`.`lambda$56486579`,
            `ComposableSingletons$Implants_desktopKt`.`lambda$480866944`,
            `ComposableSingletons$IncomingDamageKt`.`lambda$271434469`,
        )
        val implant = IxlavikContext.eveData.implantTypes.first()
        setContent {
            IxlavikTheme {
                Column {
                    Row { icons.forEach { it() } }
                    singletons.keyShortcutsTooltip()
                    singletons.fitActionsMenu {}
                    Row { singletons.suggestedItemTypeContent(this, implant, "Suggested", false) }
                    Row { singletons.suggestedItemTypeContentAlt(this, implant, "Alternative", true) }
                    Row { singletons.textItemContent(this, null, "Plain text") }
                    Row { singletons.emptyScope(this) }
                    SimpleGrid(List(FitEditorColumnCount, ::fitEditorColumnWidth)) {
                        HeaderRow(0, content = singletons.headerRow)
                        emptyRows.forEachIndexed { i, row -> inRow(i + 1) { row() } }
                    }
                }
            }
        }
        for (description in listOf("Show info", "Delete", "Add to cargo", "Prices", "Implant set", "Drone slot",
            "Enable all", "Disable all", "Spool-up cycles", "Adaptation cycles")) {
            onAllNodesWithContentDescription(description)[0].assertExists()
        }
        for (text in listOf("Key shortcuts", "Fit Actions", "Suggested", "Alternative", "Plain text", "Effect", "Price",
            "Empty booster slot", "Empty cargo slot", "Empty drone slot", "Empty environment slot",
            "Empty implant slot", "Empty damage slot")) {
            onNodeWithText(text).assertExists()
        }
    }
}
