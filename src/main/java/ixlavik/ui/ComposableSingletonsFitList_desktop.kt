/*
 * Holds a fixed set of composable lambdas, each built once when the object is first used and then
 * reused by every caller. Most draw a single icon from Icons with no arguments. Two draw raised
 * text buttons whose click action is supplied at the call site. None capture outside state, so one
 * shared value can serve every use.
 */
package ixlavik.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

// Shared composable lambdas used by the fit list: icons and the import/export buttons.
internal object `ComposableSingletons$FitList_desktopKt` {
    /**
     * Unlike the other icon lambdas, this one adds the theme's extra-small spacing as padding
     * around the pin icon.
     */
    internal val `lambda$1311688009`: @Composable () -> Unit =
        @Composable {
            Icons.PushPin(modifier = Modifier.padding(IxlavikTheme.spacing.xsmall))
        }

    internal val `lambda$879309066`: @Composable () -> Unit =
        @Composable {
            Icons.OpenInNew()
        }

    internal val `lambda$-23932351`: @Composable () -> Unit =
        @Composable {
            Icons.EveItemInfo()
        }

    internal val `lambda$2035990146`: @Composable () -> Unit =
        @Composable {
            Icons.Copy()
        }

    internal val `lambda$-199054653`: @Composable () -> Unit =
        @Composable {
            Icons.CopyWithOptions()
        }

    internal val `lambda$1860867844`: @Composable () -> Unit =
        @Composable {
            Icons.Edit()
        }

    internal val `lambda$-374176955`: @Composable () -> Unit =
        @Composable {
            Icons.Hashtag()
        }

    internal val `lambda$1685745542`: @Composable () -> Unit =
        @Composable {
            Icons.Duplicate()
        }

    internal val `lambda$-549299257`: @Composable () -> Unit =
        @Composable {
            Icons.Delete()
        }

    /**
     * The click handler is a parameter rather than a captured value, so this single instance can
     * trigger whatever action the caller passes.
     */
    internal val `lambda$1388494547`: @Composable (onClick: () -> Unit) -> Unit =
        @Composable { onClick ->
            IxlavikTheme.RaisedButtonWithText(text = "Import", onClick = onClick)
        }

    internal val `lambda$-1688395068`: @Composable () -> Unit =
        @Composable {
            Icons.ImportFromPyfa()
        }

    internal val `lambda$-618405267`: @Composable () -> Unit =
        @Composable {
            Icons.ImportFromFile()
        }

    internal val `lambda$-315517876`: @Composable () -> Unit =
        @Composable {
            Icons.Paste()
        }

    /**
     * Same shape as the Import button, with only the label differing and the action arriving
     * through onClick.
     */
    internal val `lambda$-2015158324`: @Composable (onClick: () -> Unit) -> Unit =
        @Composable { onClick ->
            IxlavikTheme.RaisedButtonWithText(text = "Export", onClick = onClick)
        }

    internal val `lambda$-407361987`: @Composable () -> Unit =
        @Composable {
            Icons.Share()
        }
}
