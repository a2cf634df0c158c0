/*
 * Holds a solar system's development levels and defense multiplier, decoded from JSON.
 */
package eve.esi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding fails if any of the four keys is missing.
 */
@Serializable
data class SovereigntySystemsDevelopment(
    @SerialName("activity_defense_multiplier")
    val activityDefenseMultiplier: Double,
    @SerialName("industrial_level")
    val industrialLevel: Long,
    @SerialName("military_level")
    val militaryLevel: Long,
    @SerialName("strategic_level")
    val strategicLevel: Long
)
