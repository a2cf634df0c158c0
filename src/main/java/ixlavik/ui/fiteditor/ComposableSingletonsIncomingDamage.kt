/*
 * Holds, as a single shared value, the row content drawn for an empty damage slot.
 */
package ixlavik.ui.fiteditor

import androidx.compose.runtime.Composable
import compose.widgets.GridScope

internal object ComposableSingletonsIncomingDamage {
    internal val emptyDamageRow: @Composable GridScope.GridRowScope.() -> Unit = {
        EmptyRowContent(
            label = "Empty damage slot"
        )
    }
}
