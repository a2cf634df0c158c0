/*
 * Where a freelance job is broadcast and who may take part in it.
 */
package eve.esi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FreelanceJobsDetailAccessandvisibility(
    @SerialName("broadcast_locations")
    val broadcastLocations: List<Long> = emptyList(),
    @SerialName("restricted_to")
    val restrictedTo: List<Long> = emptyList()
)
