/*
 * Chooses where a tooltip popup appears by turning the tooltip area's bounds and the cursor
 * position into a PopupPositionProvider during composition. Each placement reads only one of the
 * two inputs: Element works from the area's rectangle and Cursor from the cursor point. Both hand
 * their settings to a remember-style helper. The companion offers shared Element presets whose
 * anchor and alignment always match.
 */
package compose.utils

import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.roundToIntRect
import androidx.compose.ui.window.PopupPositionProvider
import androidx.compose.ui.window.rememberPopupPositionProviderAtPosition

/**
 * Controls how the tooltip popup is positioned.
 */
fun interface EasyTooltipPlacement {
    /**
     * Must be called from composition because the implementations call composable helpers;
     * cursorPosition is forwarded as a pixel position.
     */
    @Composable
    fun positionProvider(
        tooltipAreaBounds: Rect,
        cursorPosition: Offset,
    ): PopupPositionProvider

    /**
     * Positions the tooltip based on the element's bounds.
     */
    class Element(
        private val anchor: Alignment = Alignment.BottomCenter,
        private val alignment: Alignment = Alignment.BottomCenter,
        private val offset: DpOffset = DpOffset.Zero,
    ) : EasyTooltipPlacement {
        @Composable
        override fun positionProvider(
            tooltipAreaBounds: Rect,
            cursorPosition: Offset
        ): PopupPositionProvider {
            // cursorPosition is unused here. The float bounds are rounded edge by edge to whole
            // pixels, so Rect(10.4, 20.6, 50.2, 60.7) becomes IntRect(10, 21, 50, 61).
            return rememberPopupPositionProviderAtRect(
                anchorRect = tooltipAreaBounds.roundToIntRect(),
                anchor = anchor,
                alignment = alignment,
                offset = offset,
            )
        }
    }

    /**
     * Positions the tooltip based on the cursor position.
     */
    @OptIn(ExperimentalComposeUiApi::class)
    class Cursor(
        private val offset: DpOffset = DefaultCursorOffset,
        private val alignment: Alignment = Alignment.BottomEnd,
        private val windowMargin: Dp = 4.dp,
    ) : EasyTooltipPlacement {
        @Composable
        override fun positionProvider(
            tooltipAreaBounds: Rect,
            cursorPosition: Offset
        ): PopupPositionProvider {
            // tooltipAreaBounds is unused here, so the tooltip tracks the cursor point shifted by
            // offset, and windowMargin is passed along unchanged.
            return rememberPopupPositionProviderAtPosition(
                positionPx = cursorPosition,
                offset = offset,
                alignment = alignment,
                windowMargin = windowMargin,
            )
        }
    }

    companion object {
        /**
         * The Cursor default, a one-dp shift on each axis; it is internal, so code outside the
         * module passes its own offset.
         */
        internal val DefaultCursorOffset = DpOffset(x = 1.dp, y = 1.dp)
        /**
         * Each val calls the same-named factory below with a zero offset, so every caller gets one
         * shared instance; call the factory for a custom offset.
         */
        val ElementBottomCenter: Element = ElementBottomCenter()
        val ElementTopCenter: Element = ElementTopCenter()
        val ElementCenterEnd: Element = ElementCenterEnd()
        val ElementCenterStart: Element = ElementCenterStart()

        fun ElementBottomCenter(
            offset: DpOffset = DpOffset.Zero,
        ) = Element(
            anchor = Alignment.BottomCenter,
            alignment = Alignment.BottomCenter,
            offset = offset
        )

        fun ElementTopCenter(
            offset: DpOffset = DpOffset.Zero,
        ) = Element(
            anchor = Alignment.TopCenter,
            alignment = Alignment.TopCenter,
            offset = offset
        )

        fun ElementCenterEnd(
            offset: DpOffset = DpOffset.Zero,
        ) = Element(
            anchor = Alignment.CenterEnd,
            alignment = Alignment.CenterEnd,
            offset = offset
        )

        fun ElementCenterStart(
            offset: DpOffset = DpOffset.Zero,
        ) = Element(
            anchor = Alignment.CenterStart,
            alignment = Alignment.CenterStart,
            offset = offset
        )
    }
}
