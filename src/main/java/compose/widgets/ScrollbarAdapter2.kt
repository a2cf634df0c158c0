/*
 * The project's own rememberScrollbarAdapter2 for lazy lists: Compose keeps its function of this
 * name internal, while its public rememberScrollbarAdapter gives the same (newer) adapter.
 */
package androidx.compose.foundation

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.v2.ScrollbarAdapter
import androidx.compose.runtime.Composable

/** A scrollbar adapter for the lazy list with [scrollState]. */
@Composable
fun rememberScrollbarAdapter2(scrollState: LazyListState): ScrollbarAdapter = rememberScrollbarAdapter(scrollState)
