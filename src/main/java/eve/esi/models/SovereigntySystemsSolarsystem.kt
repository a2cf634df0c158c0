/*
 * Pairs a solar system ID with its nested claim; both are required when decoding JSON.
 */
package eve.esi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SovereigntySystemsSolarsystem(
    @SerialName("claim")
    val claim: SovereigntySystemsSolarsystemClaim,
    @SerialName("solar_system_id")
    val solarSystemId: Long
)
