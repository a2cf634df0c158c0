/*
 * A simple grid of fixed columns. Each row is added by GridScope.inRow with its row index (rows
 * are stacked by that index) and holds cells, each covering one column or a span of columns; a row
 * may leave columns out. A header row (GridScope.HeaderRow) is a plain Row whose cells follow one
 * another, so it names every column, filling the untitled ones with EmptyCell.
 *
 * A column's width is given in dp; Dp.Unspecified columns share the width left over. The empty-cell
 * content is SimpleGridSingletons.emptyCell.
 */
package compose.widgets

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.Stable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.ParentDataModifier
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.isSpecified

/** The grid's content: its rows. */
@Stable
class GridScope internal constructor(
    /** The resolved width of each column. */
    private val columnWidths: List<Dp>,
) {
    private val columnStarts: List<Dp> = columnWidths.runningFold(0.dp) { start, width -> start + width }

    internal fun spanWidth(first: Int, last: Int): Dp = columnStarts[last + 1] - columnStarts[first]

    /**
     * Adds the row at [rowIndex], its cells added by [content]. A row added in another row's content
     * covers all the columns of that row (its index is not used), so that a row's content can be a
     * whole row of its own, with its own modifier.
     */
    @Composable
    fun inRow(rowIndex: Int, modifier: Modifier = Modifier, content: @Composable GridRowScope.() -> Unit) {
        val rowScope = CellsRowScope(this)
        val isInRow = LocalIsInGridRow.current
        Layout(
            content = { CompositionLocalProvider(LocalIsInGridRow provides true) { rowScope.content() } },
            modifier = (if (isInRow) CellData(0, columnWidths.lastIndex) else RowIndexData(rowIndex)).then(modifier),
        ) { measurables, constraints ->
            val starts = columnStarts.map { it.roundToPx() }
            var nextColumn = 0
            val placed = measurables.map { measurable ->
                // A child that is no cell (e.g. an animated wrapper) takes the next column.
                val data = measurable.parentData as? CellData
                val first = (data?.first ?: nextColumn).coerceIn(0, columnWidths.lastIndex)
                val last = (data?.last ?: first).coerceIn(first, columnWidths.lastIndex)
                nextColumn = last + 1
                val width = starts[last + 1] - starts[first]
                starts[first] to measurable.measure(
                    Constraints(minWidth = width, maxWidth = width, maxHeight = constraints.maxHeight)
                )
            }
            val height = (placed.maxOfOrNull { it.second.height } ?: 0).coerceAtLeast(constraints.minHeight)
            layout(starts.last().coerceIn(constraints.minWidth, constraints.maxWidth), height) {
                placed.forEach { (x, placeable) ->
                    placeable.place(x, (height - placeable.height) / 2)
                }
            }
        }
    }

    /** Adds a header row at [rowIndex]; its cells follow one another. */
    @Composable
    fun HeaderRow(rowIndex: Int, content: @Composable HeaderRowScope.() -> Unit) {
        Row(RowIndexData(rowIndex), verticalAlignment = Alignment.CenterVertically) {
            HeaderRowScopeImpl(this, this@GridScope).content()
        }
    }

    /** A row's content: its cells. */
    @Stable
    abstract class GridRowScope internal constructor(internal val grid: GridScope) {
        internal abstract fun cellModifier(first: Int, last: Int): Modifier

        /** Adds the cell at column [cellIndex]; with no [content] it is empty. */
        @Composable
        fun cell(
            cellIndex: Int,
            content: @Composable GridCellScope.() -> Unit = SimpleGridSingletons.emptyCell,
        ) = cell(cellIndex, cellIndex, content)

        /** Adds a cell spanning the columns [firstCellIndex] to [lastCellIndex]. */
        @Composable
        fun cell(
            firstCellIndex: Int,
            lastCellIndex: Int,
            content: @Composable GridCellScope.() -> Unit = SimpleGridSingletons.emptyCell,
        ) {
            Box(cellModifier(firstCellIndex, lastCellIndex), contentAlignment = Alignment.CenterStart) {
                GridCellScopeImpl(this).content()
            }
        }
    }

    /** A cell's content. */
    interface GridCellScope : BoxScope
}

/** A header row's content: its cells, one after another. */
@Stable
abstract class HeaderRowScope internal constructor(grid: GridScope) : GridScope.GridRowScope(grid), RowScope {
    /** Adds an empty cell at column [cellIndex]. */
    @Composable
    fun EmptyCell(cellIndex: Int) = cell(cellIndex)
}

private class CellsRowScope(grid: GridScope) : GridScope.GridRowScope(grid) {
    override fun cellModifier(first: Int, last: Int): Modifier = CellData(first, last)
}

private class HeaderRowScopeImpl(rowScope: RowScope, grid: GridScope) : HeaderRowScope(grid), RowScope by rowScope {
    override fun cellModifier(first: Int, last: Int): Modifier = Modifier.width(grid.spanWidth(first, last))
}

private class GridCellScopeImpl(boxScope: BoxScope) : GridScope.GridCellScope, BoxScope by boxScope

/** The columns a cell covers. */
private data class CellData(val first: Int, val last: Int) : ParentDataModifier {
    override fun Density.modifyParentData(parentData: Any?) = this@CellData
}

/** Whether the content is a row's. */
private val LocalIsInGridRow = staticCompositionLocalOf { false }

/** The index of a row. */
private data class RowIndexData(val rowIndex: Int) : ParentDataModifier {
    override fun Density.modifyParentData(parentData: Any?) = this@RowIndexData
}

/**
 * A grid with columns of [columnWidths] (Dp.Unspecified ones share the width left over), whose
 * rows are stacked by their row index.
 */
@Composable
fun SimpleGrid(
    columnWidths: List<Dp>,
    modifier: Modifier = Modifier,
    content: @Composable GridScope.() -> Unit,
) {
    BoxWithConstraints(modifier) {
        val fixedWidth = columnWidths.filter { it.isSpecified }.fold(0.dp) { sum, width -> sum + width }
        val flexibleCount = columnWidths.count { !it.isSpecified }
        val flexibleWidth = if (constraints.hasBoundedWidth && flexibleCount > 0)
            ((maxWidth - fixedWidth) / flexibleCount).coerceAtLeast(0.dp) else 0.dp
        val scope = GridScope(columnWidths.map { if (it.isSpecified) it else flexibleWidth })
        Layout(content = { CompositionLocalProvider(LocalIsInGridRow provides false) { scope.content() } }) { measurables, constraints ->
            val rows = measurables
                .map { ((it.parentData as? RowIndexData)?.rowIndex ?: 0) to it.measure(constraints.copy(minHeight = 0)) }
                .sortedBy { it.first }
            val width = (rows.maxOfOrNull { it.second.width } ?: 0).coerceIn(constraints.minWidth, constraints.maxWidth)
            layout(width, rows.sumOf { it.second.height }.coerceAtLeast(constraints.minHeight)) {
                var y = 0
                rows.forEach { (_, placeable) ->
                    placeable.place(0, y)
                    y += placeable.height
                }
            }
        }
    }
}
