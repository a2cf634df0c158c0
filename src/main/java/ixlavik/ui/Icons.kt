/*
 * Draws game-object icons and tinted state icons. EveResourceImage gets a painter from
 * cachedEveResourcePainter, which on a cache miss reads and decodes the resource bytes and keeps
 * painters in a process-wide map keyed by icon id; when no painter results, a fallback vector is
 * drawn instead.
 */
package ixlavik.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.automirrored.outlined.HelpCenter
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.DefaultAlpha
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale

import eve.data.EveObjectWithIcon

import kotlinx.coroutines.runBlocking

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.decodeToImageBitmap
import org.jetbrains.compose.resources.vectorResource

import ixlavik.evedata.Res
import ixlavik.utils.localContentColorWithAlpha

/**
 * The whole icon is tinted with the given color, and its size comes from the theme rather than
 * from the caller.
 */
@Composable
private fun ModuleOrDroneStateIconImpl(
    resource: DrawableResource,
    contentDescription: String,
    color: Color,
    modifier: Modifier,
): Unit = Image(
    imageVector = vectorResource(resource),
    contentDescription = contentDescription,
    modifier = modifier.size(
        IxlavikTheme.sizes.moduleOrDroneStateIconSize
    ),
    contentScale = ContentScale.Fit,
    colorFilter = ColorFilter.tint(color),
)

// Painters keyed by the unique icon id; a failed or missing load is stored as null
private val eveObjectPainterCache = mutableMapOf<Any, Painter?>()

/**
 * Objects without a unique icon id get null and never enter the cache, while objects sharing an id
 * share one painter.
 */
fun cachedEveResourcePainter(eveObject: EveObjectWithIcon): Painter? {
    val key = eveObject.uniqueIconId ?: return null

    return eveObjectPainterCache.getOrPut(key) {
        // Any exception from reading or decoding becomes null, so a broken resource shows the
        // placeholder instead of failing composition.
        runCatching {
            loadIconBytes(eveObject)
                ?.let { BitmapPainter(it.decodeToImageBitmap()) }
        }.getOrNull()
    }
}

private fun loadIconBytes(eveObject: EveObjectWithIcon): ByteArray? {
    val path = eveObject.iconResourcePath() ?: return null

    // runBlocking blocks the calling thread until the read finishes, so the first request for each
    // icon does its I/O synchronously.
    return runBlocking { Res.readBytes(path) }
}

private val MissingResourceImageVector = Icons.autoMirroredStyle.HelpCenter

@Composable
internal fun EveResourceImage(
    eveObject: EveObjectWithIcon,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    alignment: Alignment = Alignment.Center,
    contentScale: ContentScale = ContentScale.Fit,
    alpha: Float = DefaultAlpha,
    colorFilter: ColorFilter? = null
) = cachedEveResourcePainter(eveObject).let {
    if (it != null) {
        Image(
            painter = it,
            contentDescription = contentDescription,
            modifier = modifier,
            alignment = alignment,
            contentScale = contentScale,
            alpha = alpha,
            colorFilter = colorFilter,
        )
    } else {
        // The caller's colorFilter is not used here; the placeholder is tinted with the local
        // content color so it matches the surrounding text.
        Image(
            imageVector = MissingResourceImageVector,
            contentDescription = contentDescription,
            modifier = modifier,
            alignment = alignment,
            contentScale = contentScale,
            alpha = alpha,
            colorFilter = ColorFilter.tint(localContentColorWithAlpha())
        )
    }
}
