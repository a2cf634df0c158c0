/*
 * The receiving character's contribution to a corporation project.
 */
package eve.esi.models

import kotlin.time.Instant
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * lastModified is read through the contextual Instant serializer that EsiJson registers; when the
 * key is absent, it decodes as null.
 */
@Serializable
data class CorporationsProjectsDetailContribution(
    @SerialName("contributed")
    val contributed: Long,
    @SerialName("last_modified")
    @Contextual
    val lastModified: Instant? = null
)
