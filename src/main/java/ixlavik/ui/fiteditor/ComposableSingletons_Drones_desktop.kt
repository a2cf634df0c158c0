/*
 * Keeps the drone slot icon and the empty drone row as shared values; the row reuses the icon
 * lambda rather than building its own.
 */
package ixlavik.ui.fiteditor

import androidx.compose.runtime.Composable
import compose.widgets.GridScope
import ixlavik.ui.Icons

internal object `ComposableSingletons$Drones_desktopKt` {
    internal val `lambda$-1595593752`: @Composable () -> Unit = {
        Icons.DroneSlot()
    }

    internal val `lambda$-1423635639`: @Composable GridScope.GridRowScope.() -> Unit = {
        EmptyRowContent(
            icon = `lambda$-1595593752`,
            label = "Empty drone slot"
        )
    }
}
