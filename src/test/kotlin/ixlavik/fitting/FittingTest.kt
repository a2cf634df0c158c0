/*
 * Tests of the fitting engine on fits of ships from the shipped data: the defenses an implant
 * changes, the engine's changes, and edits tried on a temporary copy of a fit through
 * TempFittingScopeProvider.
 */
package ixlavik.fitting

import eve.data.DamageType
import eve.data.EveData
import ixlavik.fits.TempFittingScope
import ixlavik.ui.fiteditor.TempFittingScopeProvider
import kotlinx.coroutines.runBlocking
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNotEquals
import kotlin.test.assertNull

class FittingTest {

    /**
     * This test loads its own data and makes a new engine rather than using the shared context.
     */
    private val eveData = EveData.load()
    private val engine = FittingEngine()
    private val punisher = eveData.shipType("Punisher")!!
    private val shieldImplant = eveData.implantType("Zainou 'Gnome' Shield Management SM-703")!!
    private val armorResistImplant = eveData.implantType("Inherent Implants 'Bastion' Armor Resistance AR-902")!!

    @Test
    fun `enabled implants change the defenses`() = runBlocking {
        val fit = Fit(punisher)
        val before = fit.defenses
        // The values are the Punisher's unfitted defenses. Armor EHP is HP over the mean of the
        // four armor resonances: 703 / ((0.4+0.55+0.75+0.9)/4) = 703 / 0.65 ≈ 1081.5.
        assertEquals(343.0, before.shield.hp)
        assertEquals(0.4, before.armor.resonances[DamageType.EM].doubleValue)
        assertEquals(703.0 / ((0.4 + 0.55 + 0.75 + 0.9) / 4), before.armor.ehp, 1e-9)

        engine.modify {
            fitImplant(fit, shieldImplant)
            fitImplant(fit, armorResistImplant)
        }
        val after = fit.defenses
        // The shield implant raises shield HP by 3% (343 → 353.29). The armor implant scales EM
        // resonance by 0.98 (0.4 → 0.392) and leaves armor HP alone.
        assertEquals(343.0 * 1.03, after.shield.hp, 1e-9)
        assertEquals(0.4 * 0.98, after.armor.resonances[DamageType.EM].doubleValue, 1e-12)
        assertEquals(before.armor.hp, after.armor.hp)
        // Total EHP is the sum of the three layers' EHP.
        assertEquals(after.shield.ehp + after.armor.ehp + after.structure.ehp, after.ehp)

        // Disabling by slot index, without removing the implant, takes its shield bonus out.
        engine.modify { setImplantEnabled(fit, shieldImplant.slotIndex, false) }
        assertEquals(343.0, fit.defenses.shield.hp)
    }

    @Test
    fun `an implant replaces the one in its slot, and every change changes the key`() = runBlocking {
        val fit = Fit(punisher)
        // A key is recorded after each batch of changes; the final check demands that all of them
        // differ.
        val keys = mutableListOf(fit.changeKey)
        val sameSlot = eveData.implantType("Zainou 'Gnome' Shield Management SM-705")!!
        engine.modify { fitImplant(fit, shieldImplant); fitImplant(fit, armorResistImplant) }
        keys += fit.changeKey
        // SM-705 shares SM-703's slot, so it replaces it and takes its place first in the fitted
        // list.
        engine.modify { fitImplant(fit, sameSlot) }
        keys += fit.changeKey
        assertEquals(listOf(sameSlot, armorResistImplant), fit.implants.fitted.map { it.type })

        engine.modify { removeImplant(fit, sameSlot.slotIndex) }
        keys += fit.changeKey
        assertEquals(listOf(armorResistImplant), fit.implants.fitted.map { it.type })

        // Two adds of the same type merge into one CargoItem of amount 2. Removing 2 empties the
        // cargo.
        engine.modify { addCargoItem(fit, sameSlot); addCargoItem(fit, sameSlot) }
        assertEquals(listOf(CargoItem(sameSlot, 2)), fit.cargo)
        engine.modify { removeCargoItem(fit, sameSlot, 2) }
        keys += fit.changeKey
        assertEquals(emptyList(), fit.cargo)
        // The content after the cargo removal equals the content after the implant removal, yet
        // the keys differ. The key therefore tracks changes, not content.
        assertEquals(keys.size, keys.toSet().size)
    }

    @Test
    fun `withEditedFitCopy computes on an edited copy and leaves the fit alone`() = runBlocking {
        val fit = Fit(punisher)
        engine.modify { fitImplant(fit, armorResistImplant) }
        // The scope starts on a Rifter, but the copy built from it carries the fit's Punisher, as
        // checked below.
        val scope = TempFittingScope(engine, eveData.shipType("Rifter")!!)
        val provider = TempFittingScopeProvider(fit, scope)
        val changeKey = fit.changeKey

        // The first lambda edits the copy and the second computes on the edited copy. The call
        // returns the second lambda's result.
        val shieldHp = provider.withEditedFitCopy({ tempFit -> fitImplant(tempFit, shieldImplant) }) { tempFit ->
            assertEquals(punisher, tempFit.ship)
            assertEquals(listOf(shieldImplant, armorResistImplant), tempFit.implants.fitted.map { it.type })
            tempFit.defenses.shield.hp
        }
        // The copy got the 3% shield bonus, while the fit kept its implants and its change key.
        assertEquals(343.0 * 1.03, shieldHp!!, 1e-9)
        assertEquals(listOf(armorResistImplant), fit.implants.fitted.map { it.type })
        assertEquals(changeKey, fit.changeKey)
        // After the call the scope's own fit holds the fit's implants without the temporary edit.
        assertEquals(listOf(armorResistImplant), scope.tempFit.implants.fitted.map { it.type })

        // A change to the fit reaches the next copy
        engine.modify { setImplantEnabled(fit, armorResistImplant.slotIndex, false) }
        assertNotEquals(changeKey, fit.changeKey)
        // An empty edit just copies; the copy shows the implant disabled, as it now is on the fit.
        val enabled = provider.withEditedFitCopy({ }) { tempFit -> tempFit.implants.fitted.single().enabled }
        assertEquals(false, enabled)

        scope.dispose()
        // After dispose the provider returns null.
        assertNull(provider.withEditedFitCopy({ fitImplant(it, shieldImplant) }) { 1 })
    }
}
