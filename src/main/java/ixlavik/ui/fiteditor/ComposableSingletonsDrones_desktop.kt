/*
 * Keeps the drone slot icon and the empty drone row as shared values; the row reuses the icon
 * lambda rather than building its own.
 */
package ixlavik.ui.fiteditor

import androidx.compose.runtime.Composable
import compose.widgets.GridScope
import ixlavik.ui.Icons

internal object ComposableSingletonsDrones_desktop {
    internal val droneSlotIcon: @Composable () -> Unit = {
        Icons.DroneSlot()
    }

    internal val emptyDroneRow: @Composable GridScope.GridRowScope.() -> Unit = {
        EmptyRowContent(
            icon = droneSlotIcon,
            label = "Empty drone slot"
        )
    }
}
