/*
 * Decodes one faction's statistics entry from JSON, with flat counts plus nested kill and
 * victory-point breakdowns.
 */
package eve.esi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so kotlinx.serialization rejects input missing any listed key.
 */
@Serializable
data class FwStatsGetInner(
    @SerialName("faction_id")
    val factionId: Long,
    @SerialName("kills")
    val kills: FwStatsGetInnerKills,
    @SerialName("pilots")
    val pilots: Long,
    @SerialName("systems_controlled")
    val systemsControlled: Long,
    @SerialName("victory_points")
    val victoryPoints: FwStatsGetInnerVictoryPoints,
)
