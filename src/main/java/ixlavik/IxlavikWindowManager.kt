/*
 * The program's secondary windows: one item-info window per item type asked for, showing the
 * item's name and its attribute values. The window manager is handed down through
 * LocalIxlavikWindowManager; its Windows() is composed in the main window, so a child window opens
 * centered on it and closes with Esc, the close shortcut or the window's own close button.
 */
package ixlavik

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Window
import compose.utils.SingleLineText
import compose.utils.closeDialog
import compose.utils.rememberCenteredChildWindowState
import eve.data.Attribute
import eve.data.AttributeUnit
import eve.data.AttributeValues
import eve.data.EveItemType
import eve.data.toDecimalWithSignificantDigitsAtMost
import ixlavik.ui.IxlavikTheme

val LocalIxlavikWindowManager = staticCompositionLocalOf<IxlavikWindowManager> { error("No IxlavikWindowManager provided") }

class IxlavikWindowManager {

    /** The item types whose info windows are open, in the order they were opened. */
    private val itemInfoWindows = mutableStateListOf<EveItemType>()

    /** Opens the info window of [itemType], unless it is open already. */
    fun showItemInfoWindow(itemType: EveItemType) {
        if (itemType !in itemInfoWindows) itemInfoWindows.add(itemType)
    }

    /** Composes the open windows. */
    @Composable
    fun Windows() {
        for (itemType in itemInfoWindows) {
            key(itemType) {
                ItemInfoWindow(itemType, onCloseRequest = { itemInfoWindows.remove(itemType) })
            }
        }
    }
}

@Composable
private fun ItemInfoWindow(itemType: EveItemType, onCloseRequest: () -> Unit) {
    Window(
        onCloseRequest = onCloseRequest,
        state = rememberCenteredChildWindowState(DpSize(420.dp, 480.dp)),
        title = itemType.name,
        onKeyEvent = closeDialog(onCloseRequest),
    ) {
        Surface(Modifier.fillMaxSize()) {
            ItemInfoContent(itemType)
        }
    }
}

@Composable
private fun ItemInfoContent(itemType: EveItemType) {
    val attributes = IxlavikContext.eveData.attributes
    Column(Modifier.verticalScroll(rememberScrollState()).padding(IxlavikTheme.spacing.xlarge)) {
        SingleLineText(itemType.name, style = IxlavikTheme.textStyles.largeHeading)
        for (attributeId in itemType.attributeValues.attributeIds.sorted()) {
            val attribute = attributes[attributeId]
            val value = itemType.attributeValues.doubleValueOf(attribute)
            val text = when (attribute.unit) {
                AttributeUnit.Resonance -> "${((1 - value) * 100).toDecimalWithSignificantDigitsAtMost(4)}${attribute.unit.symbol}"
                null -> value.toDecimalWithSignificantDigitsAtMost(6)
                else -> "${value.toDecimalWithSignificantDigitsAtMost(6)} ${attribute.unit.symbol}".trimEnd()
            }
            Row(Modifier.padding(top = IxlavikTheme.spacing.small)) {
                Text("${attribute.displayName ?: attribute.name}: ", style = IxlavikTheme.textStyles.default)
                Text(text, style = IxlavikTheme.textStyles.default)
            }
        }
    }
}

private fun <T> AttributeValues.doubleValueOf(attribute: Attribute<T>): Double = attribute.valueToDouble(get(attribute))
