/*
 * The look of a selectable element (selection colors and the box that draws them) and a holder
 * that tracks whether an element or any of its children has the keyboard focus.
 */
package compose.utils

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.material.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.isSpecified

/**
 * The colors of a selected element, when its list has the focus and when it doesn't. An
 * unspecified content color leaves the ambient one.
 */
@Immutable
class SelectionColors(
    val selectedBackground: Color,
    val selectedContent: Color,
    val unfocusedSelectedBackground: Color,
    val unfocusedSelectedContent: Color,
)

/**
 * Draws [content] on the selection background when [isSelected]; [drawFocused] chooses the focused
 * or unfocused colors (null counts as focused).
 */
@Composable
fun SelectableBox(
    isSelected: Boolean,
    selectionColors: SelectionColors,
    drawFocused: Boolean?,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    val focused = drawFocused ?: true
    val background = when {
        !isSelected -> Color.Transparent
        focused -> selectionColors.selectedBackground
        else -> selectionColors.unfocusedSelectedBackground
    }
    val contentColor = when {
        !isSelected -> Color.Unspecified
        focused -> selectionColors.selectedContent
        else -> selectionColors.unfocusedSelectedContent
    }
    Box(modifier.background(background)) {
        if (contentColor.isSpecified)
            CompositionLocalProvider(LocalContentColor provides contentColor, content = content)
        else
            content()
    }
}

/**
 * Tracks the focus of the element [modifier] is put on, or of any of its children.
 */
@Stable
class FocusStateHolder {
    var hasFocus by mutableStateOf(false)
        private set

    val modifier: Modifier = Modifier.onFocusChanged { hasFocus = it.hasFocus }
}

@Composable
fun rememberFocusStateHolder(): FocusStateHolder = remember { FocusStateHolder() }
