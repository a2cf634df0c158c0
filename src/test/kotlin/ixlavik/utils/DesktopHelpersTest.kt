/*
 * Tests of the desktop helpers (A8).
 */
package ixlavik.utils

import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.material.DropdownMenuState
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.runComposeUiTest
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.window.LocalWindowExceptionHandlerFactory
import androidx.compose.ui.window.WindowExceptionHandler
import androidx.compose.ui.window.WindowExceptionHandlerFactory
import java.awt.Window
import kotlin.math.PI
import kotlin.test.Test
import kotlin.test.assertEquals

/**
 * The opt-in lets the tests use runComposeUiTest.
 */
@OptIn(ExperimentalTestApi::class)
class DesktopHelpersTest {

    @Test
    fun additionalWindowExceptionHandlerRunsBeforeTheWindowsOwn() = runComposeUiTest {
        // calls records the order in which the handlers run.
        val calls = mutableListOf<String>()
        // This factory is provided as the window's own factory, and its handler adds "window's".
        val windowFactory = WindowExceptionHandlerFactory { WindowExceptionHandler { calls += "window's" } }
        // factory is set during composition, so reading it before setContent has run would throw.
        lateinit var factory: WindowExceptionHandlerFactory
        setContent {
            CompositionLocalProvider(LocalWindowExceptionHandlerFactory provides windowFactory) {
                ProvideAdditionalWindowExceptionHandler({ calls += "additional" }) {
                    // This captures the factory that ProvideAdditionalWindowExceptionHandler puts
                    // in scope, so the test can call it outside composition.
                    factory = LocalWindowExceptionHandlerFactory.current
                }
            }
        }
        // Headless, no window can be made; the handlers only pass it on
        val unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null)
        // allocateInstance makes a Window object without running any constructor, so no headless
        // check runs.
        val window = unsafe.javaClass.getMethod("allocateInstance", Class::class.java).invoke(unsafe, Window::class.java) as Window
        // One exception is passed through the captured factory. The expected list shows the
        // additional handler runs first, then the window's own.
        factory.exceptionHandler(window).onException(RuntimeException())
        assertEquals(listOf("additional", "window's"), calls)
    }

    @Test
    fun selectAllTextOnFocusSelectsAllWhenClicked() = runComposeUiTest {
        val state = TextFieldState("Hammerhead II")
        setContent {
            BasicTextField(state, Modifier.testTag("field").selectAllTextOnFocus(state))
        }
        // The click gives the field focus.
        onNodeWithTag("field").performClick()
        waitForIdle()
        // The expected selection runs from 0 to 13, which covers all of "Hammerhead II".
        assertEquals(TextRange(0, state.text.length), state.selection)
    }

    @Test
    fun closeFunctionClosesTheMenu() {
        // The menu starts open at Offset.Zero so that closeFunction has a status to change.
        val menuState = DropdownMenuState(DropdownMenuState.Status.Open(Offset.Zero))
        menuState.closeFunction()
        assertEquals(DropdownMenuState.Status.Closed, menuState.status)
    }

    @Test
    fun anglesAndWeightedAverage() {
        assertEquals(180.0, PI.rad2deg(), 1e-9)
        assertEquals(PI / 2, 90.0.deg2rad(), 1e-9)
        // With a weight of 0.25 the result is 1.0·0.25 + 3.0·0.75 = 2.5, so the third argument
        // weighs the first value. Without it, the result is the plain mean, 2.0.
        assertEquals(2.5, weightedAverage(1.0, 3.0, 0.25))
        assertEquals(2.0, weightedAverage(1.0, 3.0))
    }
}
