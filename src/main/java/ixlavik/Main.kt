/*
 * The program's start: loads the context (the eve data and the settings), counts the launch, and
 * opens the Ixlavik window on a new fit of a ship from the data: the one named on the command line,
 * or else the first. The window shows the ship's name (its traits as the tooltip) and the fit
 * editor, whose key shortcuts are listed in a tooltip, and has the About dialog.
 */
package ixlavik

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.application
import androidx.compose.ui.window.rememberWindowState
import compose.utils.LocalWindowState
import compose.utils.ProvideLocalWindow
import compose.utils.tooltip
import compose.widgets.SimpleGrid
import ixlavik.fitting.Fit
import ixlavik.ui.AboutDialog
import ixlavik.ui.IxlavikTheme
import ixlavik.ui.fiteditor.ComposableSingletonsFitEditor_desktop
import ixlavik.ui.fiteditor.FitEditorColumnCount
import ixlavik.ui.fiteditor.FitEditorUndoRedoQueue
import ixlavik.ui.fiteditor.ImplantSection
import ixlavik.ui.fiteditor.LocalFit
import ixlavik.ui.fiteditor.LocalFitEditorUndoRedoQueue
import ixlavik.ui.fiteditor.fitEditorColumnWidth
import ixlavik.ui.fiteditor.undoRedoKeyShortcuts
import ixlavik.utils.shipTypeTraitsTooltip

fun main(args: Array<String>) {
    val eveData = IxlavikContext.eveData
    IxlavikContext.settings.launchCount += 1
    val shipName = args.firstOrNull()
    val shipType = if (shipName == null) eveData.shipTypes.first() else
        eveData.shipType(shipName) ?: error("No ship named \"$shipName\"; the ships are ${eveData.shipTypes.joinToString { it.name }}")
    val fit = Fit(shipType)

    application {
        val windowState = rememberWindowState(size = DpSize(1100.dp, 700.dp))
        Window(onCloseRequest = ::exitApplication, state = windowState, title = "Ixlavik") {
            CompositionLocalProvider(LocalWindowState provides windowState) {
                ProvideLocalWindow {
                    IxlavikTheme {
                        Surface(Modifier.fillMaxSize()) {
                            FitEditor(fit)
                        }
                        AboutDialog(window)
                    }
                }
            }
        }
    }
}

/**
 * The fit editor of [fit]: the ship's name and the grid of the fit's sections, with the undo/redo
 * queue, the window manager and the fit handed down to them.
 */
@Composable
fun FitEditor(fit: Fit, modifier: Modifier = Modifier) {
    val coroutineScope = rememberCoroutineScope()
    val undoRedoQueue = remember(fit) { FitEditorUndoRedoQueue(IxlavikContext.fittingEngine, coroutineScope) }
    val windowManager = remember { IxlavikWindowManager() }
    val focusRequester = remember { FocusRequester() }
    CompositionLocalProvider(
        LocalFit provides fit,
        LocalFitEditorUndoRedoQueue provides undoRedoQueue,
        LocalIxlavikWindowManager provides windowManager,
    ) {
        Column(
            modifier
                .undoRedoKeyShortcuts(undoRedoQueue)
                // The editor takes the focus when none of its rows has it (e.g. the focused one
                // was cleared), so that the undo and redo keys reach it.
                .focusRequester(focusRequester)
                .onFocusChanged { if (!it.hasFocus) focusRequester.requestFocus() }
                .focusable()
                .verticalScroll(rememberScrollState())
                .padding(IxlavikTheme.spacing.xlarge),
        ) {
            Row(horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                Text(fit.ship.name, Modifier.shipTypeTraitsTooltip(fit.ship), style = IxlavikTheme.textStyles.largeHeading)
                Text(
                    "Key shortcuts",
                    Modifier.padding(start = IxlavikTheme.spacing.xlarge).tooltip(ComposableSingletonsFitEditor_desktop.keyShortcutsTooltip),
                    style = IxlavikTheme.textStyles.caption,
                )
            }
            SimpleGrid(List(FitEditorColumnCount, ::fitEditorColumnWidth), Modifier.padding(top = IxlavikTheme.spacing.medium)) {
                HeaderRow(0, content = ComposableSingletonsFitEditor_desktop.headerRow)
                ImplantSection(firstRowIndex = 1, isFirst = true, fit = fit)
            }
        }
        windowManager.Windows()
    }
}
