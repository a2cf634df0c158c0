/*
 * Describes one attribute with its metadata and a typed conversion to and from Double, and also
 * acts as a property delegate. A class implementing HasAttributeValues can declare a property by
 * an attribute, which reads the value from attributeValues keyed by the attribute itself. orNull
 * and orDefault give delegates that tolerate a missing entry. The companion factories fix the
 * AttributeType, and with it T, for double and int attributes.
 */
package eve.data

import androidx.compose.runtime.Immutable
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

@Immutable
class Attribute<T>(
    val id: Int,
    val name: String,
    val displayName: String?,
    val unit: AttributeUnit?,
    val isStackingPenalized: Boolean,
    val highIsGood: Boolean?,
    val defaultValue: Double,
    val maxAttributeId: Int?,
    val minAttributeId: Int?,
    internal val type: AttributeType<T>,
) : ReadOnlyProperty<HasAttributeValues, T> {

    /**
     * Built once per attribute on first use and shared by every property that delegates to it.
     */
    val orNull by lazy {
        ReadOnlyProperty<HasAttributeValues, T?> { it, property -> it.attributeValues.getOrNull(this) }
    }

    override fun getValue(thisRef: HasAttributeValues, property: KProperty<*>): T =
        thisRef.attributeValues[this]

    /**
     * Unlike orNull, each call creates a new delegate that captures the given fallback.
     */
    fun orDefault(defaultValue: T) =
        ReadOnlyProperty<HasAttributeValues, T> { it, property -> it.attributeValues.getOrDefault(this, defaultValue) }

    /**
     * Conversions go through the AttributeType, so defaultValue, which is stored as a Double
     * whatever T is, can be turned into T with valueFromDouble.
     */
    fun valueFromDouble(value: Double): T = type.fromDouble(value)

    fun valueToDouble(value: T): Double = type.toDouble(value)

    override fun toString(): String = "Attribute($name, id=$id)"

    companion object {
        fun double(
            id: Int,
            name: String,
            displayName: String?,
            unit: AttributeUnit?,
            isStackingPenalized: Boolean,
            highIsGood: Boolean?,
            defaultValue: Double,
            maxAttributeId: Int?,
            minAttributeId: Int?,
        ) =
            Attribute(
                id,
                name,
                displayName,
                unit,
                isStackingPenalized,
                highIsGood,
                defaultValue,
                maxAttributeId,
                minAttributeId,
                AttributeType.DOUBLE,
            )

        fun int(
            id: Int,
            name: String,
            displayName: String?,
            unit: AttributeUnit?,
            isStackingPenalized: Boolean,
            highIsGood: Boolean?,
            defaultValue: Double,
            maxAttributeId: Int?,
            minAttributeId: Int?,
        ) =
            Attribute(
                id,
                name,
                displayName,
                unit,
                isStackingPenalized,
                highIsGood,
                defaultValue,
                maxAttributeId,
                minAttributeId,
                AttributeType.INT,
            )
    }
}
