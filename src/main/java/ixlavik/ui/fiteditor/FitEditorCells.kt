/*
 * The fit editor grid's parts: its column widths (0 the enabled state, 1 the icon, 2 the name,
 * 3 power, 4 CPU, 5 range or slot, 6 the effect and 7 the price), a section's title row, the
 * content of an empty row, and the cells of a fitted item's row: its icon, its effects and its
 * price (shown while the price setting is on; an overridden price is italic). Also the tooltip that
 * lists the fit editor's key shortcuts.
 */
package ixlavik.ui.fiteditor

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import compose.input.isCommandMeta
import compose.localTextStyle
import compose.utils.tooltip
import compose.widgets.GridScope
import eve.data.EveItemType
import eve.data.types.ImplantType
import ixlavik.IxlavikContext
import ixlavik.fitting.items.Implant
import ixlavik.prices.PriceInfo
import ixlavik.ui.EveResourceImage
import ixlavik.ui.Icons
import ixlavik.ui.IxlavikTheme
import java.util.Locale

private val ColumnWidths = listOf(28.dp, 28.dp, Dp.Unspecified, 56.dp, 56.dp, 80.dp, 220.dp, 100.dp)

/** The number of columns of the fit editor grid. */
val FitEditorColumnCount = ColumnWidths.size

/**
 * The width of the fit editor grid's column [index]; Unspecified for the name column, which takes
 * what is left, and none for the price column while prices don't show.
 */
fun fitEditorColumnWidth(index: Int): Dp =
    if ((index == ColumnWidths.lastIndex) && !IxlavikContext.settings.prices.showInFitEditor) 0.dp else ColumnWidths[index]

/**
 * The title row of a section, with space above it unless it is the first.
 */
@Composable
fun GridScope.SectionTitleRow(rowIndex: Int, isFirst: Boolean, title: AnnotatedString) {
    inRow(rowIndex, Modifier.padding(top = if (isFirst) 0.dp else IxlavikTheme.spacing.xlarge)) {
        cell(0, FitEditorColumnCount - 1) {
            Column {
                Text(title, style = IxlavikTheme.textStyles.default.copy(fontWeight = FontWeight.Bold))
                Divider()
            }
        }
    }
}

/**
 * An empty row's content: its [icon], if any, and its [label].
 */
@Composable
fun GridScope.GridRowScope.EmptyRowContent(icon: (@Composable () -> Unit)? = null, label: String) {
    if (icon != null) cell(1) { icon() }
    cell(2, 3) {
        Text(label, color = localTextStyle().color.copy(alpha = ContentAlpha.disabled), maxLines = 1, style = localTextStyle())
    }
}

/**
 * The icon of an implant's type.
 */
@Composable
fun TypeIconCellContent(implant: Implant) {
    EveResourceImage(implant.type, contentDescription = implant.type.name, modifier = Modifier.fillMaxSize())
}

/**
 * The text of an implant type's slot.
 */
fun slotName(implantType: ImplantType) = "Slot ${implantType.slot}"

/**
 * The icon of an implant set.
 */
@Composable
fun ImplantSetIcon(modifier: Modifier = Modifier) {
    Icons.Layers(modifier = modifier)
}

/**
 * The effects of an item on the fit.
 */
@Composable
fun ItemEffectsCell(effects: String) {
    Text(effects, maxLines = 1, overflow = TextOverflow.Ellipsis, style = localTextStyle(), modifier = Modifier.tooltip(effects))
}

/**
 * The price cell (column 7) of [itemType]'s row, while prices show in the fit editor.
 */
@Composable
fun GridScope.GridRowScope.PriceCell(itemType: EveItemType) {
    if (IxlavikContext.settings.prices.showInFitEditor) {
        cell(7) {
            Price(IxlavikContext.eveItemPrices.priceInfoOf(itemType), textAlign = TextAlign.End, modifier = Modifier.fillMaxSize())
        }
    }
}

/**
 * A price in ISK, or nothing when it is unknown; an override is italic.
 */
@Composable
fun Price(info: PriceInfo?, modifier: Modifier = Modifier, textAlign: TextAlign? = null) {
    Text(
        text = info?.let { formatIsk(it.price) } ?: "",
        modifier = if (info?.isOverride == true) modifier.tooltip("Price override") else modifier,
        textAlign = textAlign,
        fontStyle = if (info?.isOverride == true) FontStyle.Italic else null,
        maxLines = 1,
        style = localTextStyle(),
    )
}

/**
 * For example 1234.5 gives "1,234.5 ISK", 2500000.0 gives "2.5M ISK".
 */
private fun formatIsk(price: Double): String {
    val (value, suffix) = when {
        price >= 1e9 -> price / 1e9 to "B"
        price >= 1e6 -> price / 1e6 to "M"
        else -> price to ""
    }
    return String.format(Locale.US, "%,.2f", value).trimEnd('0').trimEnd('.') + "$suffix ISK"
}

/** The name of the command key: Cmd on macOS, Ctrl elsewhere. */
private val Command = if (isCommandMeta) "Cmd" else "Ctrl"

private val KeyShortcutTexts = listOf(
    "Enter or double-click" to "Edit the row",
    "Esc" to "Stop editing",
    "Left / Right" to "Previous / next variant",
    "Space, click or middle-click the state" to "Toggle enabled",
    "Delete" to "Clear",
    "$Command-X / $Command-C / $Command-V" to "Cut / copy / paste",
    "$Command-I" to "Show info",
    "$Command-Z / $Command-Shift-Z" to "Undo / redo",
)

/**
 * Lists the fit editor's key shortcuts.
 */
@Composable
fun FitEditorKeyShortcutsTooltip() {
    Column {
        Text("Key shortcuts", style = IxlavikTheme.textStyles.tooltipHeading)
        for ((keys, action) in KeyShortcutTexts) {
            Text("$keys: $action", style = IxlavikTheme.textStyles.default)
        }
    }
}
