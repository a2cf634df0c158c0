/*
 * Models one corporation project decoded by kotlinx.serialization from the JSON keys given in
 * SerialName. lastModified needs a contextual Instant serializer registered in the format's
 * serializers module, and reward defaults to null when the key is absent. State maps each JSON
 * string to a constant that also keeps that string in value.
 */
package eve.esi.models

import kotlin.time.Instant
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Details of a single corporation project
 *
 * @param lastModified last_modified string($date-time)
 * @param progress Information about the progress of the project
 * @param reward Information about the reward of a project, if any
 */
@Serializable
data class CorporationsProjectsDetailProject(
    @SerialName("id") val id: String,
    @Contextual @SerialName("last_modified") val lastModified: Instant,
    @SerialName("name") val name: String,
    @SerialName("progress") val progress: CorporationsProjectsDetailProgress,
    @SerialName("state") val state: State,
    @SerialName("reward") val reward: CorporationsProjectsDetailReward? = null
) {

    /**
     * The current state of this project
     *
     * @param value the serialized name of the state
     */
    @Serializable
    enum class State(val value: String) {
        /**
         * Decoding matches the SerialName text exactly, not the value property, so both strings
         * must stay equal for value to mirror the wire form.
         */
        @SerialName(value = "Unspecified")
        Unspecified("Unspecified"),

        @SerialName(value = "Active")
        Active("Active"),

        @SerialName(value = "Closed")
        Closed("Closed"),

        @SerialName(value = "Completed")
        Completed("Completed"),

        @SerialName(value = "Expired")
        Expired("Expired"),

        @SerialName(value = "Deleted")
        Deleted("Deleted")
    }
}
