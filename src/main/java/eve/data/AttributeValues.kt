/*
 * The pieces Attribute builds on: AttributeType turns the Double every value is stored as into
 * the attribute's own type and back, AttributeUnit names what a value measures, and
 * HasAttributeValues marks an object whose attributeValues hold one Double per attribute id.
 * Reading an attribute that has no value throws; getOrNull and getOrDefault don't.
 */
package eve.data

import androidx.compose.runtime.Immutable
import kotlin.math.roundToInt

/**
 * The type of an attribute's values. Values are stored as Double; INT rounds to the nearest whole
 * number, so a stored 2.9999999 reads as 3.
 */
sealed class AttributeType<T> {

    abstract fun fromDouble(value: Double): T

    abstract fun toDouble(value: T): Double

    data object DOUBLE : AttributeType<Double>() {
        override fun fromDouble(value: Double) = value
        override fun toDouble(value: Double) = value
    }

    data object INT : AttributeType<Int>() {
        override fun fromDouble(value: Double) = value.roundToInt()
        override fun toDouble(value: Int) = value.toDouble()
    }
}

/**
 * What an attribute's value measures, with the symbol shown after it. A resonance is the fraction
 * of damage that gets through, and shows as the resistance `(1 - value) * 100` percent.
 */
enum class AttributeUnit(val symbol: String) {
    HitPoints("HP"),
    Percent("%"),
    Resonance("%"),
    SlotNumber(""),
}

/**
 * An object that holds a value for some attributes.
 */
interface HasAttributeValues {
    val attributeValues: AttributeValues
}

/**
 * The values of one object's attributes, keyed by attribute id.
 */
@Immutable
class AttributeValues(private val valuesById: Map<Int, Double>) {

    /**
     * Throws [NoSuchElementException] when the object has no value for [attribute].
     */
    operator fun <T> get(attribute: Attribute<T>): T =
        getOrNull(attribute) ?: throw NoSuchElementException("No value for $attribute")

    fun <T> getOrNull(attribute: Attribute<T>): T? =
        valuesById[attribute.id]?.let { attribute.valueFromDouble(it) }

    fun <T> getOrDefault(attribute: Attribute<T>, defaultValue: T): T =
        getOrNull(attribute) ?: defaultValue

    /** The ids of the attributes that have a value. */
    val attributeIds: Set<Int>
        get() = valuesById.keys
}
