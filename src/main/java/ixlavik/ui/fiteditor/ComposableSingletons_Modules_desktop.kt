/*
 * Holds two icon lambdas, one for spool-up cycles and one for adaptation cycles, each created once
 * and reused.
 */
package ixlavik.ui.fiteditor

import androidx.compose.runtime.Composable
import ixlavik.ui.Icons

internal object `ComposableSingletons$Modules_desktopKt` {
    internal val `lambda$-718270074`: @Composable () -> Unit = {
        Icons.SpoolupCycles()
    }

    internal val `lambda$942015537`: @Composable () -> Unit = {
        Icons.AdaptationCycles()
    }
}
