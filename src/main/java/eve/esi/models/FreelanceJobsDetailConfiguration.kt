/*
 * How a freelance job counts contributions: its method and that method's parameters, kept as
 * plain JSON.
 */
package eve.esi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class FreelanceJobsDetailConfiguration(
    @SerialName("method")
    val method: String,
    @SerialName("parameters")
    val parameters: Map<String, JsonElement> = emptyMap()
)
