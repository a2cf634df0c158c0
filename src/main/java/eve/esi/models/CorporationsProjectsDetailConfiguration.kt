/*
 * How a corporation project counts contributions: its kind and that kind's parameters, kept as
 * plain JSON.
 */
package eve.esi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class CorporationsProjectsDetailConfiguration(
    @SerialName("type")
    val type: String,
    @SerialName("parameters")
    val parameters: Map<String, JsonElement> = emptyMap()
)
