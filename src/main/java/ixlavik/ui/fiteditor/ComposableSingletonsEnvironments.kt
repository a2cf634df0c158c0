/*
 * Holds, as a single shared value, the row content drawn for an empty environment slot.
 */
package ixlavik.ui.fiteditor

import androidx.compose.runtime.Composable
import compose.widgets.GridScope

internal object ComposableSingletonsEnvironments {
    internal val emptyEnvironmentRow: @Composable GridScope.GridRowScope.() -> Unit = {
        EmptyRowContent(
            label = "Empty environment slot"
        )
    }
}
