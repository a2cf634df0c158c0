/*
 * The ISK reward of a corporation project: the amount put in and what is left of it.
 */
package eve.esi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CorporationsProjectsDetailReward(
    @SerialName("initial")
    val initial: Double,
    @SerialName("remaining")
    val remaining: Double
)
