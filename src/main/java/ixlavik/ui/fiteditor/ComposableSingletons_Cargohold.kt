/*
 * Holds, as a single shared value, the row content drawn for an empty cargo slot.
 */
package ixlavik.ui.fiteditor

import androidx.compose.runtime.Composable
import compose.widgets.GridScope

internal object `ComposableSingletons$CargoholdKt` {
    internal val `lambda$-1838777960`: @Composable GridScope.GridRowScope.() -> Unit = {
        EmptyRowContent(
            label = "Empty cargo slot"
        )
    }
}
