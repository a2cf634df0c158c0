/*
 * The program's tooltips of styled text, shown through the compose library's tooltip modifier in
 * the theme's text style. The text is built only when the tooltip shows.
 */
package ixlavik.ui

import androidx.compose.material.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString

import compose.utils.EasyTooltipPlacement
import compose.utils.TooltipDefaults
import compose.utils.tooltip as composeTooltip

/**
 * Shows the text [tooltipContent] returns (if not null) as the element's tooltip, after the
 * pointer has rested on it for [delayMillis], placed by [tooltipPlacement].
 */
fun Modifier.tooltip(
    tooltipContent: (() -> AnnotatedString)?,
    delayMillis: Int = TooltipDefaults.delayMillis,
    tooltipPlacement: EasyTooltipPlacement = TooltipDefaults.placement,
    tooltipPopupModifier: Modifier = Modifier,
): Modifier = composeTooltip(
    tooltipContent = tooltipContent?.let { content ->
        { Text(content(), style = IxlavikTheme.textStyles.default) }
    },
    delayMillis = delayMillis,
    tooltipPlacement = tooltipPlacement,
    tooltipPopupModifier = tooltipPopupModifier,
)
