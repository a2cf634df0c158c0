/*
 * How far a freelance job has come: the current count towards the desired one.
 */
package eve.esi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FreelanceJobsDetailProgress(
    @SerialName("current")
    val current: Long,
    @SerialName("desired")
    val desired: Long
)
