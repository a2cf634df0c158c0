/*
 * Keeps the fit editor's fixed composable lambdas in one object: action icons, the key-shortcuts
 * tooltip, the Fit Actions menu wrapper, renderers for suggested item types and plain text items,
 * and the header row of the fit table. Each lambda is held in a val of an object, so it is created
 * once when the object is first used, and every caller gets the same instance. Apart from
 * fitActionsMenu's parameter, the lambdas take no input from the caller. The only outside value
 * read is the price setting in headerRow.
 */
@file:Suppress("ktlint:standard:function-naming", "ktlint:standard:property-naming")

package ixlavik.ui.fiteditor

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import compose.widgets.DefaultTextItemContent
import compose.widgets.HeaderRowScope
import eve.data.EveItemType
import ixlavik.IxlavikContext
import ixlavik.ui.ActionsMenuButton
import ixlavik.ui.ActionsMenuScope
import ixlavik.ui.Icons
import ixlavik.ui.widgets.TextCell

/* Composable singletons */
internal object ComposableSingletonsFitEditor_desktop {
  internal val keyShortcutsTooltip: @Composable () -> Unit = {
    FitEditorKeyShortcutsTooltip()
  }

  /**
   * The caller passes the menu items as a lambda on ActionsMenuScope. It runs inside the button's
   * own content block, so the items use the scope that the button provides.
   */
  internal val fitActionsMenu: @Composable (@Composable ActionsMenuScope.() -> Unit) -> Unit = { menuContent ->
    ActionsMenuButton("Fit Actions") {
      menuContent()
    }
  }

  internal val eveItemInfoIcon: @Composable () -> Unit = {
    Icons.EveItemInfo()
  }

  internal val copyIcon: @Composable () -> Unit = {
    Icons.Copy()
  }

  internal val copyWithOptionsIcon: @Composable () -> Unit = {
    Icons.CopyWithOptions()
  }

  internal val editIcon: @Composable () -> Unit = {
    Icons.Edit()
  }

  internal val hashtagIcon: @Composable () -> Unit = {
    Icons.Hashtag()
  }

  internal val pricesIcon: @Composable () -> Unit = {
    Icons.Prices()
  }

  internal val packForBattleIcon: @Composable () -> Unit = {
    Icons.PackForBattle()
  }

  internal val loadChargesIcon: @Composable () -> Unit = {
    Icons.LoadCharges()
  }

  internal val optimizeFitIcon: @Composable () -> Unit = {
    Icons.OptimizeFit()
  }

  /**
   * The Boolean argument is ignored, so both of its values render the same way: the item type with
   * its text.
   */
  internal val suggestedItemTypeContent: @Composable RowScope.(EveItemType, String, Boolean) -> Unit = { itemType, text, _ ->
    DefaultSuggestedEveItemTypeContent(itemType, text)
  }

  /**
   * Renders the same way as suggestedItemTypeContent, but as a separate instance.
   */
  internal val suggestedItemTypeContentAlt: @Composable RowScope.(EveItemType, String, Boolean) -> Unit = { itemType, text, _ ->
    DefaultSuggestedEveItemTypeContent(itemType, text)
  }

  /**
   * The item itself is ignored and only its text is drawn.
   */
  internal val textItemContent: @Composable RowScope.(Any?, String) -> Unit = { _, text ->
    DefaultTextItemContent(text)
  }

  internal val deleteIcon: @Composable () -> Unit = {
    Icons.Delete()
  }

  internal val plusOneIcon: @Composable () -> Unit = {
    Icons.PlusOne()
  }

  internal val minusOneIcon: @Composable () -> Unit = {
    Icons.MinusOne()
  }

  internal val moveUpIcon: @Composable () -> Unit = {
    Icons.MoveUp()
  }

  internal val moveDownIcon: @Composable () -> Unit = {
    Icons.MoveDown()
  }

  internal val cutIcon: @Composable () -> Unit = {
    Icons.Cut()
  }

  internal val copyIcon2: @Composable () -> Unit = {
    Icons.Copy()
  }

  internal val pasteIcon: @Composable () -> Unit = {
    Icons.Paste()
  }

  internal val pasteIcon2: @Composable () -> Unit = {
    Icons.Paste()
  }

  internal val addToCargoIcon: @Composable () -> Unit = {
    Icons.AddToCargo()
  }

  internal val editMutationIcon: @Composable () -> Unit = {
    Icons.EditMutation()
  }

  internal val editMutationIcon2: @Composable () -> Unit = {
    Icons.EditMutation()
  }

  internal val revertMutationIcon: @Composable () -> Unit = {
    Icons.RevertMutation()
  }

  internal val eveItemInfoIcon2: @Composable () -> Unit = {
    Icons.EveItemInfo()
  }

  internal val pricesIcon2: @Composable () -> Unit = {
    Icons.Prices()
  }

  internal val openInNewIcon: @Composable () -> Unit = {
    Icons.OpenInNew()
  }

  internal val openInNewIcon2: @Composable () -> Unit = {
    Icons.OpenInNew()
  }

  /**
   * Cell indices are column positions. Columns 0 to 2 have no title, and 3 to 6 are titled Power,
   * CPU, Range and Effect. The Price title in column 7 shows only while showInFitEditor is true,
   * and it animates in and out when that value changes.
   */
  internal val headerRow: @Composable HeaderRowScope.() -> Unit = {
    this.EmptyCell(0)
    this.EmptyCell(1)
    this.EmptyCell(2)
    TextCell(3, "Power")
    TextCell(4, "CPU")
    TextCell(5, "Range")
    TextCell(6, "Effect")
    this.AnimatedVisibility(
      visible = IxlavikContext.settings.prices.showInFitEditor,
      content = {
        TextCell(7, "Price")
      },
    )
  }

  /**
   * Draws nothing inside the row.
   */
  internal val emptyScope: @Composable RowScope.() -> Unit = {
  }
}
