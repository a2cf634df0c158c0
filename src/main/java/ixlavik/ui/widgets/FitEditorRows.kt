/*
 * Rows of the fit editor grid. A slot row shows its item content until it is edited (double-click
 * or Enter), then its editing content until that completes or is cancelled (Esc). It takes the
 * focus on click, runs its context actions from the menu a right-click opens and by their key
 * shortcuts, and has the caller's key shortcuts; with a warning it is drawn on the error color
 * and shows the warning as its tooltip. A header row's cells are titled by text.
 */
package ixlavik.ui.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CursorDropdownMenu
import androidx.compose.material.Divider
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.isSecondaryPressed
import androidx.compose.ui.input.pointer.onPointerEvent
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import compose.input.KeyShortcut
import compose.utils.tooltip
import compose.widgets.GridScope
import compose.widgets.HeaderRowScope
import ixlavik.ui.IxlavikTheme
import ixlavik.ui.base
import ixlavik.ui.fiteditor.SlotContextAction
import kotlinx.coroutines.launch

/**
 * A row of a slot: [itemContent] until edited, then [editingContent], which calls its argument when
 * the editing is over.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun GridScope.SlotRow(
    modifier: Modifier = Modifier,
    contextActions: List<SlotContextAction> = emptyList(),
    keyShortcuts: Modifier = Modifier,
    warningText: String? = null,
    editingContent: @Composable GridScope.GridRowScope.(onEditingCompleted: () -> Unit) -> Unit,
    itemContent: @Composable GridScope.GridRowScope.() -> Unit,
) {
    var isEditing by remember { mutableStateOf(false) }
    var isFocused by remember { mutableStateOf(false) }
    var isContextMenuShown by remember { mutableStateOf(false) }
    val focusRequester = remember { FocusRequester() }
    val coroutineScope = rememberCoroutineScope()
    val run = { action: SlotContextAction ->
        coroutineScope.launch { action.action() }
        Unit
    }
    val onEditingCompleted = remember { { isEditing = false } }
    val actions = contextActions.filter { it !== SlotContextAction.separator }

    inRow(
        rowIndex = 0,
        modifier = modifier
            .background(
                when {
                    warningText != null -> IxlavikTheme.colors.base.errorBackground
                    isFocused -> MaterialTheme.colors.primary.copy(alpha = 0.15f)
                    else -> MaterialTheme.colors.surface
                }
            )
            .then(if (warningText != null) Modifier.tooltip(warningText) else Modifier)
            .onPointerEvent(PointerEventType.Press) { event ->
                if (!isEditing) focusRequester.requestFocus()
                if (event.buttons.isSecondaryPressed) isContextMenuShown = true
            }
            .pointerInput(Unit) {
                detectTapGestures(onDoubleTap = { isEditing = true })
            }
            .onFocusChanged { isFocused = it.isFocused }
            .onKeyEvent { event ->
                if (isEditing) return@onKeyEvent false
                val action = actions.find { action -> action.keyShortcuts.any { it.matches(event) } }
                val startsEditing = KeyShortcut.anyEnter().matches(event)
                if ((action == null) && !startsEditing) return@onKeyEvent false
                if (event.type == KeyEventType.KeyDown) {
                    if (action != null) run(action) else isEditing = true
                }
                true
            }
            .then(if (isEditing) Modifier else keyShortcuts)
            .focusRequester(focusRequester)
            .focusable(),
    ) {
        if (isEditing) editingContent(onEditingCompleted) else itemContent()
    }

    // Back from editing, the row takes the focus again
    var wasEditing by remember { mutableStateOf(false) }
    LaunchedEffect(isEditing) {
        if (wasEditing && !isEditing) focusRequester.requestFocus()
        wasEditing = isEditing
    }

    CursorDropdownMenu(expanded = isContextMenuShown, onDismissRequest = { isContextMenuShown = false }) {
        for (action in contextActions) {
            if (action === SlotContextAction.separator) {
                Divider()
            } else {
                DropdownMenuItem(onClick = {
                    isContextMenuShown = false
                    focusRequester.requestFocus()
                    run(action)
                }) {
                    Box(Modifier.padding(end = IxlavikTheme.spacing.medium).size(24.dp)) { action.icon?.invoke() }
                    Text(action.displayName, style = IxlavikTheme.textStyles.default)
                }
            }
        }
    }
}

/**
 * A header cell titled [text].
 */
@Composable
fun HeaderRowScope.TextCell(cellIndex: Int, text: String) {
    cell(cellIndex) {
        Text(text, maxLines = 1, style = IxlavikTheme.textStyles.caption)
    }
}
