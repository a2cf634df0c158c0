/*
 * How far a corporation project has come: the current count towards the desired one.
 */
package eve.esi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CorporationsProjectsDetailProgress(
    @SerialName("current")
    val current: Long,
    @SerialName("desired")
    val desired: Long
)
