/*
 * Wraps one faction identifier read from the JSON key faction_id.
 */
package eve.esi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SovereigntySystemsFaction(
    @SerialName("faction_id")
    val factionId: Long
)
