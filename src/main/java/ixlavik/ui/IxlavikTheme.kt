/*
 * The program's theme: fixed text styles, spacing, sizes and colors that are read both inside and
 * outside of composition (e.g. while building tooltip text), the raised text button, and the
 * IxlavikTheme composable that applies the colors and text style and gives every auto-suggest
 * field the app's menu item provider.
 */
package ixlavik.ui

import androidx.compose.material.Button
import androidx.compose.material.Colors
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ProvideTextStyle
import androidx.compose.material.Text
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import compose.widgets.LocalAutoSuggestMenuItemProvider

object IxlavikTheme {

    val textStyles = TextStyles

    object TextStyles {
        val default = TextStyle(fontSize = 13.sp)
        val tooltipHeading = default.copy(fontWeight = FontWeight.Bold)
        val largeHeading = TextStyle(fontSize = 20.sp)
        val caption = TextStyle(fontSize = 11.sp)
    }

    val spacing = Spacing

    object Spacing {
        val xsmall = 2.dp
        val small = 4.dp
        val medium = 8.dp
        val xlarge = 16.dp
        val horizontalEdgeMargin = 12.dp
    }

    val sizes = Sizes

    object Sizes {
        val aboutDialogWidth = 440.dp
        val moduleOrDroneStateIconSize = 16.dp
    }

    val colors: Colors = lightColors(
        primary = Color(0xFF2F5D8A),
        primaryVariant = Color(0xFF1E3F60),
        secondary = Color(0xFF3C7F6E),
    )

    @Composable
    fun RaisedButtonWithText(text: String, onClick: () -> Unit, modifier: Modifier = Modifier) {
        Button(onClick = onClick, modifier = modifier) {
            Text(text)
        }
    }
}

/**
 * The program's colors that Material's [Colors] has no slot for.
 */
class BaseColors(val errorBackground: Color)

private val ThemeBaseColors = BaseColors(errorBackground = Color(0xFFFFD8D8))

val Colors.base: BaseColors
    get() = ThemeBaseColors

/**
 * Applies the theme to [content].
 */
@Composable
fun IxlavikTheme(content: @Composable () -> Unit) {
    MaterialTheme(colors = IxlavikTheme.colors) {
        CompositionLocalProvider(LocalAutoSuggestMenuItemProvider provides IxlavikAutoSuggestMenuItemProvider) {
            ProvideTextStyle(IxlavikTheme.textStyles.default, content)
        }
    }
}
