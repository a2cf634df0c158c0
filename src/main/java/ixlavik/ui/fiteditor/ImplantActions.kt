/*
 * The undoable changes the fit editor makes to a fit's implants: fitting an implant or a whole set,
 * clearing a slot, toggling an implant's enabled state and adding an item to the cargo. Each is one FitEditingAction performed
 * through the undo/redo queue; it notes what the slots held when performed, and reverting puts that
 * back.
 */
package ixlavik.ui.fiteditor

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.remember
import eve.data.EveItemType
import eve.data.ImplantSet
import eve.data.types.ImplantType
import ixlavik.fitting.Fit
import ixlavik.fitting.FittingEngine

/**
 * What a slot holds: an implant of [type], enabled or not.
 */
private data class SlotContent(val type: ImplantType, val enabled: Boolean)

/**
 * Puts [newContents] (by slot index; null empties the slot) in the slots of [fit].
 */
private class SetImplantsAction(private val fit: Fit, private val newContents: Map<Int, SlotContent?>) : FitEditingAction {

    private var oldContents: Map<Int, SlotContent?> = emptyMap()

    override fun FittingEngine.ModificationScope.perform() {
        oldContents = newContents.keys.associateWith { slotIndex ->
            fit.implants.inSlot(slotIndex)?.let { SlotContent(it.type, it.enabled) }
        }
        setContents(newContents)
    }

    override fun FittingEngine.ModificationScope.revert() = setContents(oldContents)

    private fun FittingEngine.ModificationScope.setContents(contents: Map<Int, SlotContent?>) {
        for ((slotIndex, content) in contents) {
            when {
                content == null -> removeImplant(fit, slotIndex)
                fit.implants.inSlot(slotIndex)?.type == content.type -> setImplantEnabled(fit, slotIndex, content.enabled)
                else -> fitImplant(fit, content.type, content.enabled)
            }
        }
    }
}

/**
 * Fits an implant of the given type into its slot of [fit], replacing the one there, undoably.
 */
fun fitImplantAction(fit: Fit, undoRedoQueue: FitEditorUndoRedoQueue): (ImplantType) -> Unit = { implantType ->
    undoRedoQueue.performAndAppend(SetImplantsAction(fit, mapOf(implantType.slotIndex to SlotContent(implantType, true))))
}

/**
 * Fits every implant of the given set into [fit], as one undoable change.
 */
fun fitImplantSetAction(undoRedoQueue: FitEditorUndoRedoQueue, fit: Fit): (ImplantSet) -> Unit = { implantSet ->
    val contents = implantSet.implantTypes.associate { it.slotIndex to SlotContent(it, true) }
    undoRedoQueue.performAndAppend(SetImplantsAction(fit, contents))
}

/**
 * The changes a fitted implant's row makes to its slot.
 */
@Immutable
class ImplantSlotActions(
    private val fitImplantInSlot: (ImplantType, preserveEnabledState: Boolean, triggerCarouselAnimation: Boolean) -> Unit,
    /** Removes the implant from the slot. */
    val clear: () -> Unit,
    /** Enables or disables the implant in the slot. */
    val toggleEnabled: () -> Unit,
) {
    /**
     * Fits [implantType] into the slot, enabled unless [preserveEnabledState] keeps the state of the
     * implant there; [triggerCarouselAnimation] slides the new name in, as a carousel step does.
     */
    fun fitImplant(implantType: ImplantType, preserveEnabledState: Boolean, triggerCarouselAnimation: Boolean = false) =
        fitImplantInSlot(implantType, preserveEnabledState, triggerCarouselAnimation)
}

/**
 * The actions on the slot with [slotIndex] of [fit], performed through [undoRedoQueue]; a carousel
 * step calls [triggerDesktopCarouselAnimation] with the new type first.
 */
@Composable
fun rememberImplantSlotActions(
    fit: Fit,
    slotIndex: Int,
    undoRedoQueue: FitEditorUndoRedoQueue,
    triggerDesktopCarouselAnimation: (Any) -> Unit,
): ImplantSlotActions = remember(fit, slotIndex, undoRedoQueue, triggerDesktopCarouselAnimation) {
    fun setSlot(content: SlotContent?) = undoRedoQueue.performAndAppend(SetImplantsAction(fit, mapOf(slotIndex to content)))
    ImplantSlotActions(
        fitImplantInSlot = { implantType, preserveEnabledState, triggerCarouselAnimation ->
            if (triggerCarouselAnimation) triggerDesktopCarouselAnimation(implantType)
            val enabled = !preserveEnabledState || (fit.implants.inSlot(slotIndex)?.enabled ?: true)
            setSlot(SlotContent(implantType, enabled))
        },
        clear = { setSlot(null) },
        toggleEnabled = {
            fit.implants.inSlot(slotIndex)?.let { setSlot(SlotContent(it.type, !it.enabled)) }
        },
    )
}

/**
 * Adds one item of the given type to the cargo of [fit], undoably.
 */
internal class AddToCargoAction(private val fit: Fit, private val itemType: EveItemType) : FitEditingAction {
    override fun FittingEngine.ModificationScope.perform() = addCargoItem(fit, itemType)
    override fun FittingEngine.ModificationScope.revert() = removeCargoItem(fit, itemType)
}
