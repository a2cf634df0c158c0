/*
 * Holds, as a single shared value, the row content drawn for an empty cargo slot.
 */
package ixlavik.ui.fiteditor

import androidx.compose.runtime.Composable
import compose.widgets.GridScope

internal object ComposableSingletonsCargohold {
    internal val emptyCargoRow: @Composable GridScope.GridRowScope.() -> Unit = {
        EmptyRowContent(
            label = "Empty cargo slot"
        )
    }
}
