/*
 * Bundles position, rotation and scaling vectors into one object that kotlinx.serialization
 * encodes and decodes together.
 */
package eve.esi.models

import kotlinx.serialization.Serializable

@Serializable
data class CosmeticsSkinrPatterntransform(
    val position: CosmeticsSkinrVector3,
    val rotation: CosmeticsSkinrVector4,
    val scaling: CosmeticsSkinrVector3
)
