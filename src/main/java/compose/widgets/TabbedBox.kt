/*
 * Builds a tabbed panel: a row of segmented buttons sits above a box that shows the selected page.
 * The content lambda runs against a collecting scope, and each `page` call records its tab content
 * and its page content at the same index. The buttons report clicks through `onPageSelected`. The
 * box draws the page at `selectedPage`, or stays empty when it is null.
 */
package compose.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke

@Composable
fun TabbedBox(
    selectedPage: Int?,
    onPageSelected: (Int) -> Unit,
    modifier: Modifier = Modifier,
    boxModifier: Modifier = Modifier,
    buttonsAlignment: Alignment.Horizontal = Alignment.CenterHorizontally,
    buttonsShape: RoundedCornerShape,
    border: BorderStroke = ButtonDefaults.outlinedBorder,
    drawContentBorder: Boolean = true,
    selectedBackground: Color = MaterialTheme.colors.secondary,
    content: TabbedBoxScope.() -> Unit,
) {
    val currentOnPageSelected by rememberUpdatedState(onPageSelected)
    // Negative spacing lets the buttons' border overlap the content border.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(-border.width),
    ) {
        // Collected again only when a different `content` lambda instance arrives, so an inline
        // lambda rebuilds the lists on every recomposition. Tab i and page i are paired only
        // because `page` appends to both lists together.
        val (tabs, pages) = remember(content) {
            object : TabbedBoxScope {
                val tabs = mutableListOf<@Composable (Boolean) -> Unit>()
                val pages = mutableListOf<@Composable BoxScope.() -> Unit>()

                override fun page(
                    tabContent: @Composable (Boolean) -> Unit,
                    pageContent: @Composable BoxScope.() -> Unit,
                ) {
                    tabs.add(tabContent)
                    pages.add(pageContent)
                }
            }.apply(content).let { it.tabs to it.pages }
        }
        SegmentedButtons(
            selectedPage,
            currentOnPageSelected,
            Modifier.align(buttonsAlignment),
            buttonsShape,
            border,
            selectedBackground = selectedBackground,
            content = remember<SegmentedButtonsScope.() -> Unit>(tabs) {
                {
                    // Buttons are emitted in collection order, so the index a button reports is
                    // the same index used to pick the page below.
                    tabs.forEach {
                        button(content = it)
                    }
                }
            },
        )
        // Remembered on `border` and `drawContentBorder`, so the draw lambda is recreated only
        // when one of them changes.
        val drawBorder = remember<DrawScope.() -> Unit>(border, drawContentBorder) {
            {
                // A stroke is centred on its path, so the rectangle is inset by w/2 and shrunk by
                // w to keep the whole line inside the bounds. For example, with w = 2px on a
                // 100×50 box, the rectangle starts at (1,1) with size 98×48, and the stroke spans
                // 0 to 100.
                val w = border.width.toPx()
                if (drawContentBorder) {
                    drawRect(
                        brush = border.brush,
                        topLeft = Offset(w / 2f, w / 2f),
                        size = Size(
                            size.width - w,
                            size.height - w,
                        ),
                        style = Stroke(
                            width = border.width.toPx(),
                        ),
                    )
                } else {
                    // Only the top edge is drawn, at w/2. The negative column spacing overlaps it
                    // with the bottom of the buttons' border.
                    drawLine(
                        brush = border.brush,
                        start = Offset(0f, w / 2f),
                        end = Offset(size.width, w / 2f),
                        strokeWidth = w,
                    )
                }
            }
        }
        // The background comes before `boxModifier`, so it also fills any padding that
        // `boxModifier` adds. The border is drawn after `boxModifier`, so it sits inside that
        // padding.
        Box(
            modifier = Modifier
                .background(selectedBackground)
                .then(boxModifier)
                .drawBehind(drawBorder),
            contentAlignment = Alignment.TopStart,
        ) {
            if (selectedPage != null) {
                // `selectedPage` must lie in 0 until the page count, or the list lookup throws.
                pages[selectedPage]()
            }
        }
    }
}
