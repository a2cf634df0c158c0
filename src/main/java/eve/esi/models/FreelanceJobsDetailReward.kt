/*
 * The ISK reward of a freelance job: the amount put in and what is left of it.
 */
package eve.esi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FreelanceJobsDetailReward(
    @SerialName("initial")
    val initial: Double,
    @SerialName("remaining")
    val remaining: Double
)
