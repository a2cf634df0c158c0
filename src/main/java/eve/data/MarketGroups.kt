/*
 * The market tree: groups holding child groups and item types. The data file gives each group its
 * parent and each item type its group; the tree is built from them once, at load.
 */
package eve.data

import androidx.compose.runtime.Immutable

@Immutable
class MarketGroup(
    val name: String,
    val children: List<MarketGroup>,
    val itemTypes: List<EveItemType>,
) {
    override fun toString(): String = name
}

@Immutable
class MarketGroups(
    /** The groups with no parent. */
    roots: List<MarketGroup>,
) {

    /** The root group named "Implants". */
    val implants: MarketGroup = roots.single { it.name == "Implants" }

    fun childrenOf(group: MarketGroup): List<MarketGroup> = group.children
}
