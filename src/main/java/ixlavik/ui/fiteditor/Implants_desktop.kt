/*
 * Renders the implants part of the fit editor grid: a title row, one row per fitted implant and a
 * trailing empty row for adding another. A filled row shows the enabled toggle, icon, a carousel
 * of alternatives, slot name, effects and price. It also offers context actions and carousel key
 * shortcuts. Editing either kind of row swaps in a selector whose suggestions depend on whether
 * the slot is occupied, and are narrowed by the active tournament rules when there are any.
 * ImplantSection drives everything and returns how many grid rows it used.
 */
package ixlavik.ui.fiteditor

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.Clipboard
import androidx.compose.ui.platform.LocalClipboard
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow

import compose.localTextStyle
import compose.input.MouseButton
import compose.input.onMousePress
import compose.utils.HSpacer
import compose.widgets.GridScope

import eve.data.EveItemType
import eve.data.ImplantSet
import eve.data.types.ImplantType

import ixlavik.LocalIxlavikWindowManager
import ixlavik.TestTags
import ixlavik.IxlavikContext
import ixlavik.fitting.Fit
import ixlavik.fitting.items.Implant
import ixlavik.tournaments.isImplantLegal
import ixlavik.ui.Icons
import ixlavik.ui.IxlavikTheme
import ixlavik.ui.fiteditor.effects.rememberDisplayedImplantEffects
import ixlavik.ui.widgets.SlotRow
import ixlavik.utils.CompositionCounters
import ixlavik.utils.filterResults
import ixlavik.utils.onEmptyQueryReturn
import ixlavik.utils.plus

/**
 * Builds the suggestion source for the selector. For an empty slot (null receiver) it offers both
 * implant sets and implant types. For a fitted implant it offers only types for that implant's
 * slot, and an empty query returns the carousel items, so the user sees the alternatives before
 * typing.
 */
@Composable
private fun ImplantType?.rememberAutoSuggest(
    carousel: Carousel<ImplantType>?,
): suspend (String) -> List<Any> {
    // The empty-slot source is returned as is, without remember, and needs no carousel.
    if (this == null)
        return IxlavikContext.autoSuggest.implantSets + IxlavikContext.autoSuggest.implantTypes

    // A fitted implant must come with its carousel; a null carousel here throws, so callers pass
    // both or neither.
    carousel!!
    val autoSuggest = IxlavikContext.autoSuggest.rememberForImplantTypes(slot)
    return remember(autoSuggest, carousel) {
        autoSuggest.onEmptyQueryReturn { carousel.items }
    }
}

/**
 * Wraps a suggestion source so that, while tournament rules are active, only legal results remain.
 * A set passes only if every implant type in it is legal, and any other kind of result is dropped.
 * With no active rules the source is returned unchanged, so nothing is filtered.
 */
@Composable
private fun withActiveTournamentRules(
    source: suspend (String) -> List<Any>,
): suspend (String) -> List<Any> {
    val tournamentRules = IxlavikContext.tournaments.activeRules ?: return source
    return remember(source, tournamentRules) {
        val eveData = IxlavikContext.eveData
        source.filterResults { result ->
            when (result) {
                is ImplantType -> isImplantLegal(eveData, tournamentRules, result)
                is ImplantSet -> result.implantTypes.all { isImplantLegal(eveData, tournamentRules, it) }
                else -> false
            }
        }
    }
}

/**
 * Editing UI shared by filled and empty rows. The user either types into the auto-suggest or
 * browses the implants market subtree, and the chosen item goes to the type callback or the set
 * callback.
 */
@Composable
private fun GridScope.GridRowScope.ImplantSelectorRow(
    currentImplant: ImplantType?,
    carousel: Carousel<ImplantType>?,
    onImplantSelected: (ImplantType) -> Unit,
    onImplantSetSelected: (ImplantSet) -> Unit,
    onEditingCancelled: () -> Unit,
) {
    // The tournament filter wraps the slot-specific source, so legality applies on top of both the
    // carousel fallback and normal query results.
    val autoSuggest = withActiveTournamentRules(currentImplant.rememberAutoSuggest(carousel))
    val tournamentRules = IxlavikContext.tournaments.activeRules
    val eveData = IxlavikContext.eveData
    val fit = LocalFit.current

    // Suggestions arrive as Any because the list mixes ImplantType and ImplantSet; any other item
    // is ignored.
    val onSelect = remember(onImplantSelected, onImplantSetSelected) {
        { item: Any ->
            when (item) {
                is ImplantType -> onImplantSelected(item)
                is ImplantSet -> onImplantSetSelected(item)
                else -> {}
            }
        }
    }
    // Text shown for a suggestion: the type name or the set's display name, with a fixed fallback
    // for anything else.
    val nameOf = remember {
        { item: Any ->
            when (item) {
                is ImplantType -> item.name
                is ImplantSet -> item.displayName
                else -> "Unknown implant"
            }
        }
    }
    // Layout of one suggestion line. Market tree items show only the slot name after the name.
    // Auto-suggest items show slot and effect columns whose widths match grid columns 5 and 6, so
    // they line up with the rows below. Sets get a layers icon and no slot columns.
    val rowContent: @Composable RowScope.(Any, String, isMarketTreeItem: Boolean) -> Unit =
        { item, _, isMarketTreeItem ->
            when (item) {
                is ImplantType -> {
                    DefaultSuggestedEveItemTypeIcon(item)
                    SuggestedImplantText(item, Modifier.weight(1f))
                    if (isMarketTreeItem) {
                        HSpacer(IxlavikTheme.spacing.medium)
                        Text(slotName(item))
                    } else {
                        // The effect text comes from suggestedImplantInfo evaluated against the
                        // current fit, and may be null, which leaves the column empty.
                        val implantInfo = suggestedItemInfo(fit, item) {
                            suggestedImplantInfo(item)
                        }
                        SuggestedItemColumnText(slotName(item), fitEditorColumnWidth(5))
                        SuggestedItemColumnText(implantInfo?.effect, fitEditorColumnWidth(6))
                    }
                }

                is ImplantSet -> {
                    DefaultSuggestedIconContainer(ComposableSingletonsImplants_desktop.implantSetIcon)
                    SuggestedImplantSetText(item, Modifier.weight(1f))
                }

                else -> {}
            }
            if (IxlavikContext.settings.prices.showInFitEditor) {
                // The spacer before the price is added only for market tree items, which have no
                // fixed-width columns before it.
                if (isMarketTreeItem) HSpacer(IxlavikTheme.spacing.medium)
                val prices = IxlavikContext.eveItemPrices
                // A set's price is computed from all of its implant types together; with no price
                // data the info stays null.
                val info = when (item) {
                    is ImplantType -> prices.priceInfoOf(item)
                    is ImplantSet -> prices.priceInfoOf(item.implantTypes)
                    else -> null
                }
                Price(info, textAlign = TextAlign.End, modifier = Modifier.width(fitEditorColumnWidth(7)))
            }
        }
    val marketGroups = eveData.marketGroups
    val subtree = marketGroups.childrenOf(marketGroups.implants)
    // Filter for the market tree: keeps only implant types, only those in the same slot index when
    // replacing a fitted implant, and only those legal under the active rules.
    val extraFilter = remember(currentImplant, eveData, tournamentRules) {
        { item: EveItemType ->
            item is ImplantType && (currentImplant == null || item.slotIndex == currentImplant.slotIndex) &&
                isImplantLegal(eveData, tournamentRules, item)
        }
    }
    // Name matches are preferred only for an empty slot, where the query is compared against every
    // implant and set.
    SelectorRow(
        onSelect,
        onEditingCancelled,
        autoSuggest = autoSuggest,
        autoSuggestItemToString = nameOf,
        autoSuggestItemContent = rowContent,
        hint = "Implant or pirate set name",
        marketGroups = subtree,
        itemFilter = extraFilter,
        preferNameMatches = currentImplant == null,
    )
}

/**
 * Cell layout of a filled row: 0 is the enabled toggle, 1 the icon, 2 to 3 the carousel, 5 the
 * slot name and 6 the effects, followed by the price.
 */
@Composable
private fun GridScope.GridRowScope.ImplantSlotContent(
    implant: Implant,
    carousel: Carousel<ImplantType>,
    onToggleEnabled: () -> Unit,
) {
    cell(0) {
        // Both the primary and the middle mouse button toggle the enabled state, and both consume
        // the press.
        Icons.ItemEnabledState(
            enabled = implant.enabled,
            modifier = Modifier
                .onMousePress(consumeEvent = true, onPress = remember(onToggleEnabled) { { _ -> onToggleEnabled() } })
                .onMousePress(
                    button = MouseButton.Middle,
                    consumeEvent = true,
                    onPress = remember(onToggleEnabled) { { _ -> onToggleEnabled() } }
                )
        )
    }
    cell(1) { TypeIconCellContent(implant) }
    cell(2, 3) {
        CarouselSlotContent(carousel, implant.type, Modifier.fillMaxWidth(), singleTextOption { it.name })
    }
    cell(5) {
        Text(
            slotName(implant.type),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            softWrap = true,
            style = localTextStyle()
        )
    }
    cell(6) { ItemEffectsCell(rememberDisplayedImplantEffects(implant)) }
    PriceCell(implant.type)
}

/**
 * Pastes an implant parsed from clipboard text. With a slot index, as on a filled row, it fits
 * only an implant for that same slot; for example, an implant for slot 3 pasted onto a slot 5 row
 * does nothing. With null, as on the empty row, any parsed implant is fitted.
 */
private fun SlotContextAction.Companion.pasteImplant(
    clipboard: Clipboard,
    slotIndex: Int?,
    fitImplant: (ImplantType) -> Unit,
) = pasteFromClipboard(clipboard, ::implantFromClipboardText) { implant ->
    // Only fit the implant if it is the right slot
    if (slotIndex != null) {
        if (slotIndex == implant.slotIndex) fitImplant(implant)
    } else {
        fitImplant(implant)
    }
}

/**
 * One row for a fitted implant, combining its context menu, key shortcuts, warning text and the
 * switch between display and editing.
 */
@Composable
private fun GridScope.ImplantSlotRow(
    testTag: String,
    implant: Implant,
    actions: ImplantSlotActions,
) {
    CompositionCounters.Recomposed(testTag)
    val implantType = implant.type
    val tournamentRules = IxlavikContext.tournaments.activeRules
    // The carousel depends on the active rules, so its alternatives change when the tournament
    // changes.
    val carousel = rememberImplantCarousel(implantType, tournamentRules)
    val clipboard = LocalClipboard.current
    val undoRedoQueue = LocalFitEditorUndoRedoQueue.current
    val windowManager = LocalIxlavikWindowManager.current
    val fit = LocalFit.current
    val editPriceOverrideAction =
        SlotContextAction.rememberEditPriceOverride(implantType)
    // Context actions are rebuilt whenever any captured input changes, so a menu entry never acts
    // on a stale implant, fit or clipboard.
    val contextActions = remember(implant, actions, clipboard, undoRedoQueue, windowManager, fit, editPriceOverrideAction) {
        listOf(
            SlotContextAction.showInfo(windowManager, implant),
            SlotContextAction.separator,
            SlotContextAction.cutToClipboard(clipboard, actions.clear, implant::clipboardText),
            SlotContextAction.copyToClipboard(clipboard, implant::clipboardText),
            SlotContextAction.pasteImplant(clipboard, implantType.slotIndex, { actions.fitImplant(it, preserveEnabledState = false) }),
            SlotContextAction.separator,
            SlotContextAction.clear(actions.clear),
            SlotContextAction.toggleEnabledState(actions.toggleEnabled),
            SlotContextAction.addToCargo(undoRedoQueue, fit, implantType),
            SlotContextAction.separator,
            editPriceOverrideAction,
        )
    }
    val keyShortcuts = remember(carousel, implantType, actions) {
        Modifier.carouselShortcuts(carousel, implantType) { actions.fitImplant(it, true, true) }
    }
    // Null when the implant is legal. A fitting problem reported by the implant itself takes
    // precedence over this reason in the warning text.
    val tournamentIllegalityReason = remember(tournamentRules, implantType) {
        val eveData = IxlavikContext.eveData
        if (!isImplantLegal(eveData, tournamentRules, implantType)) {
            "${implantType.name} is illegal in the active tournament"
        } else null
    }
    // While editing, the enabled state is preserved only when the chosen type is one of the
    // carousel alternatives. Choosing a set does nothing here; the suggestion source and market
    // filter for a fitted slot only yield types anyway.
    SlotRow(
        contextActions = contextActions,
        keyShortcuts = keyShortcuts,
        warningText = implant.illegalFittingReason ?: tournamentIllegalityReason,
        editingContent = { onEditingCompleted ->
            val fitImplant = remember(carousel, actions, onEditingCompleted) {
                { implant: ImplantType ->
                    actions.fitImplant(implant, preserveEnabledState = implant in carousel.items)
                    onEditingCompleted()
                }
            }
            val fitImplantSet = remember { { _: ImplantSet -> } }
            ImplantSelectorRow(implantType, carousel, fitImplant, fitImplantSet, onEditingCompleted)
        },
        itemContent = {
            ImplantSlotContent(implant, carousel, actions.toggleEnabled)
        },
        modifier = Modifier.testTag(testTag),
    )
}

/**
 * Row for adding a new implant. Its only context action is paste, and editing accepts either a
 * single implant or a whole set.
 */
@Composable
private fun GridScope.EmptyImplantSlotRow(
    fitImplant: (ImplantType) -> Unit,
    fitImplantSet: (ImplantSet) -> Unit,
) {
    val clipboard = LocalClipboard.current
    // A null slot index lets a paste fit an implant for any slot.
    val actions = remember(clipboard, fitImplant) {
        listOf(SlotContextAction.pasteImplant(clipboard, null, { fitImplant(it) }))
    }
    SlotRow(
        modifier = Modifier.testTag("implant-row-empty"),
        contextActions = actions,
        editingContent = { onEditingCompleted ->
            val fitImplant = remember(fitImplant, onEditingCompleted) {
                { implant: ImplantType ->
                    fitImplant(implant); onEditingCompleted()
                }
            }
            val fitImplantSet = remember(fitImplantSet, onEditingCompleted) {
                { implantSet: ImplantSet ->
                    fitImplantSet(implantSet); onEditingCompleted()
                }
            }
            ImplantSelectorRow(null, null, fitImplant, fitImplantSet, onEditingCompleted)
        },
        itemContent = ComposableSingletonsImplants_desktop.emptyImplantRow,
    )
}

/**
 * Adds a section for the implants of the given [fit] to the current grid. Starts at [firstRowIndex] and returns the number of rows used.
 */
@Composable
fun GridScope.ImplantSection(firstRowIndex: Int, isFirst: Boolean = false, fit: Fit): Int {
    // Rows used are the title, one per fitted implant and the empty row. For example, with 3
    // implants fitted starting at row 10, rows 10 to 14 are used and 5 is returned.
    var currentRowIndex = firstRowIndex
    SectionTitleRow(
        rowIndex = currentRowIndex++,
        isFirst = isFirst,
        title = AnnotatedString("Implants"),
    )
    val undoRedoQueue = LocalFitEditorUndoRedoQueue.current
    // The test tag uses the position in the fitted list, while the slot actions are keyed by the
    // implant's own slot index.
    fit.implants.fitted.forEachIndexed { i, implant ->
        inRow(currentRowIndex++) {
            ImplantSlotRow(
                testTag = TestTags.FitEditor.implantRow(i),
                implant = implant,
                actions = rememberImplantSlotActions(
                    fit = fit,
                    slotIndex = implant.type.slotIndex,
                    undoRedoQueue = undoRedoQueue,
                    triggerDesktopCarouselAnimation = triggerDesktopCarouselAnimation,
                ),
            )
        }
    }
    inRow(currentRowIndex++) {
        // Both actions are remembered per fit and undo/redo queue, so the empty row is not
        // recomposed needlessly.
        val fitImplant = remember(fit, undoRedoQueue) { fitImplantAction(fit, undoRedoQueue) }
        val fitImplantSet = remember(fit, undoRedoQueue) { fitImplantSetAction(undoRedoQueue, fit) }
        EmptyImplantSlotRow(fitImplant, fitImplantSet)
    }
    return currentRowIndex - firstRowIndex
}
