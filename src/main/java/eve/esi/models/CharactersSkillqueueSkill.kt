/*
 * Holds one skill queue entry decoded from snake_case JSON keys; level, position and skill id are
 * required, while dates and skill point counts become null when absent.
 */
package eve.esi.models

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlin.time.Instant

/**
 * Both Instant fields are contextual, so decoding needs an Instant serializer in the Json
 * serializers module.
 */
@Serializable
data class CharactersSkillqueueSkill(

    @SerialName("finished_level")
    val finishedLevel: Long,

    @SerialName("queue_position")
    val queuePosition: Long,

    @SerialName("skill_id")
    val skillId: Long,

    @SerialName("finish_date")
    @Contextual
    val finishDate: Instant? = null,

    @SerialName("level_end_sp")
    val levelEndSp: Long? = null,

    @SerialName("level_start_sp")
    val levelStartSp: Long? = null,

    @SerialName("start_date")
    @Contextual
    val startDate: Instant? = null,

    @SerialName("training_start_sp")
    val trainingStartSp: Long? = null
)
