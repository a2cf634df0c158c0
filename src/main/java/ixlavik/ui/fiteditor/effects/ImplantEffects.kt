/*
 * The effects of an implant as the fit editor shows them: how much the implant raises the fit's
 * shield and armor hit points and resistances, against the same fit without it (its other enabled
 * implants stay). An implant that changes none of them shows no effects.
 */
package ixlavik.ui.fiteditor.effects

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import eve.data.DamageType
import eve.data.asHitPoints
import eve.data.toDecimalWithSignificantDigitsAtMost
import ixlavik.fitting.Defenses
import ixlavik.fitting.Fit
import ixlavik.fitting.ItemDefense
import ixlavik.fitting.items.Implant
import ixlavik.ui.fiteditor.LocalFit
import kotlin.math.abs

/**
 * The effects of [implant], fitted to the fit being edited.
 */
@Composable
fun rememberDisplayedImplantEffects(implant: Implant): String {
    val fit = LocalFit.current
    return remember(fit, fit.changeKey, implant) { implantEffectsText(fit, implant) }
}

/**
 * The effects of [implant], fitted to [fit], for example "+150 shield HP, +2% shield resists".
 */
fun implantEffectsText(fit: Fit, implant: Implant): String {
    val otherImplants = fit.implants.fitted.filter { (it !== implant) && it.enabled }.map { it.type }
    val without = Defenses(fit.ship, otherImplants)
    val with = Defenses(fit.ship, otherImplants + implant.type)
    return (layerEffects("shield", without.shield, with.shield) + layerEffects("armor", without.armor, with.armor))
        .joinToString(", ")
}

private fun layerEffects(layerName: String, without: ItemDefense, with: ItemDefense) = buildList {
    val hp = with.hp - without.hp
    if (abs(hp) >= 0.5) add("${if (hp > 0) "+" else ""}${hp.asHitPoints()} $layerName HP")
    val resist = (averageResist(with) - averageResist(without)) * 100
    if (abs(resist) >= 0.005) add("${if (resist > 0) "+" else ""}${resist.toDecimalWithSignificantDigitsAtMost(3)}% $layerName resists")
}

private fun averageResist(defense: ItemDefense) = DamageType.entries.map { 1 - defense.resonances[it].doubleValue }.average()
