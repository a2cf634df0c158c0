/*
 * The program's icons: each one draws a Material icon of the chosen style in the local content
 * color, with a content description naming what it stands for. The module and drone state icons
 * take their size from the theme.
 */
package ixlavik.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.icons.automirrored.outlined.OpenInNew
import androidx.compose.material.icons.automirrored.outlined.TrendingUp
import androidx.compose.material.icons.outlined.ArrowDownward
import androidx.compose.material.icons.outlined.ArrowUpward
import androidx.compose.material.icons.outlined.AttachMoney
import androidx.compose.material.icons.outlined.AutoFixHigh
import androidx.compose.material.icons.outlined.Autorenew
import androidx.compose.material.icons.outlined.BatteryChargingFull
import androidx.compose.material.icons.outlined.CheckBox
import androidx.compose.material.icons.outlined.CheckBoxOutlineBlank
import androidx.compose.material.icons.outlined.ContentCopy
import androidx.compose.material.icons.outlined.ContentCut
import androidx.compose.material.icons.outlined.ContentPaste
import androidx.compose.material.icons.outlined.ControlPointDuplicate
import androidx.compose.material.icons.outlined.CopyAll
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.DoneAll
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material.icons.outlined.ExposureNeg1
import androidx.compose.material.icons.outlined.ExposurePlus1
import androidx.compose.material.icons.outlined.FileOpen
import androidx.compose.material.icons.outlined.Flight
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material.icons.outlined.Inventory2
import androidx.compose.material.icons.outlined.Layers
import androidx.compose.material.icons.outlined.MoveToInbox
import androidx.compose.material.icons.outlined.PushPin
import androidx.compose.material.icons.outlined.RemoveDone
import androidx.compose.material.icons.outlined.Restore
import androidx.compose.material.icons.outlined.Science
import androidx.compose.material.icons.outlined.Share
import androidx.compose.material.icons.outlined.SystemUpdateAlt
import androidx.compose.material.icons.outlined.Tag
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector

import androidx.compose.material.icons.Icons as MaterialIcons

/**
 * The name matches Material's own Icons object, so Material's is imported as MaterialIcons, and a
 * bare Icons in this package (e.g. Icons.style.ArrowDropDown in the actions menu) means this
 * object.
 */
object Icons {

    /** The style of the Material icons the program draws. */
    val style = MaterialIcons.Outlined

    /** The style of the Material icons that mirror in right-to-left layouts. */
    val autoMirroredStyle = MaterialIcons.AutoMirrored.Outlined

    /**
     * Each public icon here ends in this call, either directly or through StateIcon, so none is
     * drawn without a content description.
     */
    @Composable
    private fun Draw(imageVector: ImageVector, contentDescription: String, modifier: Modifier) =
        Icon(imageVector = imageVector, contentDescription = contentDescription, modifier = modifier)

    /**
     * The theme size is chained after the caller's modifier, so it is measured inside whatever
     * constraints that modifier already sets; with no such constraint the icon is the theme's
     * 16.dp.
     */
    @Composable
    private fun StateIcon(imageVector: ImageVector, contentDescription: String, modifier: Modifier) =
        Draw(imageVector, contentDescription, modifier.size(IxlavikTheme.sizes.moduleOrDroneStateIconSize))

    /**
     * Each of the plain icons below pairs a Material image with a fixed description and passes the
     * caller's modifier through unchanged, so its size and padding come from the caller.
     */
    @Composable fun PushPin(modifier: Modifier = Modifier) = Draw(style.PushPin, "Pin", modifier)
    /**
     * This icon takes the auto-mirrored style, so its arrow flips in right-to-left layouts where
     * the style icons keep their direction.
     */
    @Composable fun OpenInNew(modifier: Modifier = Modifier) = Draw(autoMirroredStyle.OpenInNew, "Open in new window", modifier)
    /**
     * This icon draws the Material Info image, with "Show info" as its description.
     */
    @Composable fun EveItemInfo(modifier: Modifier = Modifier) = Draw(style.Info, "Show info", modifier)
    @Composable fun Copy(modifier: Modifier = Modifier) = Draw(style.ContentCopy, "Copy", modifier)
    @Composable fun CopyWithOptions(modifier: Modifier = Modifier) = Draw(style.CopyAll, "Copy with options", modifier)
    @Composable fun Edit(modifier: Modifier = Modifier) = Draw(style.Edit, "Edit", modifier)
    /**
     * This icon draws the Material Tag image but is described as "Tags".
     */
    @Composable fun Hashtag(modifier: Modifier = Modifier) = Draw(style.Tag, "Tags", modifier)
    @Composable fun Duplicate(modifier: Modifier = Modifier) = Draw(style.ControlPointDuplicate, "Duplicate", modifier)
    @Composable fun Delete(modifier: Modifier = Modifier) = Draw(style.Delete, "Delete", modifier)
    @Composable fun ImportFromPyfa(modifier: Modifier = Modifier) = Draw(style.SystemUpdateAlt, "Import from Pyfa", modifier)
    @Composable fun ImportFromFile(modifier: Modifier = Modifier) = Draw(style.FileOpen, "Import from file", modifier)
    @Composable fun Paste(modifier: Modifier = Modifier) = Draw(style.ContentPaste, "Paste", modifier)
    @Composable fun Share(modifier: Modifier = Modifier) = Draw(style.Share, "Share", modifier)
    @Composable fun Prices(modifier: Modifier = Modifier) = Draw(style.AttachMoney, "Prices", modifier)
    @Composable fun PackForBattle(modifier: Modifier = Modifier) = Draw(style.Inventory2, "Pack for battle", modifier)
    @Composable fun LoadCharges(modifier: Modifier = Modifier) = Draw(style.BatteryChargingFull, "Load charges", modifier)
    @Composable fun OptimizeFit(modifier: Modifier = Modifier) = Draw(style.AutoFixHigh, "Optimize fit", modifier)
    /**
     * The plus one and minus one icons are described as actions, "Add one" and "Remove one",
     * rather than by the numbers they show.
     */
    @Composable fun PlusOne(modifier: Modifier = Modifier) = Draw(style.ExposurePlus1, "Add one", modifier)
    @Composable fun MinusOne(modifier: Modifier = Modifier) = Draw(style.ExposureNeg1, "Remove one", modifier)
    @Composable fun MoveUp(modifier: Modifier = Modifier) = Draw(style.ArrowUpward, "Move up", modifier)
    @Composable fun MoveDown(modifier: Modifier = Modifier) = Draw(style.ArrowDownward, "Move down", modifier)
    @Composable fun Cut(modifier: Modifier = Modifier) = Draw(style.ContentCut, "Cut", modifier)
    @Composable fun AddToCargo(modifier: Modifier = Modifier) = Draw(style.MoveToInbox, "Add to cargo", modifier)
    @Composable fun EditMutation(modifier: Modifier = Modifier) = Draw(style.Science, "Edit mutation", modifier)
    @Composable fun RevertMutation(modifier: Modifier = Modifier) = Draw(style.Restore, "Revert mutation", modifier)
    @Composable fun EnableAll(modifier: Modifier = Modifier) = Draw(style.DoneAll, "Enable all", modifier)
    @Composable fun DisableAll(modifier: Modifier = Modifier) = Draw(style.RemoveDone, "Disable all", modifier)
    /**
     * The drone slot is drawn with the Material Flight image.
     */
    @Composable fun DroneSlot(modifier: Modifier = Modifier) = Draw(style.Flight, "Drone slot", modifier)
    /**
     * The Layers image is described as "Implant set", so this icon is read as an implant set, not
     * by the image's name.
     */
    @Composable fun Layers(modifier: Modifier = Modifier) = Draw(style.Layers, "Implant set", modifier)
    /**
     * Spool-up cycles is a state icon, so it gets the theme size, and it uses the mirrored
     * TrendingUp image, whose rising line flips in right-to-left layouts.
     */
    @Composable fun SpoolupCycles(modifier: Modifier = Modifier) = StateIcon(autoMirroredStyle.TrendingUp, "Spool-up cycles", modifier)
    /**
     * Adaptation cycles is also a state icon, but its Autorenew image comes from the plain style
     * and does not mirror.
     */
    @Composable fun AdaptationCycles(modifier: Modifier = Modifier) = StateIcon(style.Autorenew, "Adaptation cycles", modifier)

    /** A checked box while [enabled], an empty one otherwise. */
    @Composable
    fun ItemEnabledState(enabled: Boolean, modifier: Modifier = Modifier) =
        if (enabled)
            /**
             * The description follows the state, "Enabled" or "Disabled", so it is read as the
             * item's current state, not as the action that a click would take.
             */
            Draw(style.CheckBox, "Enabled", modifier)
        else
            Draw(style.CheckBoxOutlineBlank, "Disabled", modifier)
}
