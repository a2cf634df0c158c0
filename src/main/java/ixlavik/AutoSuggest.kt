/*
 * The suggestion sources of the program's auto-suggest fields: each takes the typed query and
 * gives the items whose names hold every word of it, ignoring case, in the data's order (the
 * selector prefers names that start with the query where it is asked to). A blank query gives
 * nothing.
 */
package ixlavik

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import eve.data.EveData
import eve.data.ImplantSet
import eve.data.types.ImplantType

class AutoSuggest(private val eveData: EveData) {

    /**
     * Suggests implant types by name.
     */
    val implantTypes: suspend (String) -> List<ImplantType> = { query -> eveData.implantTypes.matching(query) { it.name } }

    /**
     * Suggests implant sets by name.
     */
    val implantSets: suspend (String) -> List<ImplantSet> = { query -> eveData.implantSets.matching(query) { it.displayName } }

    /**
     * Suggests, by name, the implant types for [slot], 1 to 10.
     */
    @Composable
    fun rememberForImplantTypes(slot: Int): suspend (String) -> List<ImplantType> =
        remember(slot) {
            val implantTypes = eveData.implantTypesInSlot(slot)
            return@remember { query: String -> implantTypes.matching(query) { it.name } }
        }
}

private fun <T> List<T>.matching(query: String, nameOf: (T) -> String): List<T> {
    val words = query.trim().split(Regex("\\s+")).filter { it.isNotEmpty() }
    if (words.isEmpty()) return emptyList()
    return filter { item -> words.all { nameOf(item).contains(it, ignoreCase = true) } }
}
