/*
 * The base of every item type in the eve data (ships, modules, implants, skills) and of anything
 * drawn with an icon. An item type has an id, a name, an optional icon, market group and base
 * price, and its attribute values, which subclasses read through Attribute delegates.
 */
package eve.data

import androidx.compose.runtime.Immutable

/**
 * Something drawn with an icon from the resources.
 */
interface EveObjectWithIcon {

    /** The id of the icon image, or null when there is none. */
    val iconId: Int?

    /** The key the icon's image is cached under; objects with the same key share one image. */
    val uniqueIconId: Any?
        get() = iconId
}

@Immutable
abstract class EveItemType(
    val id: Int,
    val name: String,
    override val iconId: Int?,
    val marketGroupId: Int?,
    /** The price of one item in ISK, when known. */
    val basePrice: Double?,
    override val attributeValues: AttributeValues,
) : EveObjectWithIcon, HasAttributeValues {

    override fun toString(): String = name
}
