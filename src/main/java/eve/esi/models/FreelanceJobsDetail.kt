/*
 * Holds one Freelance Jobs entry decoded from JSON with kotlinx.serialization, where SerialName
 * maps snake_case keys such as last_modified onto the camelCase properties. The nested access,
 * configuration, details, progress, contribution and reward objects decode through their own
 * serializers. lastModified is Contextual, so the Json instance needs a serializer for Instant
 * registered in its SerializersModule or decoding fails. contribution and reward default to null,
 * so a response without those keys still decodes. state is read into the State enum by matching
 * its serial name.
 */
package eve.esi.models

import kotlin.time.Instant
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * @param accessAndVisibility Determines how visible the job is, and what level of access is given when it’s visible
 * @param id The ID of the job on the Freelance Jobs program
 * @param lastModified The date and time when this job was created, or last updated
 * @param progress Represents certain phases in the jobs lifetime
 * @param state State of the jobs lifetime As a:    - Manager can be one of: Active, Deleted   - Manager Team Member can be one of: Active, Closed, Deleted, Expired   - Team Member, can be one of: Active, Unspecified   - Not a member of the manager's team, can be one of: Active   - First time visiting job can be one of: Active
 * @param contribution The contribution score for the receiving character. As a: - Manager, this is excluded   - Manager Team Member, this is snowflakes whenever there is contribution   - Team Member, this will always be snowflakes   - Not a member of the manager team, this is excluded
 */
@Serializable
data class FreelanceJobsDetail (

    @SerialName("access_and_visibility")
    val accessAndVisibility: FreelanceJobsDetailAccessandvisibility,

    val configuration: FreelanceJobsDetailConfiguration,

    val details: FreelanceJobsDetailDetails,

    /* The ID of the job on the Freelance Jobs program */
    val id: String,

    /* The date and time when this job was created, or last updated */
    @SerialName("last_modified")
    @Contextual
    val lastModified: Instant,

    val name: String,

    val progress: FreelanceJobsDetailProgress,

    /* State of the jobs lifetime As a:    - Manager can be one of: Active, Deleted   - Manager Team Member can be one of: Active, Closed, Deleted, Expired   - Team Member, can be one of: Active, Unspecified   - Not a member of the manager's team, can be one of: Active   - First time visiting job can be one of: Active */
    val state: State,

    /* The contribution score for the receiving character. As a: - Manager, this is excluded   - Manager Team Member, this is snowflakes whenever there is contribution   - Team Member, this will always be snowflakes   - Not a member of the manager team, this is excluded */
    val contribution: FreelanceJobsDetailContribution? = null,

    val reward: FreelanceJobsDetailReward? = null

) {

    /**
     * State of the jobs lifetime As a:    - Manager can be one of: Active, Deleted   - Manager Team Member can be one of: Active, Closed, Deleted, Expired   - Team Member, can be one of: Active, Unspecified   - Not a member of the manager's team, can be one of: Active   - First time visiting job can be one of: Active
     *
     * Values: Unspecified,Active,Closed,Completed,Expired,Deleted
     */
    @Serializable
    enum class State(val value: String) {
        /**
         * Each entry's SerialName must match the JSON string exactly, including case; with default
         * Json settings, a state string not listed here makes decoding throw rather than fall back
         * to Unspecified.
         */
        @SerialName(value = "Unspecified") Unspecified("Unspecified"),
        @SerialName(value = "Active") Active("Active"),
        @SerialName(value = "Closed") Closed("Closed"),
        /**
         * Completed is absent from the per-role lists in the comments above but is still a valid
         * decoded value, so code that switches on state should handle it.
         */
        @SerialName(value = "Completed") Completed("Completed"),
        @SerialName(value = "Expired") Expired("Expired"),
        /**
         * value repeats the serial name, so Deleted.value gives "Deleted", the same string the
         * JSON carries.
         */
        @SerialName(value = "Deleted") Deleted("Deleted");
    }

}
