/*
 * The description and dates of a freelance job; expires and finished are absent while they
 * don't apply.
 */
package eve.esi.models

import kotlin.time.Instant
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FreelanceJobsDetailDetails(
    @SerialName("career")
    val career: String,
    @SerialName("created")
    @Contextual
    val created: Instant,
    @SerialName("description")
    val description: String,
    @SerialName("expires")
    @Contextual
    val expires: Instant? = null,
    @SerialName("finished")
    @Contextual
    val finished: Instant? = null,
    @SerialName("max_participants")
    val maxParticipants: Long? = null
)
