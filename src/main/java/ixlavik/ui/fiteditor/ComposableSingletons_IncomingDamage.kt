/*
 * Holds, as a single shared value, the row content drawn for an empty damage slot.
 */
package ixlavik.ui.fiteditor

import androidx.compose.runtime.Composable
import compose.widgets.GridScope

internal object `ComposableSingletons$IncomingDamageKt` {
    internal val `lambda$271434469`: @Composable GridScope.GridRowScope.() -> Unit = {
        EmptyRowContent(
            label = "Empty damage slot"
        )
    }
}
