/*
 * Small shared pieces: decimal formatting, single-line text, fixed spacers and the ambient
 * enabled flag.
 */
package compose.utils

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import compose.localTextStyle
import java.math.RoundingMode

/**
 * Formats with exactly [decimalPlaces] digits after the point (rounding half up), or, when null,
 * with as many as the value needs. The point is always '.', so [String.toDouble] reads it back.
 */
fun Double.formatDecimal(decimalPlaces: Int?): String = when {
    !isFinite() -> toString()
    decimalPlaces == null -> toBigDecimal().stripTrailingZeros().toPlainString()
    else -> toBigDecimal().setScale(decimalPlaces, RoundingMode.HALF_UP).toPlainString()
}

/**
 * Text on a single line, cut with an ellipsis when it doesn't fit.
 */
@Composable
fun SingleLineText(text: String, style: TextStyle = localTextStyle()) {
    Text(text, maxLines = 1, softWrap = false, overflow = TextOverflow.Ellipsis, style = style)
}

/** A vertical gap of [height]. */
@Composable
fun VSpacer(height: Dp) = Spacer(Modifier.height(height))

/** A horizontal gap of [width]. */
@Composable
fun HSpacer(width: Dp) = Spacer(Modifier.width(width))

/**
 * Whether the controls here are enabled; true unless a parent provides otherwise.
 */
val localEnabled: ProvidableCompositionLocal<Boolean> = compositionLocalOf { true }
