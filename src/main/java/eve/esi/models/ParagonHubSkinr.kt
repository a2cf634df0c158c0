/*
 * Serializable page of listings; a missing cursor field decodes as null through its default.
 */
package eve.esi.models

import kotlinx.serialization.Serializable

@Serializable
data class ParagonHubSkinr(val listings: List<ParagonHubSkinrInternalItem>, val cursor: Cursor? = null)
