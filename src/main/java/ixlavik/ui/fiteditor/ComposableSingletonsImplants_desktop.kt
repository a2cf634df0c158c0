/*
 * Keeps an implant set icon and the empty implant row as shared composable values, each built once
 * in this object.
 */
package ixlavik.ui.fiteditor

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import compose.widgets.GridScope

internal object ComposableSingletonsImplants_desktop {
    /**
     * The icon fills whatever size its parent gives it.
     */
    internal val implantSetIcon: @Composable () -> Unit = {
        ImplantSetIcon(modifier = Modifier.fillMaxSize())
    }

    internal val emptyImplantRow: @Composable GridScope.GridRowScope.() -> Unit = {
        EmptyRowContent(
            label = "Empty implant slot"
        )
    }
}
