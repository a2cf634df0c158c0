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
internal object ComposableSingletonsFitList_desktop {
    /**
     * Unlike the other icon lambdas, this one adds the theme's extra-small spacing as padding
     * around the pin icon.
     */
    internal val pushPinIcon: @Composable () -> Unit =
        @Composable {
            Icons.PushPin(modifier = Modifier.padding(IxlavikTheme.spacing.xsmall))
        }

    internal val openInNewIcon: @Composable () -> Unit =
        @Composable {
            Icons.OpenInNew()
        }

    internal val eveItemInfoIcon: @Composable () -> Unit =
        @Composable {
            Icons.EveItemInfo()
        }

    internal val copyIcon: @Composable () -> Unit =
        @Composable {
            Icons.Copy()
        }

    internal val copyWithOptionsIcon: @Composable () -> Unit =
        @Composable {
            Icons.CopyWithOptions()
        }

    internal val editIcon: @Composable () -> Unit =
        @Composable {
            Icons.Edit()
        }

    internal val hashtagIcon: @Composable () -> Unit =
        @Composable {
            Icons.Hashtag()
        }

    internal val duplicateIcon: @Composable () -> Unit =
        @Composable {
            Icons.Duplicate()
        }

    internal val deleteIcon: @Composable () -> Unit =
        @Composable {
            Icons.Delete()
        }

    /**
     * The click handler is a parameter rather than a captured value, so this single instance can
     * trigger whatever action the caller passes.
     */
    internal val importButton: @Composable (onClick: () -> Unit) -> Unit =
        @Composable { onClick ->
            IxlavikTheme.RaisedButtonWithText(text = "Import", onClick = onClick)
        }

    internal val importFromPyfaIcon: @Composable () -> Unit =
        @Composable {
            Icons.ImportFromPyfa()
        }

    internal val importFromFileIcon: @Composable () -> Unit =
        @Composable {
            Icons.ImportFromFile()
        }

    internal val pasteIcon: @Composable () -> Unit =
        @Composable {
            Icons.Paste()
        }

    /**
     * Same shape as the Import button, with only the label differing and the action arriving
     * through onClick.
     */
    internal val exportButton: @Composable (onClick: () -> Unit) -> Unit =
        @Composable { onClick ->
            IxlavikTheme.RaisedButtonWithText(text = "Export", onClick = onClick)
        }

    internal val shareIcon: @Composable () -> Unit =
        @Composable {
            Icons.Share()
        }
}
