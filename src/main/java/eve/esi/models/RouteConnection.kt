/*
 * Serializable pair of Long IDs, from and to, describing one route connection.
 */
package eve.esi.models

import kotlinx.serialization.Serializable

@Serializable
public data class RouteConnection(val from: Long, val to: Long)
