/*
 * One listing of a page of listings: what is sold, by whom, for how much and until when.
 */
package eve.esi.models

import kotlin.time.Instant
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ParagonHubSkinrInternalItem(
    @SerialName("id")
    val id: String,
    @SerialName("created")
    @Contextual
    val created: Instant,
    @SerialName("expires")
    @Contextual
    val expires: Instant,
    @SerialName("price")
    val price: CharactersParagonHubSkinrItemPrice,
    @SerialName("quantity")
    val quantity: Long,
    @SerialName("seller_id")
    val sellerId: Long,
    @SerialName("skinr_id")
    val skinrId: String,
    @SerialName("target")
    val target: CharactersParagonHubSkinrItemTarget
)
