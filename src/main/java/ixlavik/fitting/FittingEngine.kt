/*
 * Changes fits. Every change goes through modify, which runs its block on one fit-changing
 * ModificationScope at a time, inside a mutable snapshot, so that what shows the fits sees each
 * modification whole. Each change of a fit also changes the fit's change key.
 */
package ixlavik.fitting

import androidx.compose.runtime.snapshots.Snapshot
import eve.data.EveItemType
import eve.data.types.ImplantType
import ixlavik.fitting.items.Implant
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class FittingEngine {

    private val mutex = Mutex()

    private val modificationScope = ModificationScope()

    /**
     * Runs [block], which changes fits, and returns its result; waits while another modification
     * runs.
     */
    suspend fun <T> modify(block: ModificationScope.() -> T): T =
        mutex.withLock {
            Snapshot.withMutableSnapshot {
                modificationScope.block()
            }
        }

    /**
     * The changes that can be made to a fit.
     */
    class ModificationScope internal constructor() {

        /**
         * Fits an implant of [implantType], replacing the one in its slot, and returns it.
         */
        fun fitImplant(fit: Fit, implantType: ImplantType, enabled: Boolean = true): Implant {
            val implant = Implant(implantType, enabled)
            fit.implants.fitted = (fit.implants.fitted.filter { it.type.slotIndex != implantType.slotIndex } + implant)
                .sortedBy { it.type.slotIndex }
            fit.changed()
            return implant
        }

        /**
         * Removes the implant in the slot with [slotIndex], if any.
         */
        fun removeImplant(fit: Fit, slotIndex: Int) {
            val implant = fit.implants.inSlot(slotIndex) ?: return
            fit.implants.fitted -= implant
            fit.changed()
        }

        /**
         * Enables or disables the implant in the slot with [slotIndex], if any.
         */
        fun setImplantEnabled(fit: Fit, slotIndex: Int, enabled: Boolean) {
            val implant = fit.implants.inSlot(slotIndex) ?: return
            if (implant.enabled == enabled) return
            implant.enabled = enabled
            fit.changed()
        }

        /**
         * Adds [amount] items of [itemType] to the fit's cargo.
         */
        fun addCargoItem(fit: Fit, itemType: EveItemType, amount: Int = 1) {
            setCargoAmount(fit, itemType, cargoAmount(fit, itemType) + amount)
        }

        /**
         * Removes up to [amount] items of [itemType] from the fit's cargo.
         */
        fun removeCargoItem(fit: Fit, itemType: EveItemType, amount: Int = 1) {
            setCargoAmount(fit, itemType, (cargoAmount(fit, itemType) - amount).coerceAtLeast(0))
        }

        private fun cargoAmount(fit: Fit, itemType: EveItemType) =
            fit.cargo.find { it.type == itemType }?.amount ?: 0

        private fun setCargoAmount(fit: Fit, itemType: EveItemType, amount: Int) {
            val index = fit.cargo.indexOfFirst { it.type == itemType }
            val item = CargoItem(itemType, amount)
            fit.cargo = when {
                index < 0 -> if (amount > 0) fit.cargo + item else return
                amount > 0 -> fit.cargo.toMutableList().also { it[index] = item }
                else -> fit.cargo.filterIndexed { i, _ -> i != index }
            }
            fit.changed()
        }

        /**
         * Makes [to] a copy of [from]: the same ship, implants and cargo.
         */
        fun copyFit(from: Fit, to: Fit) {
            to.ship = from.ship
            to.implants.fitted = from.implants.fitted.map { Implant(it.type, it.enabled) }
            to.cargo = from.cargo
            to.changed()
        }
    }
}
