/*
 * Text helpers for styled texts: the simple style tags of the game's texts (<b>, <i>, <u>,
 * <color=...>) turned into spans, and the newlines at the end of an annotated string trimmed.
 */
package ixlavik.utils

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration

private val SimpleStyleTag = Regex("<(/?)(b|i|u|color)(?:=#?([0-9a-f]+))?>", RegexOption.IGNORE_CASE)

/**
 * The style of a tag; a color is written in hex as AARRGGBB, or RRGGBB for an opaque one.
 */
private fun simpleTagStyle(tag: String, value: String) = when (tag) {
    "b" -> SpanStyle(fontWeight = FontWeight.Bold)
    "i" -> SpanStyle(fontStyle = FontStyle.Italic)
    "u" -> SpanStyle(textDecoration = TextDecoration.Underline)
    else -> SpanStyle(color = value.toLongOrNull(16)?.let { Color(it or (if (value.length <= 6) 0xFF000000 else 0)) } ?: Color.Unspecified)
}

/**
 * Returns [text] with its `<b>`, `<i>`, `<u>` and `<color=#AARRGGBB>` tags removed and the text
 * between an opening tag and its closing tag (or the end of the text) set in bold, italics,
 * underlined or in the color. A closing tag also closes the tags opened after its own.
 */
fun simpleStyleTagsToAnnotatedString(text: String): AnnotatedString = buildAnnotatedString {
    val openTags = mutableMapOf<String, Int>()  // The index of each open tag's style
    var textStart = 0
    for (match in SimpleStyleTag.findAll(text)) {
        append(text, textStart, match.range.first)
        textStart = match.range.last + 1
        val (closing, tagName, value) = match.destructured
        val tag = tagName.lowercase()
        if (closing.isEmpty()) {
            if (tag !in openTags)
                openTags[tag] = pushStyle(simpleTagStyle(tag, value))
        } else
            openTags.remove(tag)?.let { index ->
                pop(index)  // Also ends the tags opened after it
                openTags.values.removeAll { it > index }
            }
    }
    append(text, textStart, text.length)
}

/**
 * Returns this string without the newlines at its end.
 */
fun AnnotatedString.trimNewlinesFromEnd(): AnnotatedString =
    subSequence(0, text.trimEnd('\n').length)
