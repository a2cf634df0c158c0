/*
 * Holds the victory points nested under the victory_points key; decoding fails if any of the
 * three keys is missing.
 */
package eve.esi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FwStatsGetInnerVictoryPoints(
    @SerialName("last_week")
    val lastWeek: Long,
    @SerialName("total")
    val total: Long,
    @SerialName("yesterday")
    val yesterday: Long
)
