/*
 * Decodes a JSON object of freelance jobs and an optional cursor.
 */
package eve.esi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The jobs key must be present, but a missing cursor key decodes to null.
 */
@Serializable
data class CorporationsFreelanceJobsListing(
    @SerialName("freelance_jobs")
    val freelanceJobs: List<FreelanceJobsDetailFreelancejob>,
    @SerialName("cursor")
    val cursor: Cursor? = null
)
