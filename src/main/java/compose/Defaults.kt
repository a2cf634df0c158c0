/*
 * Library defaults read from the ambient Material theme: the selection colors and the current text
 * style.
 */
package compose

import androidx.compose.material.LocalTextStyle
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.text.TextStyle
import compose.utils.SelectionColors

/**
 * Selection colors from the theme: primary when focused, a faded primary when not.
 */
@Composable
fun defaultSelectionColors(): SelectionColors {
    val colors = MaterialTheme.colors
    return SelectionColors(
        selectedBackground = colors.primary,
        selectedContent = colors.onPrimary,
        unfocusedSelectedBackground = colors.primary.copy(alpha = 0.3f).compositeOver(colors.surface),
        unfocusedSelectedContent = Color.Unspecified,
    )
}

/**
 * The text style in effect at this point of the composition.
 */
@Composable
fun localTextStyle(): TextStyle = LocalTextStyle.current
