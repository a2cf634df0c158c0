/*
 * Serializable model of one freelance job. The last_modified key maps to lastModified as an
 * Instant through a contextual serializer, which the Json instance must register. A missing reward
 * decodes as null.
 */
package eve.esi.models

import kotlin.time.Instant
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class FreelanceJobsDetailFreelancejob(
  val id: String,
  @SerialName(value = "last_modified")
  @Contextual
  val lastModified: Instant,
  val name: String,
  val progress: FreelanceJobsDetailProgress,
  val state: FreelanceJobsDetailFreelancejob.State,
  val reward: FreelanceJobsDetailReward? = null,
) {
  /**
   * kotlinx.serialization encodes these constants by name, and each name matches its value string.
   */
  @Serializable
  public enum class State(
    public val `value`: String,
  ) {
    Unspecified("Unspecified"),
    Active("Active"),
    Closed("Closed"),
    Completed("Completed"),
    Expired("Expired"),
    Deleted("Deleted"),
  }
}
