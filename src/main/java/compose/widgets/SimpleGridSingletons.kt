/*
 * Holds one shared composable lambda that fills a grid cell with nothing.
 */
package compose.widgets

import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Built once, on first access, and reused by every cell.
 */
internal object `ComposableSingletons$SimpleGridKt` {
  // Empty grid cell
  val `lambda$_550719107`: @Composable GridScope.GridCellScope.() -> Unit = {
    Spacer(Modifier)
  }
}
