/*
 * The price of a listing: an amount in a currency.
 */
package eve.esi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CharactersParagonHubSkinrItemPrice(
    @SerialName("amount")
    val amount: Double,
    @SerialName("currency")
    val currency: String
)
