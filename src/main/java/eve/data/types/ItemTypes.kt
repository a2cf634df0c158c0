/*
 * The kinds of item type in the eve data. Ships and implants read their numbers from their attribute
 * values through Attribute delegates: a ship its hit points and resonances, an implant its slot and
 * the hit point and resistance bonuses it gives (0 when it gives none).
 */
package eve.data.types

import androidx.compose.runtime.Immutable
import eve.data.Attribute
import eve.data.AttributeValues
import eve.data.Attributes
import eve.data.DamageType
import eve.data.EveItemType
import eve.data.Traits

private fun AttributeValues.perDamageType(attributes: Map<DamageType, Attribute<Double>>, defaultValue: Double? = null) =
    attributes.mapValues { (_, attribute) -> if (defaultValue == null) get(attribute) else getOrDefault(attribute, defaultValue) }

@Immutable
class ShipType(
    id: Int,
    name: String,
    iconId: Int?,
    marketGroupId: Int?,
    basePrice: Double?,
    attributeValues: AttributeValues,
    attributes: Attributes,
    val traits: Traits?,
) : EveItemType(id, name, iconId, marketGroupId, basePrice, attributeValues) {

    val structureHp: Double by attributes.structureHp
    val armorHp: Double by attributes.armorHp
    val shieldHp: Double by attributes.shieldHp

    val structureResonances: Map<DamageType, Double> = attributeValues.perDamageType(attributes.structureResonance)
    val armorResonances: Map<DamageType, Double> = attributeValues.perDamageType(attributes.armorResonance)
    val shieldResonances: Map<DamageType, Double> = attributeValues.perDamageType(attributes.shieldResonance)
}

@Immutable
class ModuleType(
    id: Int,
    name: String,
    iconId: Int?,
    marketGroupId: Int?,
    basePrice: Double?,
    attributeValues: AttributeValues,
) : EveItemType(id, name, iconId, marketGroupId, basePrice, attributeValues)

@Immutable
class ImplantType(
    id: Int,
    name: String,
    iconId: Int?,
    marketGroupId: Int?,
    basePrice: Double?,
    attributeValues: AttributeValues,
    attributes: Attributes,
) : EveItemType(id, name, iconId, marketGroupId, basePrice, attributeValues) {

    /** The slot, 1 to 10. */
    val slot: Int by attributes.implantSlot

    /** The slot counted from 0. */
    val slotIndex: Int
        get() = slot - 1

    /** Percent added to the layer's hit points. */
    val armorHpBonus: Double by attributes.armorHpBonus.orDefault(0.0)
    val shieldHpBonus: Double by attributes.shieldHpBonus.orDefault(0.0)

    /** Percent by which the layer's resonance to each damage type drops. */
    val armorResistanceBonuses: Map<DamageType, Double> = attributeValues.perDamageType(attributes.armorResistanceBonus, 0.0)
    val shieldResistanceBonuses: Map<DamageType, Double> = attributeValues.perDamageType(attributes.shieldResistanceBonus, 0.0)
}

@Immutable
class SkillType(
    id: Int,
    name: String,
    iconId: Int?,
    marketGroupId: Int?,
    basePrice: Double?,
    attributeValues: AttributeValues,
) : EveItemType(id, name, iconId, marketGroupId, basePrice, attributeValues)
