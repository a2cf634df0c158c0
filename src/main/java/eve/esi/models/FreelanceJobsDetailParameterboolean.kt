/*
 * Serializable wrapper holding a single boolean under the JSON key value.
 */
package eve.esi.models

import kotlinx.serialization.Serializable

@Serializable
public data class FreelanceJobsDetailParameterboolean(
  val `value`: Boolean,
)
