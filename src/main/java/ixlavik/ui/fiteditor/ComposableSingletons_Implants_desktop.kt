/*
 * Keeps an implant set icon and the empty implant row as shared composable values, each built once
 * in this object.
 */
package ixlavik.ui.fiteditor

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import compose.widgets.GridScope

internal object `ComposableSingletons$Implants_desktopKt` {
    /**
     * The icon fills whatever size its parent gives it.
     */
    internal val `lambda$-741893134`: @Composable () -> Unit = {
        ImplantSetIcon(modifier = Modifier.fillMaxSize())
    }

    internal val `lambda$480866944`: @Composable GridScope.GridRowScope.() -> Unit = {
        EmptyRowContent(
            label = "Empty implant slot"
        )
    }
}
