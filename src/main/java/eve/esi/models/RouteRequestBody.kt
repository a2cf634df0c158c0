/*
 * Serializable route request body whose fields are all nullable; when a field is omitted,
 * preference defaults to Shorter and securityPenalty to 50.
 */
package eve.esi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class RouteRequestBody(
    @SerialName("avoid_systems")
    val avoidSystems: Set<Long>? = null,

    @SerialName("connections")
    val connections: List<RouteConnection>? = null,

    @SerialName("preference")
    val preference: Preference? = Preference.Shorter,

    @SerialName("security_penalty")
    val securityPenalty: Long? = 50
) {
    /**
     * Kotlinx serialization writes each constant by its name, which here matches the string kept
     * in value.
     */
    @Serializable
    public enum class Preference(val value: String) {
        Shorter("Shorter"),
        Safer("Safer"),
        LessSecure("LessSecure")
    }
}
