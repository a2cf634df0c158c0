/*
 * Derives a soft black drop shadow from an elevation and uses it to give a Material surface a
 * custom shadow in place of the Surface's own. The shadow builder scales the elevation into a blur
 * radius and a vertical offset. The Modifier extension draws that shadow only for positive
 * elevations. ElevatedSurface adds its elevation to the inherited absolute elevation, tints the
 * theme surface color to match, and hands Surface an elevation of zero. It then passes the summed
 * elevation down to its content.
 */
package compose.widgets

import androidx.compose.foundation.BorderStroke
import androidx.compose.material.LocalAbsoluteElevation
import androidx.compose.material.LocalElevationOverlay
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.dropShadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.shadow.Shadow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp

/**
 * The factor that specifies the shadow radius as a function of the elevation (in dp).
 */
private const val ElevationShadowRadiusFactor = 1.5f

/**
 * The factor that specifies the shadow offset as a function of the elevation (in dp).
 */
private const val ElevationShadowOffsetFactor = 0.33f

/**
 * The alpha value for the displayed elevation shadows.
 */
private const val ElevationShadowAlpha = 0.4f

/**
 * Both values scale linearly with the elevation: at 8.dp the offset is 2.64.dp and the blur radius
 * is 12.dp. castUpwards only flips the offset's sign, so the shadow shows above the shape instead
 * of below it.
 */
fun elevationShadow(elevation: Dp, castUpwards: Boolean = false): Shadow {
    val offsetY = elevation * ElevationShadowOffsetFactor
    val blurRadius = elevation * ElevationShadowRadiusFactor

    return Shadow(
        radius = blurRadius,
        color = Color.Black,
        offset = DpOffset(
            x = 0.dp,
            y = if (castUpwards) -offsetY else offsetY
        ),
        alpha = ElevationShadowAlpha
    )
}

fun Modifier.elevationShadow(
    elevation: Dp,
    shape: Shape = RectangleShape,
    castUpwards: Boolean = false,
    clip: Boolean = false,
): Modifier {
    // A zero or negative elevation returns the receiver unchanged, so nothing is drawn and a
    // negative value never produces a reversed offset.
    return if (elevation <= 0.dp) {
        this
    } else {
        this.dropShadow(shape, elevationShadow(elevation, castUpwards)).then(if (clip) Modifier.clip(shape) else Modifier)
    }
}

@Composable
fun ElevatedSurface(
    elevation: Dp,
    modifier: Modifier = Modifier,
    shape: Shape = RectangleShape,
    color: Color = MaterialTheme.colors.surface,
    contentColor: Color = contentColorFor(color),
    border: BorderStroke? = null,
    content: @Composable () -> Unit
) {
    // The elevation adds up across nesting: a 4.dp surface inside an 8.dp one uses 12.dp for its
    // overlay and for its children.
    val absoluteElevation = LocalAbsoluteElevation.current + elevation

    // The elevation overlay is only applied on top of the theme's surface color
    val elevationOverlay = LocalElevationOverlay.current
    // The check compares color values, so a caller-supplied color equal to the theme's surface
    // color also gets the overlay.
    val backgroundColor = if (color == MaterialTheme.colors.surface && elevationOverlay != null) {
        elevationOverlay.apply(color, absoluteElevation)
    } else {
        color
    }

    // castUpwards is left at its default here, so this shadow always falls downward.
    Surface(
        modifier = modifier.elevationShadow(elevation, shape),
        shape = shape,
        color = backgroundColor,
        contentColor = contentColor,
        border = border,
        elevation = 0.dp
    ) {
        // Content reads the summed elevation, so a nested ElevatedSurface builds on this one's
        // total rather than on the outer value.
        CompositionLocalProvider(LocalAbsoluteElevation provides absoluteElevation, content = content)
    }
}
