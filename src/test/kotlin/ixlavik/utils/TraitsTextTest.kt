/*
 * Tests of a ship's traits text (A6) and the style tags in it.
 */
package ixlavik.utils

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import ixlavik.IxlavikContext
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue

/**
 * These tests need IxlavikContext's data to hold the Rifter, Punisher and Merlin with their
 * traits.
 */
class TraitsTextTest {

    /**
     * The !! operators fail the test with an exception if the ship or its traits are missing.
     */
    private fun traitsText(shipName: String) =
        IxlavikContext.eveData.shipType(shipName)!!.traits!!.displayString()

    /**
     * This returns the styles of every span that fully covers the first occurrence of part. If
     * part is absent, indexOf gives -1 and the check runs from there.
     */
    private fun AnnotatedString.styleOf(part: String): List<SpanStyle> {
        val start = text.indexOf(part)
        return spanStyles.filter { it.start <= start && it.end >= start + part.length }.map { it.item }
    }

    @Test
    fun `a ship's traits text has its bonus groups, values in their units, styled`() {
        val text = traitsText("Rifter")
        // Bonus lines follow their heading with no separator between them. Only headings after the
        // first one start with "\n".
        assertEquals(
            "Minmatar Frigate bonuses (per skill level)" +
                "5% bonus to Small Projectile Turret damage" +
                "7.5% bonus to Small Projectile Turret tracking speed" +
                "\nRole bonuses" +
                "+1500 m Warp Scrambler and Warp Disruptor range" +
                "+1 warp core strength" +
                "\nAdditional bonuses" +
                "Can fit a Micro Jump Drive",
            text.text
        )
        // Bold is applied both to headings and to words inside bonus lines, such as "Warp
        // Disruptor".
        assertTrue(text.styleOf("Role bonuses").any { it.fontWeight == FontWeight.Bold })
        assertTrue(text.styleOf("Warp Disruptor").any { it.fontWeight == FontWeight.Bold })
        assertTrue(text.styleOf("Micro Jump Drive").any { it.color == Color(0xFF00FF00) })
        // These two ships check a negative value with its unit and a multiplier prefix.
        assertTrue("-12500 kg mass" in traitsText("Punisher").text)
        assertTrue("x2 Smartbomb" in traitsText("Merlin").text)
    }

    @Test
    fun `style tags become styles, and a closing tag closes the tags opened after it`() {
        // Tags ignore case, so "<I>" opens italics. "</b>" closes bold (0–2) and the italics
        // opened after it (1–2), which leaves "</i>" nothing to close. Underline and the colour
        // tag are never closed, so they run to the end of the text at 6.
        val text = simpleStyleTagsToAnnotatedString("<b>a<I>b</b>c</i>d<u>e<color=#FF0000>f")
        assertEquals("abcdef", text.text)
        assertEquals(
            listOf(
                AnnotatedString.Range(SpanStyle(fontWeight = FontWeight.Bold), 0, 2),
                AnnotatedString.Range(SpanStyle(fontStyle = FontStyle.Italic), 1, 2),
                AnnotatedString.Range(SpanStyle(textDecoration = TextDecoration.Underline), 4, 6),
                AnnotatedString.Range(SpanStyle(color = Color.Red), 5, 6),
            ),
            text.spanStyles
        )
    }
}
