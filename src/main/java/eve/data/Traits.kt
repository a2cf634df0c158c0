/*
 * A ship's traits as the data file gives them: bonuses per skill level (keyed by skill type id),
 * role bonuses and additional bonuses. A bonus is a text, which may hold simple style tags such as
 * <b>...</b>, and an optional value with its unit. A whole amount decodes as an Int and any other
 * as a Double, so that it prints as the data gives it: 5 as "5", 7.5 as "7.5".
 */
package eve.data

import androidx.compose.runtime.Immutable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Immutable
@Serializable
class Traits(
    val perSkill: Map<Int, List<Bonus>> = emptyMap(),
    val role: List<Bonus> = emptyList(),
    val misc: List<Bonus> = emptyList(),
)

@Immutable
@Serializable
class Bonus(
    val text: String,
    val value: BonusValue? = null,
)

@Immutable
@Serializable
class BonusValue(
    @Serializable(with = AmountSerializer::class)
    val amount: Number,
    val unit: BonusUnit,
)

enum class BonusUnit {
    METERS,
    MULTIPLY,
    PERCENT,
    NUMBER,
    KILOGRAMS,
}

private object AmountSerializer : KSerializer<Number> {
    override val descriptor = PrimitiveSerialDescriptor("eve.data.BonusAmount", PrimitiveKind.DOUBLE)

    override fun deserialize(decoder: Decoder): Number =
        decoder.decodeDouble().let { if (it == Math.rint(it) && it in -1e9..1e9) it.toInt() else it }

    override fun serialize(encoder: Encoder, value: Number) = encoder.encodeDouble(value.toDouble())
}
