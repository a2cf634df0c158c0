/*
 * Builds Compose text-field output transformations that add a computed suffix or prefix to the
 * displayed text only, optionally styled. Each builder passes the current output to its lambda,
 * does nothing on an empty result, edits the buffer, then styles just the added range. The
 * remember variants build the style from the ambient content color at a lower alpha and rebuild
 * only when the lambda, color or alpha change.
 */
package compose.widgets

import androidx.compose.foundation.text.input.OutputTransformation
import androidx.compose.foundation.text.input.insert
import androidx.compose.material.ContentAlpha
import androidx.compose.material.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.text.SpanStyle

/**
 * An [OutputTransformation] that appends the [String] returned when invoking [suffix] with the text
 * field's output to the output text field's text. If [style] is set, the suffix is styled with that
 * value.
 *
 * Example:
 * ```
 * BasicTextField(
 *   state = rememberTextFieldState(initialText = "123"),
 *   outputTransformation = AppendSuffixOutputTransformation(
 *     suffix = { text -> "${" ".takeIf { text.isNotEmpty() } ?: ""}kg" },
 *     style = SpanStyle(Color.Gray)
 *   )
 * )
 * ```
 */
fun AppendSuffixOutputTransformation(
  suffix: (CharSequence) -> String,
  style: SpanStyle? = null
): OutputTransformation = OutputTransformation {
  val suffixText = suffix(asCharSequence())

  // Don't add suffix if the suffix is empty.
  if (suffixText.isEmpty()) return@OutputTransformation

  // The suffix start is captured before appending so the style covers exactly the suffix. For
  // example, output "123" gives 3, and after appending " kg" the length is 6, so 3 to 6 is styled.
  val suffixStart = length
  append(suffixText)

  if (style != null) addStyle(style, start = suffixStart, end = length)
}

@Composable fun rememberAppendSuffixOutputTransformation(
  suffixAlpha: Float = ContentAlpha.disabled,
  suffix: (text: CharSequence) -> String
): OutputTransformation {
  val color = LocalContentColor.current
  return remember(suffix, color, suffixAlpha) {
    AppendSuffixOutputTransformation(
      suffix = suffix,
      style = color.copy(alpha = suffixAlpha).let(::SpanStyle)
    )
  }
}

fun PrependPrefixOutputTransformation(
  prefix: (CharSequence) -> String,
  style: SpanStyle? = null
) = OutputTransformation {
  // The prefix is computed from the output before insertion, so the lambda never sees its own
  // prefix.
  val prefixText = prefix(this.asCharSequence())

  // Don't add prefix if the prefix is empty.
  if (prefixText.isEmpty()) return@OutputTransformation

  insert(0, prefixText)

  // After inserting at 0, the prefix spans 0 to its length. For example, "$" styles 0 to 1.
  if (style != null) addStyle(style, start = 0, end = prefixText.length)
}

@Composable fun rememberPrependPrefixOutputTransformation(
  prefixAlpha: Float = ContentAlpha.disabled,
  prefix: (text: CharSequence) -> String
): OutputTransformation {
  val color = LocalContentColor.current
  return remember(prefix, color, prefixAlpha) {
    PrependPrefixOutputTransformation(
      prefix = prefix,
      style = color.copy(alpha = prefixAlpha).let(::SpanStyle)
    )
  }
}
