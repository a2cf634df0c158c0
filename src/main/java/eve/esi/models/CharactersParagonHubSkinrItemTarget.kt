/*
 * Whom a listing is offered to: a kind (such as public or alliance) and, for all but public, the
 * id of that character, corporation or alliance.
 */
package eve.esi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CharactersParagonHubSkinrItemTarget(
    @SerialName("type")
    val type: String,
    @SerialName("id")
    val id: Long? = null
)
