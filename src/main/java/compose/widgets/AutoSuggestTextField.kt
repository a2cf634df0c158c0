/*
 * A text field that offers suggestions in a dropdown while it has the focus. Every change of the
 * text asks the suggestion source again (a slower answer is dropped when the text changes first).
 * Up and Down move the highlight; a chosen-suggestion shortcut (Enter by default) or a click
 * chooses a suggestion, which puts its name in the field and reports it; Esc closes the dropdown.
 * Rows are drawn by the AutoSuggestMenuItemProvider in LocalAutoSuggestMenuItemProvider.
 *
 * The default item content and container are the lambdas of AutoSuggestTextFieldSingletons.
 */
package compose.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.setTextAndPlaceCursorAtEnd
import androidx.compose.material.DropdownMenu
import androidx.compose.material.MaterialTheme
import androidx.compose.material.MenuDefaults
import androidx.compose.material.ProvideTextStyle
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.PopupProperties
import compose.input.KeyShortcut
import kotlinx.coroutines.flow.collectLatest

/**
 * How a suggestion was chosen.
 */
enum class SuggestionChosenAction {
    /** By one of the chosen-suggestion key shortcuts. */
    KeyPress,

    /** By clicking it. */
    Click,
}

/**
 * Draws one row of the suggestions dropdown.
 */
interface AutoSuggestMenuItemProvider {
    @Composable
    fun ProvideDropdownMenuItem(
        onClick: () -> Unit,
        modifier: Modifier,
        content: @Composable RowScope.() -> Unit,
    )
}

/**
 * A row of a dropdown menu: as the material one, but as wide as its content needs (the material
 * one stops at 280dp, too narrow for rows with columns).
 */
@Composable
fun DropdownMenuItem(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = MenuDefaults.DropdownMenuItemContentPadding,
    content: @Composable RowScope.() -> Unit,
) {
    Row(
        modifier = modifier
            .clickable(onClick = onClick)
            .fillMaxWidth()
            .sizeIn(minWidth = 112.dp, minHeight = 48.dp)
            .padding(contentPadding),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        ProvideTextStyle(MaterialTheme.typography.subtitle1) {
            content()
        }
    }
}

/** Draws each row as a plain [DropdownMenuItem]. */
private object DefaultAutoSuggestMenuItemProvider : AutoSuggestMenuItemProvider {
    @Composable
    override fun ProvideDropdownMenuItem(
        onClick: () -> Unit,
        modifier: Modifier,
        content: @Composable RowScope.() -> Unit,
    ) {
        DropdownMenuItem(onClick = onClick, modifier = modifier, content = content)
    }
}

/**
 * The provider that draws the rows of every [AutoSuggestTextField] within.
 */
val LocalAutoSuggestMenuItemProvider: ProvidableCompositionLocal<AutoSuggestMenuItemProvider> =
    staticCompositionLocalOf { DefaultAutoSuggestMenuItemProvider }

/**
 * The default content of a suggestion row: its text on one line.
 */
@Composable
fun DefaultTextItemContent(text: String) {
    Text(text, maxLines = 1, overflow = TextOverflow.Ellipsis)
}

/**
 * A text field, drawn by [textFieldProvider], that suggests the items [autoSuggest] returns for
 * its text. [suggestionContent] draws a suggestion (with its name from [getSuggestionName]) and
 * [suggestionsContainer] wraps the list of rows (it calls its content with the list's modifier).
 * [noSuggestionsContent], if given, shows when there are no suggestions. Choosing a suggestion
 * puts its name in the field and calls [onSuggestionChosen].
 */
@Composable
fun <T : Any> AutoSuggestTextField(
    state: TextFieldState,
    autoSuggest: suspend (String) -> List<T>,
    getSuggestionName: (T) -> String,
    onSuggestionChosen: (T, SuggestionChosenAction) -> Unit,
    textFieldProvider: @Composable (TextFieldState, Modifier) -> Unit,
    modifier: Modifier = Modifier,
    onSuggestionChosenKeyShortcuts: Set<KeyShortcut> = setOf(KeyShortcut.anyEnter()),
    suggestionContent: @Composable RowScope.(T, String) -> Unit =
        AutoSuggestTextFieldSingletons.textSuggestionContent,
    suggestionsContainer: @Composable (List<T>, @Composable (Modifier) -> Unit) -> Unit =
        AutoSuggestTextFieldSingletons.plainSuggestionsContainer,
    noSuggestionsContent: (@Composable () -> Unit)? = null,
    suggestionModifier: (T) -> Modifier = { Modifier },
) {
    var suggestions: List<T>? by remember { mutableStateOf(null) }
    var highlightedIndex by remember { mutableStateOf(0) }
    var hasFocus by remember { mutableStateOf(false) }
    // The text that choosing a suggestion put in the field; it asks for no new suggestions.
    var chosenText: String? by remember { mutableStateOf(null) }
    val currentOnSuggestionChosen by rememberUpdatedState(onSuggestionChosen)

    LaunchedEffect(state, autoSuggest) {
        snapshotFlow { state.text.toString() }.collectLatest { text ->
            if (text == chosenText) {
                suggestions = null
            } else {
                chosenText = null
                suggestions = autoSuggest(text)
                highlightedIndex = 0
            }
        }
    }

    val choose: (T, SuggestionChosenAction) -> Unit = { item, action ->
        val name = getSuggestionName(item)
        chosenText = name
        suggestions = null
        state.setTextAndPlaceCursorAtEnd(name)
        currentOnSuggestionChosen(item, action)
    }

    val shownSuggestions = suggestions
    val expanded = hasFocus && (shownSuggestions != null) &&
        (shownSuggestions.isNotEmpty() || (noSuggestionsContent != null))

    Box(modifier, propagateMinConstraints = true) {
        textFieldProvider(
            state,
            Modifier
                .onFocusChanged { hasFocus = it.hasFocus }
                .onPreviewKeyEvent { event ->
                    val items = suggestions
                    if (!expanded || (event.type != KeyEventType.KeyDown) || items.isNullOrEmpty())
                        return@onPreviewKeyEvent false
                    when {
                        event.key == Key.DirectionDown -> highlightedIndex = (highlightedIndex + 1) % items.size
                        event.key == Key.DirectionUp -> highlightedIndex = (highlightedIndex - 1 + items.size) % items.size
                        KeyShortcut.esc.matches(event) -> suggestions = null
                        onSuggestionChosenKeyShortcuts.any { it.matches(event) } ->
                            choose(items[highlightedIndex.coerceIn(items.indices)], SuggestionChosenAction.KeyPress)
                        else -> return@onPreviewKeyEvent false
                    }
                    true
                }
        )
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { suggestions = null },
            properties = PopupProperties(focusable = false),
        ) {
            val items = shownSuggestions.orEmpty()
            if (items.isEmpty()) {
                noSuggestionsContent?.invoke()
            } else {
                val itemProvider = LocalAutoSuggestMenuItemProvider.current
                val highlight = MaterialTheme.colors.onSurface.copy(alpha = 0.12f)
                suggestionsContainer(items) { containerModifier ->
                    Column(containerModifier) {
                        items.forEachIndexed { index, item ->
                            itemProvider.ProvideDropdownMenuItem(
                                onClick = { choose(item, SuggestionChosenAction.Click) },
                                modifier = suggestionModifier(item).then(
                                    if (index == highlightedIndex) Modifier.background(highlight) else Modifier
                                ),
                            ) {
                                suggestionContent(item, getSuggestionName(item))
                            }
                        }
                    }
                }
            }
        }
    }
}
