/*
 * Builds the About dialog: AboutDialog keeps a remembered flag that the desktop About handler sets
 * to true. While the flag is set, it shows an InnerDialog whose body is AboutDialogContent and
 * brings the parent window forward. Closing or dismissing the dialog clears the flag. The content
 * stacks a version heading, a line that swaps the build number for the launch count on hover, a
 * random quote, a notice text and the running Java runtime's details, separated by dividers.
 */
package ixlavik.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import compose.utils.SingleLineText
import compose.utils.VSpacer
import java.awt.Desktop
import java.awt.Window
import ixlavik.ui.widgets.DialogInitiallyFocusedButton
import ixlavik.ui.widgets.InnerDialog

/**
 * Each raw string goes through trimIndent, so its blank first and last lines and the shared
 * leading indentation are dropped before display.
 */
private val ArilouQuotes = listOf(
    """
        Hello my little one. I am so pleased to see you!
        You have done well for yourself.
        It is gratifying.
         """.trimIndent(),
    """
        Hello my clever child. We have met again and I am pleased.
        Your people are so beautiful... so unspoiled.
        """.trimIndent(),
    """
        Did you desire this meeting, Captain, or did we?
        """.trimIndent(),
    """
        Hello. We are pleased to see you again.
        Have you any numbness yet?
        Good. It should be too soon for that. Too soon by far.
        """.trimIndent(),
    """
        Last night as you slept, I touched your face and you smiled!...
        but now you frown. A pity. Smiling is healthier.
        """.trimIndent(),
    """
        The enemy of your enemy is your friend... at least for a time.
        """.trimIndent(),
    """
        Human. You flail at the wind. Cease your violence.
        Would you hurt your pet? Your child? Your beast?
        Please... rethink your posture.
        """.trimIndent(),
)

@Composable
fun AboutDialog(parentWindow: Window) {
    // Starts false and is set true only by the About handler registered below, so the dialog never
    // appears on first composition.
    var showAboutDialog by remember { mutableStateOf(false) }
    if (showAboutDialog) {
        // The confirm action and the dismiss request both just clear the flag, which removes the
        // dialog from composition on the next recomposition.
        InnerDialog(
            text = "Close",
            initialFocus = DialogInitiallyFocusedButton.Confirm,
            modifier = Modifier.width(IxlavikTheme.sizes.aboutDialogWidth),
            onDismissRequest = { showAboutDialog = false },
            onConfirm = { showAboutDialog = false },
            onDismiss = null,
        ) {
            AboutDialogContent(it)
        }
        // Keyed on Unit, this runs once each time the dialog enters composition, raising the
        // parent window so the dialog shows above other windows.
        LaunchedEffect(Unit) {
            parentWindow.toFront()
        }
    }
    // Show the dialog when the system's "About" menu item is selected
    LaunchedEffect(Unit) {
        // The handler is installed only where the Desktop API exists and supports APP_ABOUT.
        // Elsewhere nothing in this code sets the flag, so the dialog cannot open.
        if (Desktop.isDesktopSupported()) {
            val desktop = Desktop.getDesktop()
            if (desktop.isSupported(Desktop.Action.APP_ABOUT)) {
                desktop.setAboutHandler { showAboutDialog = true }
            }
        }
    }
}

@Composable
fun AboutDialogContent(modifier: Modifier) {
    Column(modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
        SingleLineText(
            text = "Ixlavik 1.10.0-beta01",
            style = IxlavikTheme.textStyles.largeHeading.copy(fontWeight = FontWeight.Bold),
        ) // app name, version number

        // Build number; the number of app launches when hovered
        VSpacer(IxlavikTheme.spacing.small)
        BuildOrLaunchCount()

        // A random Arilou quote
        VSpacer(IxlavikTheme.spacing.xlarge)
        // remember keeps the same random quote across recompositions while the content stays
        // composed. Reopening the dialog composes it afresh and may pick a different one.
        val quote = remember { ArilouQuotes.random() }
        Text(text = quote, textAlign = TextAlign.Center)

        VSpacer(IxlavikTheme.spacing.xlarge)
        Divider()

        // Copyright notice
        VSpacer(IxlavikTheme.spacing.xlarge)
        Text(
            """
|Ixlavik displays icons from EVE Online
|©2026 Fenris Creations. All rights reserved.
|
|EVE Online® and Fenris Creations™ and all related logos and other elements are trademarks of Fenris Creations."""
                .trimMargin(),
            textAlign = TextAlign.Center,
            style = IxlavikTheme.textStyles.caption,
        )

        VSpacer(IxlavikTheme.spacing.xlarge)
        Divider()

        // java version
        VSpacer(IxlavikTheme.spacing.xlarge)
        // System.getProperty returns null for a missing property, and the template then prints the
        // text null in its place.
        val javaVersion =
            "${System.getProperty("java.runtime.name")} ${System.getProperty("java.version")} by ${System.getProperty("java.vendor")}"
        Text(text = javaVersion, textAlign = TextAlign.Center, style = IxlavikTheme.textStyles.caption)
    }
}

@Composable
private fun BuildOrLaunchCount() {
    // The same interaction source feeds the Box's hoverable modifier and the hovered state read
    // inside it.
    val interactionSource = remember { MutableInteractionSource() }
    Box(
        Modifier
            .fillMaxWidth()
            .hoverable(interactionSource = interactionSource),
        contentAlignment = Alignment.Center,
    ) {
        val hovered by interactionSource.collectIsHoveredAsState()
        // The two AnimatedVisibility blocks use opposite conditions, so one line fades out while
        // the other fades in at the same centered spot.
        AnimatedVisibility(visible = !hovered, enter = fadeIn(), exit = fadeOut()) {
            Text("Build: ${ConstantAutogenerated.getGitCommitCount()}")
        }
        AnimatedVisibility(visible = hovered, enter = fadeIn(), exit = fadeOut()) {
            Text("Launches: ${getLaunchCount()}")
        }
    }
}
