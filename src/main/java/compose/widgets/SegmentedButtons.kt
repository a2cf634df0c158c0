/*
 * A row of joined toggle buttons of which one (or none) is selected. The content lambda runs
 * against a collecting scope; each `button` call adds a button whose content is told whether it
 * is selected. The outer corners of the shape round the first and last buttons, and the borders of
 * neighbouring buttons overlap.
 */
package compose.widgets

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp

interface SegmentedButtonsScope {
    /** Adds a button; [content] is told whether the button is selected. */
    fun button(content: @Composable (Boolean) -> Unit)
}

@Composable
fun SegmentedButtons(
    selectedIndex: Int?,
    onButtonClicked: (Int) -> Unit,
    modifier: Modifier = Modifier,
    shape: RoundedCornerShape,
    border: BorderStroke,
    selectedBackground: Color,
    content: SegmentedButtonsScope.() -> Unit,
) {
    val buttons = remember(content) {
        val list = mutableListOf<@Composable (Boolean) -> Unit>()
        object : SegmentedButtonsScope {
            override fun button(content: @Composable (Boolean) -> Unit) {
                list.add(content)
            }
        }.apply(content)
        list
    }
    val none = CornerSize(0)
    Row(modifier.height(IntrinsicSize.Min), horizontalArrangement = Arrangement.spacedBy(-border.width)) {
        buttons.forEachIndexed { index, buttonContent ->
            val isFirst = index == 0
            val isLast = index == buttons.lastIndex
            val buttonShape = shape.copy(
                topStart = if (isFirst) shape.topStart else none,
                bottomStart = if (isFirst) shape.bottomStart else none,
                topEnd = if (isLast) shape.topEnd else none,
                bottomEnd = if (isLast) shape.bottomEnd else none,
            )
            val isSelected = index == selectedIndex
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .clip(buttonShape)
                    .background(if (isSelected) selectedBackground else Color.Transparent)
                    .border(border, buttonShape)
                    .clickable(role = Role.Tab) { onButtonClicked(index) }
                    .padding(horizontal = 12.dp, vertical = 6.dp),
                contentAlignment = Alignment.Center,
            ) {
                buttonContent(isSelected)
            }
        }
    }
}
