/*
 * Shows a text field for choosing an item type by name. The field is either read-only, showing the
 * initial item's name, or editable with auto-suggestions. When editable, every text change is
 * looked up in itemTypeByName and the match, or null, goes to onItemSelected. Choosing a
 * suggestion only calls onSuggestedItemSelected. In both cases the caller's textFieldProvider
 * draws the actual field.
 */
package ixlavik.ui.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import compose.input.KeyShortcut
import compose.input.PhysicalKey
import compose.widgets.AutoSuggestTextField
import compose.widgets.SuggestionChosenAction

import eve.data.EveItemType

import ixlavik.ui.IxlavikTheme
import ixlavik.ui.base
import ixlavik.utils.onTextChange

@Composable
fun <T : EveItemType> ItemSelectionField(
	itemTypeByName: Map<String, T>,
	modifier: Modifier = Modifier,
	readOnly: Boolean = false,
	initialItem: T? = null,
	autoSuggest: suspend (String) -> List<T>,
	onItemSelected: (T?) -> Unit,
	onSuggestedItemSelected: () -> Unit,
	isLegalItem: (T) -> Boolean = { true },
	textFieldProvider: ItemSelectionTextFieldProvider
) {
	
	if (readOnly) {
		// Keyed on initialItem, so the shown name follows the item whenever it changes.
		val state = remember(initialItem) { TextFieldState(initialItem?.name ?: "") }
		textFieldProvider.Provide(state, modifier, readOnly = true)
	} else {
		// Not keyed, so the initial name only seeds the field and later changes to initialItem
		// don't overwrite typed text.
		val state = rememberTextFieldState(initialItem?.name ?: "")
		
		// Reports the item matching the typed name, or null if there is none
		val onTextChanged = remember(onItemSelected, itemTypeByName) {
			{ input: String ->
				val item = itemTypeByName[input]
				// Only text equal to a map key matches, so a partial name yields null.
				onItemSelected(item)
			}
		}
		val textState = state.onTextChange(onTextChanged)
		
		// Enter or Tab accepts the highlighted suggestion.
		val shortcuts = KeyShortcut.anyEnter() + KeyShortcut(PhysicalKey.Tab)
		
		val onSuggested = remember(onSuggestedItemSelected) {
			{ _: T, _: SuggestionChosenAction -> onSuggestedItemSelected() }
		}
		
		AutoSuggestTextField(
			state = textState,
			autoSuggest = autoSuggest,
			getSuggestionName = { it.name },
			modifier = modifier,
			onSuggestionChosenKeyShortcuts = shortcuts,
			onSuggestionChosen = onSuggested,
			suggestionContent = { itemType, _ ->
				Text(itemType.name)
			},
			noSuggestionsContent = { },
			suggestionModifier = { itemType ->
				Modifier
					.fillMaxWidth()
					.run {
						// Items failing isLegalItem stay in the list but are drawn with the error
						// background.
						if (!isLegalItem(itemType)) {
							background(IxlavikTheme.colors.base.errorBackground)
						} else this
					}
			},
			textFieldProvider = { state, modifier ->
				textFieldProvider.Provide(state, modifier, readOnly = false)
			}
		)
	}
}
