/*
 * Tests of the optimizer goals' module filters on the modules of the shipped data.
 */
package ixlavik.optimizer

import eve.data.EveData
import kotlin.test.Test
import kotlin.test.assertEquals

class ModuleFiltersTest {

    @Test
    fun `module filters follow the module's attributes`() = with(EveData.load()) {
        // single() fails unless exactly one module has the name.
        fun module(name: String) = moduleTypes.single { it.name == name }
        // The five flags come in this order: any EHP, shield EHP, armor EHP, shield resists, armor
        // resists. The filters are called with the loaded data as receiver.
        fun passes(name: String) = module(name).let {
            listOf(canImproveEhp(it), canImproveShieldEhp(it), canImproveArmorEhp(it), canImproveShieldResists(it), canImproveArmorResists(it))
        }

        // Helping a layer's EHP counts for total EHP. A resist hardener passes both its layer's
        // EHP and resist filters, while an HP module such as the extender passes no resist filter.
        assertEquals(listOf(true, true, false, false, false), passes("Core Defense Field Extender I"))
        assertEquals(listOf(true, true, false, true, false), passes("EM Shield Hardener II"))
        assertEquals(listOf(true, false, true, false, false), passes("Trimark Armor Pump I"))
        assertEquals(listOf(true, false, true, false, true), passes("Thermal Armor Hardener II"))
        // A module without defensive attributes passes none.
        assertEquals(listOf(false, false, false, false, false), passes("Warp Disruptor II"))
    }
}
