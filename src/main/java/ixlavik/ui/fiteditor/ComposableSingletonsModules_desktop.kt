/*
 * Holds two icon lambdas, one for spool-up cycles and one for adaptation cycles, each created once
 * and reused.
 */
package ixlavik.ui.fiteditor

import androidx.compose.runtime.Composable
import ixlavik.ui.Icons

internal object ComposableSingletonsModules_desktop {
    internal val spoolupCyclesIcon: @Composable () -> Unit = {
        Icons.SpoolupCycles()
    }

    internal val adaptationCyclesIcon: @Composable () -> Unit = {
        Icons.AdaptationCycles()
    }
}
