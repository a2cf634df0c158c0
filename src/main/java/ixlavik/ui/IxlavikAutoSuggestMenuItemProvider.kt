/*
 * Gives every auto-suggest dropdown row the app's look: a DropdownMenuItem whose padding is only
 * the theme's horizontal edge margin, with the theme's default text style applied to the caller's
 * content.
 */
package ixlavik.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.ProvideTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import compose.widgets.AutoSuggestMenuItemProvider
import compose.widgets.DropdownMenuItem

val IxlavikAutoSuggestMenuItemProvider: AutoSuggestMenuItemProvider = object : AutoSuggestMenuItemProvider {
    @Composable
    override fun ProvideDropdownMenuItem(
        onClick: () -> Unit,
        modifier: Modifier,
        content: @Composable (RowScope.() -> Unit)
    ) {
        DropdownMenuItem(
            onClick = onClick,
            modifier = modifier,
            contentPadding = PaddingValues(
                horizontal = IxlavikTheme.spacing.horizontalEdgeMargin,
            ),
        ) {
            // Wrapping the content here makes suggestion text inherit the default style unless it
            // sets its own.
            ProvideTextStyle(IxlavikTheme.textStyles.default) {
                content()
            }
        }
    }
}
