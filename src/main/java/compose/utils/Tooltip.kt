/*
 * Tooltips as modifiers. A modifier can't compose a popup, so TooltipHost (put around every window's
 * content by ProvideLocalWindow) draws the one tooltip shown at a time. The tooltip modifier tracks
 * the pointer over its element and, once it has rested there for the delay, hands the host its
 * content, bounds and the cursor position; the EasyTooltipPlacement turns those into the popup's
 * position.
 */
package compose.utils

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupPositionProvider
import kotlinx.coroutines.delay

object TooltipDefaults {
    /** Where tooltips appear unless told otherwise: beside the cursor. */
    val placement: EasyTooltipPlacement = EasyTooltipPlacement.Cursor()

    /** How long the pointer rests on an element before its tooltip shows. */
    const val delayMillis: Int = 500
}

/**
 * What a tooltip modifier asks its host to show; bounds and cursor are in window coordinates.
 */
private class TooltipRequest {
    var content: @Composable () -> Unit by mutableStateOf({})
    var placement: EasyTooltipPlacement = TooltipDefaults.placement
    var popupModifier: Modifier = Modifier
    var coordinates: LayoutCoordinates? = null
    var cursorInWindow = Offset.Zero
}

private class TooltipHostState {
    var shown: TooltipRequest? by mutableStateOf(null)
}

private val LocalTooltipHost = staticCompositionLocalOf<TooltipHostState?> { null }

/**
 * Shows the tooltips asked for by [tooltip] modifiers within [content].
 */
@Composable
fun TooltipHost(content: @Composable () -> Unit) {
    val host = remember { TooltipHostState() }
    var hostCoordinates: LayoutCoordinates? by remember { mutableStateOf(null) }
    Box(Modifier.onGloballyPositioned { hostCoordinates = it }, propagateMinConstraints = true) {
        CompositionLocalProvider(LocalTooltipHost provides host, content = content)
        val request = host.shown
        val coordinates = hostCoordinates
        val target = request?.coordinates
        if ((request != null) && (coordinates != null) && (target != null) && target.isAttached) {
            // The placement works in the host's coordinates, which are the popup's anchor.
            val bounds = target.boundsInWindow().let { Rect(coordinates.windowToLocal(it.topLeft), it.size) }
            val positionProvider = request.placement.positionProvider(
                bounds,
                coordinates.windowToLocal(request.cursorInWindow)
            )
            Popup(popupPositionProvider = positionProvider) {
                Surface(
                    modifier = request.popupModifier,
                    shape = RoundedCornerShape(4.dp),
                    color = MaterialTheme.colors.surface,
                    elevation = 4.dp,
                ) {
                    Box(Modifier.padding(horizontal = 8.dp, vertical = 4.dp)) {
                        request.content()
                    }
                }
            }
        }
    }
}

/**
 * Shows [tooltipContent] (if not null) once the pointer has rested on the element for
 * [delayMillis], placed by [tooltipPlacement]; a press or leaving the element hides it.
 */
fun Modifier.tooltip(
    tooltipContent: (@Composable () -> Unit)?,
    delayMillis: Int = TooltipDefaults.delayMillis,
    tooltipPlacement: EasyTooltipPlacement = TooltipDefaults.placement,
    tooltipPopupModifier: Modifier = Modifier,
): Modifier = if (tooltipContent == null) this else this.composed {
    val host = LocalTooltipHost.current ?: return@composed Modifier
    val request = remember { TooltipRequest() }
    SideEffect {
        request.content = tooltipContent
        request.placement = tooltipPlacement
        request.popupModifier = tooltipPopupModifier
    }
    var hovered by remember { mutableStateOf(false) }
    LaunchedEffect(hovered) {
        if (hovered) {
            delay(delayMillis.toLong())
            host.shown = request
        } else if (host.shown === request) {
            host.shown = null
        }
    }
    DisposableEffect(host) {
        onDispose {
            if (host.shown === request) host.shown = null
        }
    }
    Modifier
        .onGloballyPositioned { request.coordinates = it }
        .pointerInput(Unit) {
            awaitPointerEventScope {
                while (true) {
                    val event = awaitPointerEvent()
                    when (event.type) {
                        PointerEventType.Enter, PointerEventType.Move -> {
                            val position = event.changes.first().position
                            request.coordinates?.takeIf { it.isAttached }?.let {
                                request.cursorInWindow = it.localToWindow(position)
                            }
                            hovered = true
                        }
                        PointerEventType.Exit, PointerEventType.Press -> hovered = false
                    }
                }
            }
        }
}

/**
 * Shows [text] as the tooltip.
 */
fun Modifier.tooltip(text: String): Modifier = tooltip(tooltipContent = { Text(text) })

/**
 * Places a popup at the [anchor] point of [anchorRect] (relative to the popup's anchor layout),
 * moved by [offset], on the [alignment] side of that point, and kept 4dp inside the window.
 */
@Composable
fun rememberPopupPositionProviderAtRect(
    anchorRect: IntRect,
    anchor: Alignment,
    alignment: Alignment,
    offset: DpOffset,
): PopupPositionProvider {
    val density = LocalDensity.current
    val offsetPx = with(density) { IntOffset(offset.x.roundToPx(), offset.y.roundToPx()) }
    val marginPx = with(density) { 4.dp.roundToPx() }
    return remember(anchorRect, anchor, alignment, offsetPx, marginPx) {
        object : PopupPositionProvider {
            override fun calculatePosition(
                anchorBounds: IntRect,
                windowSize: IntSize,
                layoutDirection: LayoutDirection,
                popupContentSize: IntSize
            ): IntOffset {
                val point = anchorBounds.topLeft + anchorRect.topLeft +
                    anchor.align(IntSize.Zero, anchorRect.size, layoutDirection) + offsetPx
                // The popup is aligned within an area twice its size centred on the point, so
                // e.g. BottomCenter puts it below the point, centred horizontally.
                val area = IntSize(popupContentSize.width * 2, popupContentSize.height * 2)
                val inArea = alignment.align(popupContentSize, area, layoutDirection)
                val x = point.x - popupContentSize.width + inArea.x
                val y = point.y - popupContentSize.height + inArea.y
                return IntOffset(
                    x.coerceAtMost(windowSize.width - popupContentSize.width - marginPx).coerceAtLeast(marginPx),
                    y.coerceAtMost(windowSize.height - popupContentSize.height - marginPx).coerceAtLeast(marginPx),
                )
            }
        }
    }
}
