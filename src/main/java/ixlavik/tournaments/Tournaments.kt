/*
 * The tournaments the program knows, shipped as data in the resources, each with rules that make
 * some implants illegal: rules may allow implants only in some slots, and may ban the implants of
 * pirate sets. The active tournament is the one the settings name.
 */
package ixlavik.tournaments

import eve.data.EveData
import eve.data.types.ImplantType
import ixlavik.settings.IxlavikSettings
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
class TournamentRules(
    /** The slots in which implants are legal; null when all are. */
    val legalImplantSlots: List<Int>? = null,
    /** Whether the implants of pirate sets are legal. */
    val pirateSetImplantsLegal: Boolean = true,
)

@Serializable
class Tournament(val id: String, val rules: TournamentRules)

class Tournaments(private val all: List<Tournament>, private val settings: IxlavikSettings) {

    /**
     * The rules of the active tournament, or null when none is active.
     */
    val activeRules: TournamentRules?
        get() = all.find { it.id == settings.activeTournament }?.rules

    companion object {

        /**
         * The tournaments shipped in the resources.
         */
        fun load(settings: IxlavikSettings) = Tournaments(
            Json.decodeFromString<List<Tournament>>(Tournaments::class.java.getResource("/ixlavik/tournaments.json")!!.readText()),
            settings,
        )
    }
}

/**
 * Whether [implantType] is legal under [rules]; everything is legal when there are no rules.
 */
fun isImplantLegal(eveData: EveData, rules: TournamentRules?, implantType: ImplantType): Boolean {
    if (rules == null) return true
    if (rules.legalImplantSlots != null && implantType.slot !in rules.legalImplantSlots) return false
    return rules.pirateSetImplantsLegal || eveData.implantSets.none { implantType in it.implantTypes }
}
