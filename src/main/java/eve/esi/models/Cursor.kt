/*
 * The cursor of a paged listing: tokens for the pages before and after this one, each absent
 * at its end.
 */
package eve.esi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Cursor(
    @SerialName("before")
    val before: String? = null,
    @SerialName("after")
    val after: String? = null
)
