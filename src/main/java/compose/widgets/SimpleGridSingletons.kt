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
internal object SimpleGridSingletons {
  // Empty grid cell
  val emptyCell: @Composable GridScope.GridCellScope.() -> Unit = {
    Spacer(Modifier)
  }
}
