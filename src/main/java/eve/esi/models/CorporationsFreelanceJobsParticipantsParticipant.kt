/*
 * One participant of a freelance job.
 */
package eve.esi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CorporationsFreelanceJobsParticipantsParticipant(
    @SerialName("id")
    val id: Long,
    @SerialName("name")
    val name: String
)
