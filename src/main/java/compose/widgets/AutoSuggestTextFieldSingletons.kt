/*
 * Holds two shared composable lambdas: one draws a row from its text alone, ignoring the item; the
 * other ignores the item list and just calls the content.
 */
package compose.widgets

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Both lambdas are built once, on first access, and reused by every caller.
 */
internal object AutoSuggestTextFieldSingletons {
  // Default item content: shows the item's text
  val textSuggestionContent: @Composable RowScope.(Any?, String) -> Unit = { _, text ->
    DefaultTextItemContent(text)
  }

  // Default container: invokes the content with a plain modifier, ignoring the items
  val plainSuggestionsContainer: @Composable (List<*>, @Composable (Modifier) -> Unit) -> Unit = { _, content ->
    content(Modifier)
  }
}
