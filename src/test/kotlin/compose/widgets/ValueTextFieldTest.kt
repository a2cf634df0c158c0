/*
 * Tests the value text field pieces: the string converters with their formats and error messages,
 * and ValueTextFieldState with parsing, reformatting and saving. It also tests the ValueTextField
 * composable inside a TooltipHost, and the suffix and prefix output transformations. The converter
 * and state tests run without UI, the others in a Compose test host.
 */
package compose.widgets

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.runtime.saveable.SaverScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.*
import androidx.compose.ui.text.SpanStyle
import compose.utils.TooltipHost
import kotlin.test.*

@OptIn(ExperimentalTestApi::class)
class ValueTextFieldTest {

    @Test
    fun `converters parse, format and report constraint failures`() {
        // The digit count fixes the number of decimals, so 1.5 is padded to 1.50. With null, the
        // value prints without padding.
        assertEquals("1.50", DecimalDoubleConverter(2).valueToString(1.5))
        assertEquals("0.1", DecimalDoubleConverter(null).valueToString(0.1))

        // Without a constraint, the constrained factory returns the plain DecimalIntConverter
        // object itself.
        assertSame(DecimalIntConverter, ConstrainedDecimalIntConverter(null))
        val positive = ConstrainedDecimalIntConverter({ it > 0 })
        // A value that parses but fails the constraint and text that does not parse as an Int give
        // different messages.
        assertEquals("Value -3 is not legal here",
            assertFailsWith<IllegalArgumentException> { positive.stringToValue("-3") }.message)
        assertEquals("1.5 is not a valid number",
            assertFailsWith<IllegalArgumentException> { positive.stringToValue("1.5") }.message)
        // The message lambda replaces the default text for constraint failures.
        val small = ConstrainedDecimalDoubleConverter(1, { it < 10 }) { "$it is too big" }
        assertEquals("12 is too big", assertFailsWith<IllegalArgumentException> { small.stringToValue("12") }.message)
    }

    @Test
    fun `state parses its text, reformats and is saved and restored`() {
        val state = ValueTextFieldState(3, DecimalIntConverter)
        // Editing the text is enough to reparse it: unparsable text clears the value and sets the
        // error message.
        state.textFieldState.edit { replace(0, length, "x") }
        assertNull(state.value)
        assertTrue(state.isError)
        assertEquals("x is not a valid number", state.errorMessage)

        val doubles = ValueTextFieldState(null, DecimalDoubleConverter(2))
        doubles.textFieldState.edit { replace(0, length, "1.5") }
        assertFalse(doubles.isError)
        // Parsing leaves the typed text alone, and reformat rewrites it in the converter's format.
        doubles.reformat()
        assertEquals("1.50", doubles.textFieldState.text.toString())

        val saver = ValueTextFieldState.Saver(DecimalDoubleConverter(2))
        // This SaverScope accepts every value, and the saved form must not be null.
        val saved = with(saver) { SaverScope { true }.save(doubles) }!!
        // The restored state carries the parsed value 1.5.
        assertEquals(1.5, saver.restore(saved)!!.value)
    }

    @Test
    fun `L4 value field reports values, shows the error as a tooltip and reformats on focus loss`() = runComposeUiTest {
        val reported = mutableListOf<Double>()
        setContent {
            TooltipHost {
                Column {
                    // onValueChange records each parsed value, and the converter rejects
                    // negatives.
                    val state = rememberValueTextFieldState(
                        initialValue = 1.0,
                        stringConverter = ConstrainedDecimalDoubleConverter(2, { it >= 0 })
                    ).onValueChange { reported.add(it) }
                    ValueTextField(state) { s, modifier ->
                        BasicTextField(s.textFieldState, modifier.testTag("field"))
                    }
                    BasicTextField(rememberTextFieldState(), Modifier.testTag("other"))
                }
            }
        }
        // The initial 1.0 is shown in the two-decimal format.
        onNodeWithTag("field").assertTextEquals("1.00")
        onNodeWithTag("field").performClick().performTextReplacement("2.5")
        waitForIdle()
        // Only the valid edit is reported, as 2.5.
        assertEquals(listOf(2.5), reported)
        // Moving focus to the other field reformats the text to 2.50.
        onNodeWithTag("other").performClick()
        onNodeWithTag("field").assertTextEquals("2.50")

        // -1 parses but fails the >= 0 constraint, which puts the field in error.
        onNodeWithTag("field").performTextReplacement("-1")
        // Hovering for a second lets TooltipHost show the error message as a tooltip.
        onNodeWithTag("field").performMouseInput { moveTo(center) }
        mainClock.advanceTimeBy(1000)
        onNodeWithText("Value -1 is not legal here").assertExists()
    }

    @Test
    fun `L5 a suffix and a prefix show in the field but not in its text`() = runComposeUiTest {
        val state = androidx.compose.foundation.text.input.TextFieldState("12")
        setContent {
            BasicTextField(
                state,
                Modifier.testTag("suffix"),
                outputTransformation = AppendSuffixOutputTransformation({ " kg" }, SpanStyle()),
            )
            BasicTextField(
                rememberTextFieldState("5"),
                Modifier.testTag("prefix"),
                outputTransformation = PrependPrefixOutputTransformation({ "$" }),
            )
        }
        // The displayed text includes the suffix or the prefix.
        onNodeWithTag("suffix").assertTextEquals("12 kg")
        onNodeWithTag("prefix").assertTextEquals("$5")
        // The stored text stays without the suffix.
        assertEquals("12", state.text.toString())
    }
}
