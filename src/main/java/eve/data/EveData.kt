/*
 * The program's eve data: attributes, item types (skills, ships, modules, implants), pirate implant
 * sets and the market tree, loaded from the JSON data file shipped in the resources. In the file
 * an item type gives its attribute values by attribute name, and an implant set its implants by
 * name; load fails on a name or key it doesn't know.
 */
package eve.data

import androidx.compose.runtime.Immutable
import eve.data.types.ImplantType
import eve.data.types.ModuleType
import eve.data.types.ShipType
import eve.data.types.SkillType
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * Holds the loaded data; the lookup maps below are built once, when the object is constructed.
 */
@Immutable
class EveData(
    val attributes: Attributes,
    val skillTypes: List<SkillType>,
    val shipTypes: List<ShipType>,
    val moduleTypes: List<ModuleType>,
    val implantTypes: List<ImplantType>,
    val implantSets: List<ImplantSet>,
    val marketGroups: MarketGroups,
) {

    private val skillTypeById = skillTypes.associateBy { it.id }

    /**
     * If two item types share a name, associateBy keeps the later one, in the order skills, ships,
     * modules, implants, so a name lookup can find a type of another kind.
     */
    private val itemTypeByName = (skillTypes + shipTypes + moduleTypes + implantTypes).associateBy { it.name }

    /** Throws [NoSuchElementException] for an unknown id. */
    fun skillType(id: Int): SkillType = skillTypeById.getValue(id)

    /**
     * Returns null both for an unknown name and for a name that belongs to a type that is not a
     * ship.
     */
    fun shipType(name: String): ShipType? = itemTypeByName[name] as? ShipType

    fun implantType(name: String): ImplantType? = itemTypeByName[name] as? ImplantType

    /** The implant types for [slot], 1 to 10. */
    fun implantTypesInSlot(slot: Int): List<ImplantType> = implantTypes.filter { it.slot == slot }

    companion object {

        /** Loads the data file shipped in the resources. */
        fun load(): EveData = fromJson(EveData::class.java.getResource("/eve/data/eve-data.json")!!.readText())

        /**
         * Builds the attributes first, because every item type's values and several constructors
         * need them to turn names into ids.
         */
        private fun fromJson(text: String): EveData {
            val file = Json.decodeFromString<EveDataFile>(text)
            val attributes = Attributes(file.attributes.map { it.toAttribute() })
            // Maps each attribute name to its id; an unknown name makes Attributes.get throw, so
            // loading stops.
            fun TypeData.values() = AttributeValues(this.attributes.mapKeys { (name, _) -> attributes[name].id })

            val skills = file.skills.map { SkillType(it.id, it.name, it.iconId, it.marketGroupId, it.basePrice, it.values()) }
            val ships = file.ships.map {
                ShipType(it.id, it.name, it.iconId, it.marketGroupId, it.basePrice, it.values(), attributes, it.traits)
            }
            val modules = file.modules.map { ModuleType(it.id, it.name, it.iconId, it.marketGroupId, it.basePrice, it.values()) }
            val implants = file.implants.map {
                ImplantType(it.id, it.name, it.iconId, it.marketGroupId, it.basePrice, it.values(), attributes)
            }
            val implantByName = implants.associateBy { it.name }
            // Implants are looked up by name among the file's implants only, and getValue throws
            // for a name that is not there.
            val sets = file.implantSets.map { set -> ImplantSet(set.displayName, set.implants.map(implantByName::getValue)) }

            // Types with a null marketGroupId are grouped under the null key, which no group id
            // matches, so they appear in no market group.
            val typesByGroup = (skills + ships + modules + implants).groupBy { it.marketGroupId }
            val groupsByParent = file.marketGroups.groupBy { it.parentId }
            // Builds a group and, recursively, its child groups, taking the types that name it.
            // For example, group 2 with parentId 1 ends up inside root group 1, holding the types
            // whose marketGroupId is 2.
            fun MarketGroupData.toGroup(): MarketGroup =
                MarketGroup(name, groupsByParent[id].orEmpty().map { it.toGroup() }, typesByGroup[id].orEmpty())
            // Groups with no parentId are the roots; a group whose parentId matches no group is
            // never reached.
            val marketGroups = MarketGroups(groupsByParent[null].orEmpty().map { it.toGroup() })

            return EveData(attributes, skills, ships, modules, implants, sets, marketGroups)
        }
    }
}

/**
 * The shape of the JSON file; each item-type list is decoded as TypeData.
 */
@Serializable
private class EveDataFile(
    val attributes: List<AttributeData>,
    val marketGroups: List<MarketGroupData>,
    val skills: List<TypeData>,
    val ships: List<TypeData>,
    val modules: List<TypeData>,
    val implants: List<TypeData>,
    val implantSets: List<ImplantSetData>,
)

/**
 * Fields with defaults may be left out of the file; id and name are required.
 */
@Serializable
private class AttributeData(
    val id: Int,
    val name: String,
    val displayName: String? = null,
    val unit: AttributeUnit? = null,
    val isStackingPenalized: Boolean = false,
    val highIsGood: Boolean? = null,
    val defaultValue: Double = 0.0,
    val maxAttributeId: Int? = null,
    val minAttributeId: Int? = null,
    val int: Boolean = false,
) {
    /**
     * The int flag chooses an Attribute whose values read as Int, rounded to the nearest whole
     * number, instead of Double.
     */
    fun toAttribute(): Attribute<*> =
        if (int)
            Attribute.int(id, name, displayName, unit, isStackingPenalized, highIsGood, defaultValue, maxAttributeId, minAttributeId)
        else
            Attribute.double(id, name, displayName, unit, isStackingPenalized, highIsGood, defaultValue, maxAttributeId, minAttributeId)
}

@Serializable
private class MarketGroupData(val id: Int, val name: String, val parentId: Int? = null)

/**
 * Attribute values are keyed by attribute name here; they are changed to ids when the types are
 * built.
 */
@Serializable
private class TypeData(
    val id: Int,
    val name: String,
    val iconId: Int? = null,
    val marketGroupId: Int? = null,
    val basePrice: Double? = null,
    val attributes: Map<String, Double> = emptyMap(),
    val traits: Traits? = null,
)

@Serializable
private class ImplantSetData(val displayName: String, val implants: List<String>)
