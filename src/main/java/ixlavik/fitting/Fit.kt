/*
 * A fit: a ship with its implants and cargo, and the defenses they give. All of it is Compose
 * state, changed only through the fitting engine, so what shows a fit recomposes when it changes.
 * The defenses are computed on each read from the ship's hit points and resonances, raised by the
 * hit point bonuses and lowered by the resistance bonuses of the enabled implants.
 */
package ixlavik.fitting

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import eve.data.DamageType
import eve.data.EveItemType
import eve.data.types.ImplantType
import eve.data.types.ShipType
import ixlavik.fitting.items.Implant

@Stable
class Fit(ship: ShipType) {

    var ship: ShipType by mutableStateOf(ship)
        internal set

    val implants = Implants()

    /**
     * The items in the cargo hold, one entry per item type.
     */
    var cargo: List<CargoItem> by mutableStateOf(emptyList())
        internal set

    private var changeCount by mutableIntStateOf(0)

    /**
     * A key that differs after every change to the fit.
     */
    val changeKey: Any
        get() = changeCount

    internal fun changed() {
        changeCount++
    }

    val defenses: Defenses
        get() = Defenses(ship, implants.fitted.filter { it.enabled }.map { it.type })

    @Stable
    class Implants internal constructor() {

        /**
         * The fitted implants, by slot.
         */
        var fitted: List<Implant> by mutableStateOf(emptyList())
            internal set

        /**
         * The implant fitted in the slot with [slotIndex], or null.
         */
        fun inSlot(slotIndex: Int): Implant? = fitted.find { it.type.slotIndex == slotIndex }
    }
}

/**
 * [amount] items of [type] in a fit's cargo hold.
 */
data class CargoItem(val type: EveItemType, val amount: Int)

/**
 * The EHP multiplier of a [resonance], the fraction of damage that gets through: a resonance of
 * 0.25 makes each hit point worth 4.
 */
fun resistFactor(resonance: Double): Double = 1.0 / resonance

/**
 * A defense layer's resonance to one damage type.
 */
@JvmInline
value class Resonance(val doubleValue: Double)

/**
 * A defense layer's resonances by damage type.
 */
class Resonances(private val values: Map<DamageType, Double>) {
    operator fun get(damageType: DamageType) = Resonance(values.getValue(damageType))
}

/**
 * One defense layer: its hit points and resonances.
 */
class ItemDefense(val hp: Double, resonanceValues: Map<DamageType, Double>) {

    val resonances = Resonances(resonanceValues)

    /**
     * The EHP multiplier against damage spread evenly over the damage types.
     */
    val resistFactor: Double = ixlavik.fitting.resistFactor(resonanceValues.values.average())

    /**
     * The hit points against damage spread evenly over the damage types.
     */
    val ehp: Double = hp * resistFactor
}

/**
 * The shield, armor and structure of [ship] with [implants] fitted and enabled.
 */
class Defenses(ship: ShipType, implants: List<ImplantType>) {

    val shield = ItemDefense(
        ship.shieldHp * implants.fold(1.0) { factor, implant -> factor * (1 + implant.shieldHpBonus / 100) },
        ship.shieldResonances.lowered(implants.map { it.shieldResistanceBonuses }),
    )

    val armor = ItemDefense(
        ship.armorHp * implants.fold(1.0) { factor, implant -> factor * (1 + implant.armorHpBonus / 100) },
        ship.armorResonances.lowered(implants.map { it.armorResistanceBonuses }),
    )

    val structure = ItemDefense(ship.structureHp, ship.structureResonances)

    /**
     * The EHP of all three layers.
     */
    val ehp: Double = shield.ehp + armor.ehp + structure.ehp
}

/**
 * Each resonance lowered in turn by each of the percent [bonuses] for its damage type.
 */
private fun Map<DamageType, Double>.lowered(bonuses: List<Map<DamageType, Double>>) =
    mapValues { (damageType, resonance) ->
        bonuses.fold(resonance) { value, bonus -> value * (1 - bonus.getValue(damageType) / 100) }
    }
