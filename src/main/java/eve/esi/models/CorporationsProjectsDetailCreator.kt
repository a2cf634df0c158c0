/*
 * The character who created a corporation project.
 */
package eve.esi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CorporationsProjectsDetailCreator(
    @SerialName("id")
    val id: Long,
    @SerialName("name")
    val name: String
)
