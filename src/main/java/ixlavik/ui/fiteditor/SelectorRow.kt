/*
 * The editing content of a fit editor row: an auto-suggest field to type an item's name in, and a
 * button that opens the market tree, whose groups unfold by click and whose item types (those that
 * pass the filter) are chosen by click. Choosing a suggestion or a tree item selects it; Esc, or
 * the field losing the focus while the tree is closed, cancels the editing. Also the parts that
 * suggestion rows are drawn with.
 */
package ixlavik.ui.fiteditor

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.input.TextFieldLineLimits
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.material.ContentAlpha
import androidx.compose.material.DropdownMenu
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import compose.input.KeyShortcut
import compose.input.PhysicalKey
import compose.localTextStyle
import compose.widgets.AutoSuggestTextField
import compose.widgets.GridScope
import compose.widgets.LocalAutoSuggestMenuItemProvider
import eve.data.EveItemType
import eve.data.ImplantSet
import eve.data.MarketGroup
import eve.data.types.ImplantType
import ixlavik.ui.EveResourceImage
import ixlavik.ui.IxlavikTheme

/**
 * The editing row of a slot: the item typed and chosen from [autoSuggest]'s suggestions, or picked
 * in the market tree of [marketGroups] (item types passing [itemFilter]), goes to [onItemSelected].
 * With [preferNameMatches], suggestions whose names start with the typed text come first.
 */
@Composable
fun GridScope.GridRowScope.SelectorRow(
    onItemSelected: (Any) -> Unit,
    onEditingCancelled: () -> Unit,
    autoSuggest: suspend (String) -> List<Any>,
    autoSuggestItemToString: (Any) -> String,
    autoSuggestItemContent: @Composable RowScope.(Any, String, isMarketTreeItem: Boolean) -> Unit,
    hint: String,
    marketGroups: List<MarketGroup>,
    itemFilter: (EveItemType) -> Boolean,
    preferNameMatches: Boolean,
) {
    val suggestions = remember(autoSuggest, preferNameMatches, autoSuggestItemToString) {
        if (!preferNameMatches) autoSuggest
        else { query: String ->
            autoSuggest(query).sortedBy { !autoSuggestItemToString(it).startsWith(query.trim(), ignoreCase = true) }
        }
    }
    val currentOnEditingCancelled by rememberUpdatedState(onEditingCancelled)
    var isMarketTreeOpen by remember { mutableStateOf(false) }
    var hadFocus by remember { mutableStateOf(false) }
    val focusRequester = remember { FocusRequester() }
    val textFieldState = rememberTextFieldState()
    val density = LocalDensity.current
    var rowWidth by remember { mutableStateOf(0.dp) }
    cell(1, FitEditorColumnCount - 1) {
        Row(Modifier.onSizeChanged { rowWidth = with(density) { it.width.toDp() } }, verticalAlignment = Alignment.CenterVertically) {
            AutoSuggestTextField(
                state = textFieldState,
                autoSuggest = suggestions,
                getSuggestionName = autoSuggestItemToString,
                onSuggestionChosen = { item, _ -> onItemSelected(item) },
                textFieldProvider = { state, modifier -> SelectorTextField(state, hint, modifier.focusRequester(focusRequester)) },
                modifier = Modifier
                    .weight(1f)
                    .onFocusChanged {
                        if (hadFocus && !it.hasFocus && !isMarketTreeOpen) currentOnEditingCancelled()
                        hadFocus = it.hasFocus
                    }
                    .onKeyEvent { event ->
                        if (!KeyShortcut.esc.matches(event)) return@onKeyEvent false
                        if (event.type == KeyEventType.KeyDown) currentOnEditingCancelled()
                        true
                    },
                onSuggestionChosenKeyShortcuts = KeyShortcut.anyEnter() + KeyShortcut(PhysicalKey.Tab),
                suggestionContent = { item, text -> autoSuggestItemContent(item, text, false) },
                // As wide as the row and its rows' edge margin past it, so that the suggestions'
                // columns line up under the grid's
                suggestionsContainer = { _, content -> content(Modifier.width(rowWidth + IxlavikTheme.spacing.horizontalEdgeMargin)) },
            )
            Box {
                TextButton(
                    onClick = { isMarketTreeOpen = !isMarketTreeOpen },
                    // Clicking it leaves the focus in the field, so that the editing goes on.
                    modifier = Modifier.focusProperties { canFocus = false },
                ) {
                    Text("Market")
                }
                MarketTree(
                    expanded = isMarketTreeOpen,
                    onDismissRequest = {
                        isMarketTreeOpen = false
                        focusRequester.requestFocus()
                    },
                    marketGroups = marketGroups,
                    itemFilter = itemFilter,
                    onItemSelected = { isMarketTreeOpen = false; onItemSelected(it) },
                    itemContent = { autoSuggestItemContent(it, it.name, true) },
                )
            }
        }
    }
    LaunchedEffect(focusRequester) {
        focusRequester.requestFocus()
    }
}

@Composable
private fun SelectorTextField(state: TextFieldState, hint: String, modifier: Modifier) {
    val textStyle = localTextStyle().merge(IxlavikTheme.textStyles.default)
    BasicTextField(
        state = state,
        modifier = modifier.fillMaxWidth(),
        textStyle = textStyle,
        lineLimits = TextFieldLineLimits.SingleLine,
        decorator = { innerTextField ->
            Box {
                if (state.text.isEmpty()) {
                    Text(hint, style = textStyle.copy(color = textStyle.color.copy(alpha = ContentAlpha.disabled)), maxLines = 1)
                }
                innerTextField()
            }
        },
    )
}

/**
 * The market tree in a dropdown: groups that unfold on click, and the item types in them.
 */
@Composable
private fun MarketTree(
    expanded: Boolean,
    onDismissRequest: () -> Unit,
    marketGroups: List<MarketGroup>,
    itemFilter: (EveItemType) -> Boolean,
    onItemSelected: (EveItemType) -> Unit,
    itemContent: @Composable RowScope.(EveItemType) -> Unit,
) {
    val unfolded = remember { mutableStateListOf<MarketGroup>() }
    DropdownMenu(expanded = expanded, onDismissRequest = onDismissRequest) {
        marketGroups.forEach { MarketTreeGroup(it, 0, unfolded, itemFilter, onItemSelected, itemContent) }
    }
}

@Composable
private fun MarketTreeGroup(
    group: MarketGroup,
    depth: Int,
    unfolded: SnapshotStateList<MarketGroup>,
    itemFilter: (EveItemType) -> Boolean,
    onItemSelected: (EveItemType) -> Unit,
    itemContent: @Composable RowScope.(EveItemType) -> Unit,
) {
    if (!group.hasItems(itemFilter)) return
    val itemProvider = LocalAutoSuggestMenuItemProvider.current
    val isUnfolded = group in unfolded
    itemProvider.ProvideDropdownMenuItem(
        onClick = { if (isUnfolded) unfolded.remove(group) else unfolded.add(group) },
        modifier = Modifier.padding(start = IxlavikTheme.spacing.xlarge * depth),
    ) {
        Text("${if (isUnfolded) "\u25BE" else "\u25B8"} ${group.name}", maxLines = 1)
    }
    if (isUnfolded) {
        group.children.forEach { MarketTreeGroup(it, depth + 1, unfolded, itemFilter, onItemSelected, itemContent) }
        group.itemTypes.filter(itemFilter).forEach { itemType ->
            itemProvider.ProvideDropdownMenuItem(
                onClick = { onItemSelected(itemType) },
                modifier = Modifier.padding(start = IxlavikTheme.spacing.xlarge * (depth + 1)),
            ) {
                itemContent(itemType)
            }
        }
    }
}

private fun MarketGroup.hasItems(itemFilter: (EveItemType) -> Boolean): Boolean =
    itemTypes.any(itemFilter) || children.any { it.hasItems(itemFilter) }

/**
 * Holds a suggestion's icon.
 */
@Composable
fun DefaultSuggestedIconContainer(content: @Composable () -> Unit) {
    Box(Modifier.padding(end = IxlavikTheme.spacing.medium).size(24.dp)) {
        content()
    }
}

/**
 * The icon of a suggested item type.
 */
@Composable
fun DefaultSuggestedEveItemTypeIcon(itemType: EveItemType) {
    DefaultSuggestedIconContainer {
        EveResourceImage(itemType, contentDescription = itemType.name)
    }
}

/**
 * A suggested item type: its icon and [text].
 */
@Composable
fun RowScope.DefaultSuggestedEveItemTypeContent(itemType: EveItemType, text: String) {
    DefaultSuggestedEveItemTypeIcon(itemType)
    Text(text, Modifier.weight(1f), maxLines = 1, overflow = TextOverflow.Ellipsis)
}

@Composable
fun SuggestedImplantText(implantType: ImplantType, modifier: Modifier = Modifier) {
    Text(implantType.name, modifier.padding(end = IxlavikTheme.spacing.medium), maxLines = 1, overflow = TextOverflow.Ellipsis)
}

@Composable
fun SuggestedImplantSetText(implantSet: ImplantSet, modifier: Modifier = Modifier) {
    Text("${implantSet.displayName} (set of ${implantSet.implantTypes.size})", modifier.padding(end = IxlavikTheme.spacing.medium), maxLines = 1, overflow = TextOverflow.Ellipsis)
}

/**
 * A suggestion's text in a column of [width], lined up with the grid's column of that width.
 */
@Composable
fun SuggestedItemColumnText(text: String?, width: Dp) {
    Text(text ?: "", Modifier.width(width), maxLines = 1, overflow = TextOverflow.Ellipsis)
}
