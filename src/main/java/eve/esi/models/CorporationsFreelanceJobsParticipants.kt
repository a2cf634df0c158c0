/*
 * Decodes a JSON object listing participants plus an optional cursor.
 */
package eve.esi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding fails without the participants key, while an absent cursor key yields null.
 */
@Serializable
data class CorporationsFreelanceJobsParticipants  constructor(
    @SerialName("participants")
    val participants: List<CorporationsFreelanceJobsParticipantsParticipant>,
    @SerialName("cursor")
    val cursor: Cursor? = null
)
