/*
 * A vector of three components.
 */
package eve.esi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Three Double components under the keys x, y and z; decoding fails if any key is missing.
 */
@Serializable
data class CosmeticsSkinrVector3(
    @SerialName("x")
    val x: Double,
    @SerialName("y")
    val y: Double,
    @SerialName("z")
    val z: Double
)
