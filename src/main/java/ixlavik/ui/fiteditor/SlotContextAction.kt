/*
 * The actions of a fit editor row's context menu, each with its name, icon and key shortcuts:
 * show info, cut, copy, paste, clear, toggle enabled, add to cargo and edit the price override.
 * Clipboard access suspends, so an action is run by the row in a coroutine. Editing the price
 * override opens a dialog with a price field; its value becomes the item type's price.
 */
package ixlavik.ui.fiteditor

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.input.TextFieldLineLimits
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.platform.ClipEntry
import androidx.compose.ui.platform.Clipboard
import androidx.compose.ui.platform.asAwtTransferable
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import compose.input.KeyShortcut
import compose.input.KeyboardModifierMatcher
import compose.input.PhysicalKey
import compose.widgets.ConstrainedDecimalDoubleConverter
import compose.widgets.ValueTextField
import compose.widgets.ValueTextFieldState
import eve.data.EveItemType
import ixlavik.IxlavikContext
import ixlavik.IxlavikWindowManager
import ixlavik.fitting.Fit
import ixlavik.fitting.items.Implant
import ixlavik.ui.IxlavikTheme
import ixlavik.ui.widgets.InnerDialog
import ixlavik.utils.selectAllTextOnFocus
import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.StringSelection

/**
 * An action of a row's context menu, run also by any of its [keyShortcuts].
 */
@Immutable
class SlotContextAction(
    val displayName: String,
    val icon: (@Composable () -> Unit)? = null,
    val keyShortcuts: List<KeyShortcut> = emptyList(),
    val action: suspend () -> Unit,
) {
    /**
     * Factories for the common row actions. SlotRow compares each action against `separator` by
     * identity, so it draws a divider for it and never matches it to a key.
     */
    companion object {

        /**
         * When no modifier matcher is given, None is used. The Clear and Toggle Enabled shortcuts
         * are built this way, from a bare key.
         */
        private fun shortcut(key: Key, modifiers: KeyboardModifierMatcher = KeyboardModifierMatcher.None) =
            KeyShortcut(PhysicalKey(key), modifiers)

        /** Draws a divider in the menu; does nothing. */
        val separator = SlotContextAction("") {}

        fun showInfo(windowManager: IxlavikWindowManager, implant: Implant) =
            SlotContextAction("Show Info", ComposableSingletonsFitEditor_desktop.eveItemInfoIcon2, listOf(shortcut(Key.I, KeyboardModifierMatcher.command))) {
                windowManager.showItemInfoWindow(implant.type)
            }

        /**
         * The text is fetched before `clear` runs, because clearing first could make `text()`
         * return the emptied content.
         */
        fun cutToClipboard(clipboard: Clipboard, clear: () -> Unit, text: () -> String) =
            SlotContextAction("Cut", ComposableSingletonsFitEditor_desktop.cutIcon, listOf(shortcut(Key.X, KeyboardModifierMatcher.command))) {
                clipboard.setText(text())
                // This runs only after `setText` returns. If writing the clipboard throws, the
                // exception leaves the coroutine and the slot is not cleared.
                clear()
            }

        /**
         * `text` is a function evaluated when the action runs, so it copies what the slot holds at
         * that moment, not when the action was built.
         */
        fun copyToClipboard(clipboard: Clipboard, text: () -> String) =
            SlotContextAction("Copy", ComposableSingletonsFitEditor_desktop.copyIcon2, listOf(shortcut(Key.C, KeyboardModifierMatcher.command))) {
                clipboard.setText(text())
            }

        /** Reads the clipboard's text as an item with [parse]; when it gives one, hands it to [onPaste]. */
        fun <T> pasteFromClipboard(clipboard: Clipboard, parse: (String) -> T?, onPaste: (T) -> Unit) =
            SlotContextAction("Paste", ComposableSingletonsFitEditor_desktop.pasteIcon, listOf(shortcut(Key.V, KeyboardModifierMatcher.command))) {
                // Nothing happens when the clipboard has no text or `parse` returns null.
                // `onPaste` only ever gets a non-null item.
                clipboard.getText()?.let(parse)?.let(onPaste)
            }

        /**
         * Both Delete and Backspace trigger it, since SlotRow picks the first action where any of
         * its shortcuts matches the event.
         */
        fun clear(clear: () -> Unit) =
            SlotContextAction("Clear", ComposableSingletonsFitEditor_desktop.deleteIcon, listOf(shortcut(Key.Delete), shortcut(Key.Backspace))) {
                clear()
            }

        /**
         * It has no icon, so SlotRow shows an empty 24dp box before its name in the menu.
         */
        fun toggleEnabledState(toggleEnabled: () -> Unit) =
            SlotContextAction("Toggle Enabled", null, listOf(shortcut(Key.Spacebar))) {
                toggleEnabled()
            }

        /**
         * It has no key shortcuts, so it runs only from the context menu.
         */
        fun addToCargo(undoRedoQueue: FitEditorUndoRedoQueue, fit: Fit, itemType: EveItemType) =
            SlotContextAction("Add to Cargo", ComposableSingletonsFitEditor_desktop.addToCargoIcon) {
                // The fit is changed through the undo/redo queue with an AddToCargoAction, not
                // edited directly.
                undoRedoQueue.performAndAppend(AddToCargoAction(fit, itemType))
            }
    }
}

/**
 * The text is wrapped in an AWT StringSelection so the desktop clipboard receives it as a plain
 * string.
 */
@OptIn(ExperimentalComposeUiApi::class)
private suspend fun Clipboard.setText(text: String) = setClipEntry(ClipEntry(StringSelection(text)))

/**
 * Returns null when the clipboard is empty, has no AWT transferable, lacks the string flavor, or
 * its data is not a String.
 */
@OptIn(ExperimentalComposeUiApi::class)
private suspend fun Clipboard.getText(): String? = getClipEntry()?.asAwtTransferable?.let { transferable ->
    if (transferable.isDataFlavorSupported(DataFlavor.stringFlavor)) transferable.getTransferData(DataFlavor.stringFlavor) as? String else null
}

/**
 * The action that opens the dialog editing the price override of [itemType]; the dialog shows
 * where this is composed.
 */
@Composable
fun SlotContextAction.Companion.rememberEditPriceOverride(itemType: EveItemType): SlotContextAction {
    // This state lives in the caller's composition. The action sets it to true and the dialog's
    // close callback sets it back to false.
    var showDialog by remember { mutableStateOf(false) }
    if (showDialog) {
        PriceOverrideDialog(itemType, onClose = { showDialog = false })
    }
    // Keyed on `itemType`, the same action object is kept across recompositions. Its lambda writes
    // the remembered state, so running it recomposes the caller with the dialog shown.
    return remember(itemType) {
        SlotContextAction("Edit Price Override", ComposableSingletonsFitEditor_desktop.pricesIcon2) { showDialog = true }
    }
}

/**
 * Only values for which `it >= 0` is true are accepted, so a negative price gets the error message
 * instead of a value.
 */
private val PriceConverter = ConstrainedDecimalDoubleConverter(2, { it >= 0 }, { "$it is not a valid price" })

@Composable
private fun PriceOverrideDialog(itemType: EveItemType, onClose: () -> Unit) {
    val prices = IxlavikContext.settings.prices
    // The field starts from the item's current price info. Being remembered per `itemType`, its
    // edits are dropped when the dialog is shown for another type.
    val state = remember(itemType) { ValueTextFieldState(IxlavikContext.eveItemPrices.priceInfoOf(itemType)?.price, PriceConverter) }
    // Used by both the confirm button and Enter in the field. When the state has no valid value,
    // no override is written but the dialog still closes.
    val confirm = {
        state.value?.let { prices.setOverride(itemType.id, it) }
        onClose()
    }
    val focusRequester = remember { FocusRequester() }
    // Passing `onClose` as `onDismiss` makes InnerDialog add a Cancel button. `initialFocus` keeps
    // its default, so the price field takes the focus instead.
    InnerDialog(
        text = "Set Price",
        onDismissRequest = onClose,
        onConfirm = confirm,
        onDismiss = onClose,
        modifier = Modifier.width(360.dp),
    ) { modifier ->
        Column(modifier) {
            Text("Price of ${itemType.name} (ISK)", style = IxlavikTheme.textStyles.default)
            // The field has the focus, its text selected, and Enter confirms
            ValueTextField(state) { fieldState, fieldModifier ->
                BasicTextField(
                    fieldState.textFieldState,
                    fieldModifier
                        .focusRequester(focusRequester)
                        .selectAllTextOnFocus(fieldState.textFieldState)
                        .fillMaxWidth()
                        .border(1.dp, MaterialTheme.colors.onSurface.copy(alpha = 0.4f))
                        .padding(IxlavikTheme.spacing.small),
                    textStyle = IxlavikTheme.textStyles.default,
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                    onKeyboardAction = { confirm() },
                    lineLimits = TextFieldLineLimits.SingleLine,
                )
            }
        }
        // This runs after the composition that attached `focusRequester` to the field has been
        // applied, so the request finds its target. Keyed on the remembered requester, it runs
        // once each time the dialog opens.
        LaunchedEffect(focusRequester) {
            focusRequester.requestFocus()
        }
    }
}
