/*
 * Supplies an indication that leaves clickable content visually unchanged. Every interaction
 * source receives a node of its own, and that node's draw step only draws the content.
 */
package compose.utils

import androidx.compose.foundation.IndicationNodeFactory
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.node.DelegatableNode
import androidx.compose.ui.node.DrawModifierNode

/**
 * An [IndicationNodeFactory] that draws nothing. Use with [androidx.compose.foundation.clickable]
 * or [androidx.compose.foundation.selection.selectable] to disable the default ripple indication.
 */
data object NoIndication : IndicationNodeFactory {

    /**
     * A node can be attached to one component only, so each component gets its own.
     */
    private class NoIndicationNode : Modifier.Node(), DrawModifierNode {
        override fun ContentDrawScope.draw() {
            drawContent()
        }
    }

    override fun create(interactionSource: InteractionSource): DelegatableNode {
        return NoIndicationNode()
    }
}
