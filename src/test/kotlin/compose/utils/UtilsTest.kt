/*
 * Exercises three helpers from compose.utils inside a Compose UI test host: the tooltip
 * placements' popup position providers, the dialog and child window states centred against
 * LocalWindowState, and the NoIndication indication on clickable content. Each test builds its
 * subject in setContent, then checks the results in runOnIdle or through pixels and clicks once
 * composition has settled.
 */
package compose.utils

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toPixelMap
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.*
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogState
import androidx.compose.ui.window.PopupPositionProvider
import androidx.compose.ui.window.WindowPosition
import androidx.compose.ui.window.WindowState
import kotlin.test.*

@OptIn(ExperimentalTestApi::class)
class UtilsTest {

    @Test
    fun `L8 tooltip placements position the popup by the element or the cursor`() = runComposeUiTest {
        val providers = mutableListOf<PopupPositionProvider>()
        setContent {
            // Density 1 makes dp equal pixels, so the bounds and cursor below read directly as
            // pixel offsets.
            CompositionLocalProvider(LocalDensity provides Density(1f)) {
                val bounds = Rect(10f, 20f, 50f, 60f)
                val cursor = Offset(30f, 40f)
                for (placement in listOf(EasyTooltipPlacement.ElementBottomCenter, EasyTooltipPlacement.ElementTopCenter,
                    EasyTooltipPlacement.ElementCenterEnd, EasyTooltipPlacement.Cursor())) {
                    // Providers are only collected here, and their positions are computed later in
                    // runOnIdle.
                    providers.add(placement.positionProvider(bounds, cursor))
                }
            }
        }
        val positions = runOnIdle {
            // Each provider places a 20 by 10 popup; the window and anchor bounds are a 200 by 200
            // square at the origin.
            providers.map { it.calculatePosition(IntRect(0, 0, 200, 200), IntSize(200, 200), LayoutDirection.Ltr, IntSize(20, 10)) }
        }
        // With bounds 10..50 by 20..60, bottom-centre puts x at 30 - 20/2 = 20 and y at the bottom
        // edge, 60. Top-centre keeps x at 20 and puts y at 20 - 10 = 10. Centre-end puts x at the
        // right edge, 50, and y at 40 - 10/2 = 35. The cursor placement lands one pixel right of
        // and below the cursor at (30, 40).
        assertEquals(
            listOf(IntOffset(20, 60), IntOffset(20, 10), IntOffset(50, 35), IntOffset(31, 41)),
            positions
        )
    }

    @Test
    fun `L9 child windows and dialogs open centred on the current window`() = runComposeUiTest {
        lateinit var dialog: DialogState
        lateinit var child: WindowState
        setContent {
            // The parent window sits at (100, 100) and is 800 by 600.
            val window = WindowState(position = WindowPosition(100.dp, 100.dp), size = DpSize(800.dp, 600.dp))
            CompositionLocalProvider(LocalWindowState provides window) {
                dialog = rememberCenteredDialogState(DpSize(200.dp, 100.dp))
                child = rememberCenteredChildWindowState(DpSize(400.dp, 300.dp))
            }
        }
        runOnIdle {
            // Centring gives 100 + (800 - 200) / 2 = 400 and 100 + (600 - 100) / 2 = 350 for the
            // dialog. For the 400 by 300 child it gives 100 + 200 = 300 and 100 + 150 = 250.
            assertEquals(WindowPosition(400.dp, 350.dp), dialog.position)
            assertEquals(WindowPosition(300.dp, 250.dp), child.position)
            // The child window keeps the size it asked for.
            assertEquals(DpSize(400.dp, 300.dp), child.size)
        }
    }

    @Test
    fun `L10 clickable content with NoIndication shows no press`() = runComposeUiTest {
        var clicks = 0
        setContent {
            Column {
                for (tag in listOf("box", "other")) {
                    Box(
                        Modifier.size(40.dp).testTag(tag).background(Color.White)
                            .clickable(MutableInteractionSource(), NoIndication) { clicks++ }
                    )
                }
            }
        }
        // The press is held while the clock advances, so any press effect would already be drawn
        // when the image is captured.
        onNodeWithTag("box").performMouseInput { press() }
        mainClock.advanceTimeBy(500)
        val pixels = onNodeWithTag("box").captureToImage().toPixelMap()
        // Every pixel must still be the white background, since NoIndication draws nothing over
        // it.
        assertTrue((0 until pixels.width).all { x -> (0 until pixels.height).all { y -> pixels[x, y] == Color.White } })
        onNodeWithTag("box").performMouseInput { release() }
        onNodeWithTag("other").performClick()
        // Releasing the held press on the same box counts as one click, and performClick on the
        // other box gives the second.
        assertEquals(2, clicks)
    }
}
