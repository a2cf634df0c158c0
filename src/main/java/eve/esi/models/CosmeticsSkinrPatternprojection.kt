/*
 * Carries four boolean slot flags that kotlinx.serialization encodes and decodes as one object.
 */
package eve.esi.models

import kotlinx.serialization.Serializable

@Serializable
data class CosmeticsSkinrPatternprojection(
    val slot1: Boolean,
    val slot2: Boolean,
    val slot3: Boolean,
    val slot4: Boolean
)
