/*
 * Who holds a solar system: an alliance with the system's development, or a faction.
 */
package eve.esi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SovereigntySystemsSolarsystemClaim(
    @SerialName("alliance_id")
    val allianceId: Long? = null,
    @SerialName("corporation_id")
    val corporationId: Long? = null,
    @SerialName("development")
    val development: SovereigntySystemsDevelopment? = null,
    @SerialName("faction")
    val faction: SovereigntySystemsFaction? = null
)
