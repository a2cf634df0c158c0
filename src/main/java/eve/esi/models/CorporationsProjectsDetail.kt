/*
 * Maps a corporation project's JSON object onto a kotlinx.serialization data class, with each
 * property bound to its JSON key by SerialName and nested objects decoded into their own model
 * types. The enum maps the state string, and the contribution and reward fields may be absent from
 * the input.
 */
package eve.esi.models

import kotlin.time.Instant
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The Instant field is marked Contextual, so decoding needs an Instant serializer registered in
 * the serializers module. Contribution and reward default to null, so missing keys still decode.
 */
@Serializable
data class CorporationsProjectsDetail(
    @SerialName(value = "configuration") val configuration: CorporationsProjectsDetailConfiguration,
    @SerialName(value = "creator") val creator: CorporationsProjectsDetailCreator,
    @SerialName(value = "details") val details: CorporationsProjectsDetailDetails,
    @SerialName(value = "id") val id: String,
    @SerialName(value = "last_modified") @Contextual val lastModified: Instant,
    @SerialName(value = "name") val name: String,
    @SerialName(value = "progress") val progress: CorporationsProjectsDetailProgress,
    @SerialName(value = "state") val state: State,
    @SerialName(value = "contribution") val contribution: CorporationsProjectsDetailContribution? = null,
    @SerialName(value = "reward") val reward: CorporationsProjectsDetailReward? = null,
) {

    /**
     * The lifecycle state of this project.
     *
     * Values: Unspecified,Active,Closed,Completed,Expired,Deleted
     */
    @Serializable
    enum class State(val value: String) {
        /**
         * Each serial name equals its value string. With default Json settings, a state string
         * outside these six fails decoding.
         */
        @SerialName(value = "Unspecified") Unspecified("Unspecified"),
        @SerialName(value = "Active") Active("Active"),
        @SerialName(value = "Closed") Closed("Closed"),
        @SerialName(value = "Completed") Completed("Completed"),
        @SerialName(value = "Expired") Expired("Expired"),
        @SerialName(value = "Deleted") Deleted("Deleted"),
    }
}
