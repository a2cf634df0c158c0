/*
 * Models one listing record, with its timing, price, quantity, seller and target, decoded from
 * snake_case JSON keys into camelCase properties by kotlinx.serialization.
 */
package eve.esi.models

import kotlin.time.Instant
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The three Instant fields are Contextual, so their serializer comes from the Json instance's
 * serializers module at runtime.
 */
@Serializable
data class CharactersParagonHubSkinrItem(
    @SerialName("created")
    @Contextual
    val created: Instant,
    @SerialName("expires")
    @Contextual
    val expires: Instant,
    @SerialName("id")
    val id: String,
    @SerialName("last_modified")
    @Contextual
    val lastModified: Instant,
    @SerialName("price")
    val price: CharactersParagonHubSkinrItemPrice,
    @SerialName("quantity")
    val quantity: Long,
    @SerialName("seller_id")
    val sellerId: Long,
    @SerialName("skinr_id")
    val skinrId: String,
    @SerialName("state")
    val state: State,
    @SerialName("target")
    val target: CharactersParagonHubSkinrItemTarget
) {
    /**
     * Each constant's SerialName equals its value, so a state string that is not in this list
     * fails decoding.
     */
    @Serializable
    enum class State(val value: String) {
    @SerialName("listed") listed("listed"),
    @SerialName("sold_out") sold_out("sold_out"),
    @SerialName("expired") expired("expired"),
    @SerialName("removed") removed("removed");

    }
}
