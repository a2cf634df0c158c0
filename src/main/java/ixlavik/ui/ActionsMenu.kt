/*
 * A button that opens a dropdown menu of actions, whose items are drawn in an ActionsMenuScope.
 */
package ixlavik.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.DropdownMenu
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.material.icons.outlined.ArrowDropDown
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier

/**
 * The scope of an actions menu's items.
 */
class ActionsMenuScope(columnScope: ColumnScope) : ColumnScope by columnScope

/**
 * A button showing [label] that opens the menu of actions drawn by [content].
 */
@Composable
fun ActionsMenuButton(
    label: String,
    modifier: Modifier = Modifier,
    content: @Composable ActionsMenuScope.() -> Unit,
) {
    var expanded by remember { mutableStateOf(false) }
    Box(modifier) {
        OutlinedButton(onClick = { expanded = true }) {
            Text(label)
            Icon(Icons.style.ArrowDropDown, contentDescription = null)
        }
        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            ActionsMenuScope(this).content()
        }
    }
}
