/*
 * All the attributes of the eve data, looked up by id or name, with the ones the program reads
 * by name: hit points and damage resonances of the three defense layers, the implant slot, and the
 * hit point and resistance bonuses that implants and modules give. A missing attribute fails when
 * the data is loaded, not when a value is read.
 */
package eve.data

import androidx.compose.runtime.Immutable

@Immutable
class Attributes(all: List<Attribute<*>>) {

    private val byId = all.associateBy { it.id }

    private val byName = all.associateBy { it.name }

    /** Throws [NoSuchElementException] for an unknown id. */
    operator fun get(id: Int): Attribute<*> = byId.getValue(id)

    /** Throws [NoSuchElementException] for an unknown name. */
    operator fun get(name: String): Attribute<*> = byName.getValue(name)

    @Suppress("UNCHECKED_CAST")
    private fun <T> named(name: String) = byName.getValue(name) as Attribute<T>

    private fun perDamageType(name: (String) -> String) =
        DamageType.entries.associateWith { named<Double>(name(it.name.lowercase().replaceFirstChar(Char::uppercase))) }

    val structureHp: Attribute<Double> = named("hp")
    val armorHp: Attribute<Double> = named("armorHP")
    val shieldHp: Attribute<Double> = named("shieldCapacity")

    /** The fraction of each damage type that gets through the layer. */
    val structureResonance: Map<DamageType, Attribute<Double>> = perDamageType { "${it.lowercase()}DamageResonance" }
    val armorResonance: Map<DamageType, Attribute<Double>> = perDamageType { "armor${it}DamageResonance" }
    val shieldResonance: Map<DamageType, Attribute<Double>> = perDamageType { "shield${it}DamageResonance" }

    /** The implant slot, 1 to 10. */
    val implantSlot: Attribute<Int> = named("implantness")

    /** Percent added to the layer's hit points. */
    val armorHpBonus: Attribute<Double> = named("armorHpBonus")
    val shieldHpBonus: Attribute<Double> = named("shieldCapacityBonus")

    /** Percent by which the layer's resonance to each damage type drops. */
    val armorResistanceBonus: Map<DamageType, Attribute<Double>> = perDamageType { "armor${it}ResistanceBonus" }
    val shieldResistanceBonus: Map<DamageType, Attribute<Double>> = perDamageType { "shield${it}ResistanceBonus" }
}
