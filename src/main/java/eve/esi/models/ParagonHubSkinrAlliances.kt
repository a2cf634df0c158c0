/*
 * Serializable listings page with the same shape as ParagonHubSkinr; cursor defaults to null when
 * absent.
 */
package eve.esi.models

import kotlinx.serialization.Serializable

@Serializable
data class ParagonHubSkinrAlliances(val listings: List<ParagonHubSkinrInternalItem>, val cursor: Cursor? = null)
