/*
 * The prices of item types: the base price the eve data gives, unless the user has set a price of
 * their own in the settings, which then wins.
 */
package ixlavik.prices

import eve.data.EveItemType
import ixlavik.settings.IxlavikSettings

/**
 * A [price] in ISK; [isOverride] when the user's own price set it, or part of it.
 */
data class PriceInfo(val price: Double, val isOverride: Boolean)

class EveItemPrices(private val priceSettings: IxlavikSettings.PriceSettings) {

    /**
     * The price of one item of [type], or null when it is unknown.
     */
    fun priceInfoOf(type: EveItemType): PriceInfo? {
        priceSettings.overrideOf(type.id)?.let { return PriceInfo(it, isOverride = true) }
        return type.basePrice?.let { PriceInfo(it, isOverride = false) }
    }

    /**
     * The price of one item of each of [types] together, or null when any price is unknown.
     */
    fun priceInfoOf(types: Collection<EveItemType>): PriceInfo? {
        val infos = types.map { priceInfoOf(it) ?: return null }
        return PriceInfo(infos.sumOf { it.price }, infos.any { it.isOverride })
    }
}
