/*
 * What the optimizer maximizes, a score of a fit, and the module filters of its goals: whether a
 * module type can improve a fit's EHP or resistances, read from the module's attributes.
 */
package ixlavik.optimizer

import eve.data.Attribute
import eve.data.EveData
import eve.data.types.ModuleType
import ixlavik.fitting.Fit

interface ScoreFunction {
    fun eval(fit: Fit): Double
}

private fun ModuleType.raises(attribute: Attribute<Double>) = attributeValues.getOrDefault(attribute, 0.0) > 0

context(eveData: EveData)
fun canImproveShieldResists(moduleType: ModuleType): Boolean =
    eveData.attributes.shieldResistanceBonus.values.any { moduleType.raises(it) }

context(eveData: EveData)
fun canImproveArmorResists(moduleType: ModuleType): Boolean =
    eveData.attributes.armorResistanceBonus.values.any { moduleType.raises(it) }

context(eveData: EveData)
fun canImproveShieldEhp(moduleType: ModuleType): Boolean =
    moduleType.raises(eveData.attributes.shieldHpBonus) || canImproveShieldResists(moduleType)

context(eveData: EveData)
fun canImproveArmorEhp(moduleType: ModuleType): Boolean =
    moduleType.raises(eveData.attributes.armorHpBonus) || canImproveArmorResists(moduleType)

context(eveData: EveData)
fun canImproveEhp(moduleType: ModuleType): Boolean =
    canImproveShieldEhp(moduleType) || canImproveArmorEhp(moduleType)
