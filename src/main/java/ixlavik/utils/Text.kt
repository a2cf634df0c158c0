/*
 * Text helpers for styled texts: the simple style tags of the game's texts (<b>, <i>, <u>) turned
 * into spans, and the newlines at the end of an annotated string trimmed.
 */
package ixlavik.utils

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration

private val SimpleStyleTag = Regex("<(/?)([biu])>", RegexOption.IGNORE_CASE)

private fun simpleTagStyle(tag: Char) = when (tag) {
    'b' -> SpanStyle(fontWeight = FontWeight.Bold)
    'i' -> SpanStyle(fontStyle = FontStyle.Italic)
    else -> SpanStyle(textDecoration = TextDecoration.Underline)
}

/**
 * Returns [text] with its `<b>`, `<i>` and `<u>` tags removed and the text between an opening tag
 * and its closing tag (or the end of the text) set in bold, italics or underlined. A closing tag
 * also closes the tags opened after its own.
 */
fun simpleStyleTagsToAnnotatedString(text: String): AnnotatedString = buildAnnotatedString {
    val openTags = mutableMapOf<Char, Int>()  // The index of each open tag's style
    var textStart = 0
    for (match in SimpleStyleTag.findAll(text)) {
        append(text, textStart, match.range.first)
        textStart = match.range.last + 1
        val tag = match.groupValues[2].lowercase().single()
        if (match.groupValues[1].isEmpty()) {
            if (tag !in openTags)
                openTags[tag] = pushStyle(simpleTagStyle(tag))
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
