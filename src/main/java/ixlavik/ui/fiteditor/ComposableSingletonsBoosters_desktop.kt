/*
 * Holds composable lambdas in one object so each is built once and reused: enable-all and
 * disable-all icons, a check icon and an empty booster row.
 */
package ixlavik.ui.fiteditor

import androidx.compose.material.Icon
import androidx.compose.material.icons.outlined.Check
import androidx.compose.runtime.Composable
import compose.widgets.GridScope
import ixlavik.ui.Icons

internal object ComposableSingletonsBoosters_desktop {
    internal val enableAllIcon: @Composable () -> Unit = {
        Icons.EnableAll()
    }

    internal val disableAllIcon: @Composable () -> Unit = {
        Icons.DisableAll()
    }

    /**
     * A null content description marks the check as decorative, so it has no spoken label.
     */
    internal val checkIcon: @Composable () -> Unit = {
        Icon(
            Icons.style.Check,
            contentDescription = null
        )
    }

    internal val emptyBoosterRow: @Composable GridScope.GridRowScope.() -> Unit = {
        EmptyRowContent(
            label = "Empty booster slot"
        )
    }
}
