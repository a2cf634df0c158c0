/*
 * Tests of what the program's context gives: settings kept in their file, tournament legality,
 * prices with the user's overrides, the suggestion sources and the helpers that wrap them, and an
 * implant's round trip through clipboard text.
 */
package ixlavik

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.runComposeUiTest
import ixlavik.prices.EveItemPrices
import ixlavik.prices.PriceInfo
import ixlavik.settings.IxlavikSettings
import ixlavik.tournaments.Tournaments
import ixlavik.tournaments.isImplantLegal
import ixlavik.fitting.Fit
import ixlavik.ui.fiteditor.clipboardText
import ixlavik.ui.fiteditor.implantFromClipboardText
import ixlavik.utils.filterResults
import ixlavik.utils.onEmptyQueryReturn
import ixlavik.utils.plus
import kotlinx.coroutines.runBlocking
import java.io.File
import kotlin.io.path.createTempDirectory
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlin.test.assertTrue

class ContextTest {

    /**
     * The data comes from the shared context, so the type lookups below depend on what that data
     * ships.
     */
    private val eveData = IxlavikContext.eveData
    /**
     * The settings path sits under a "dir" subdirectory that does not exist yet. The reread in the
     * first test only sees the values if writing creates that parent.
     */
    private val settingsFile = File(createTempDirectory().toFile(), "dir/settings.json")
    /**
     * The !! makes construction fail at once if the shipped data lacks either name.
     */
    private val amuletAlpha = eveData.implantType("High-grade Amulet Alpha")!!
    private val shieldImplant = eveData.implantType("Zainou 'Gnome' Shield Management SM-703")!!

    @Test
    fun `settings are read from their file and written when changed`() {
        val settings = IxlavikSettings(settingsFile)
        // A new file starts from defaults: launch count 0 and prices shown in the fit editor.
        assertEquals(0, settings.launchCount)
        assertTrue(settings.prices.showInFitEditor)
        // Setting showInFitEditor to the value it already holds writes nothing, so the file is
        // still absent.
        settings.prices.showInFitEditor = true
        assertFalse(settingsFile.exists())
        // Each of the following real changes is written out, so a second instance reading the same
        // file sees all four.
        settings.launchCount++
        settings.prices.showInFitEditor = false
        settings.prices.setOverride(amuletAlpha.id, 5.0)
        settings.activeTournament = "frigate-cup"

        val reread = IxlavikSettings(settingsFile)
        assertEquals(1, reread.launchCount)
        assertFalse(reread.prices.showInFitEditor)
        assertEquals(5.0, reread.prices.overrideOf(amuletAlpha.id))
        assertEquals("frigate-cup", reread.activeTournament)
    }

    @Test
    fun `tournament rules make implants illegal`() {
        val settings = IxlavikSettings(settingsFile)
        val tournaments = Tournaments.load(settings)
        assertNull(tournaments.activeRules)
        // With null rules the amulet counts as legal.
        assertTrue(isImplantLegal(eveData, null, amuletAlpha))

        settings.activeTournament = "alliance-tournament"
        val rules = tournaments.activeRules!!
        assertFalse(isImplantLegal(eveData, rules, amuletAlpha))
        assertTrue(isImplantLegal(eveData, rules, shieldImplant))

        // Under frigate-cup the shield implant is illegal, though it was legal under
        // alliance-tournament.
        settings.activeTournament = "frigate-cup"
        assertFalse(isImplantLegal(eveData, tournaments.activeRules, shieldImplant))
        assertTrue(isImplantLegal(eveData, tournaments.activeRules, eveData.implantType("Ocular Filter - Basic")!!))
    }

    @Test
    fun `an override replaces the price of its type`() {
        val settings = IxlavikSettings(settingsFile)
        val prices = EveItemPrices(settings.prices)
        // The shipped data holds exactly one implant set; single() fails otherwise.
        val set = eveData.implantSets.single().implantTypes
        // The second PriceInfo value is false while no override applies to the type.
        assertEquals(PriceInfo(40_000_000.0, false), prices.priceInfoOf(amuletAlpha))

        settings.prices.setOverride(amuletAlpha.id, 1_000_000.0)
        assertEquals(PriceInfo(1_000_000.0, true), prices.priceInfoOf(amuletAlpha))
        // The set's price is the sum of its members' base prices, with the amulet's 40M replaced
        // by its 1M override; that is sum − 39,000,000. One overridden member is enough to flag
        // the whole set.
        assertEquals(PriceInfo(set.sumOf { it.basePrice!! } - 39_000_000.0, true), prices.priceInfoOf(set))

        // Passing null clears the override, and the base price returns.
        settings.prices.setOverride(amuletAlpha.id, null)
        assertEquals(PriceInfo(40_000_000.0, false), prices.priceInfoOf(amuletAlpha))
    }

    @OptIn(ExperimentalTestApi::class)
    @Test
    fun `suggestion sources match typed names`() = runBlocking {
        val autoSuggest = IxlavikContext.autoSuggest
        // Matching ignores case and takes several words: "shield sm-7" finds SM-703 and SM-705, in
        // that order. takeLast(6) keeps only their codes.
        assertEquals(listOf("SM-703", "SM-705"), autoSuggest.implantTypes("shield sm-7").map { it.name.takeLast(6) })
        assertEquals(amuletAlpha, autoSuggest.implantTypes("high-grade")[0])
        // A blank query returns nothing.
        assertEquals(emptyList(), autoSuggest.implantTypes(" "))

        // `+` joins two sources. For "amulet" the set comes before the single type.
        val both = autoSuggest.implantSets + autoSuggest.implantTypes
        assertEquals(listOf("High-grade Amulet", "High-grade Amulet Alpha"), both("amulet").take(2).map { it.toString() })
        // filterResults wraps a source with a predicate; keeping non-ImplantType results leaves
        // only the sets.
        assertEquals(eveData.implantSets, both.filterResults { it !is eve.data.types.ImplantType }("amulet"))
        // onEmptyQueryReturn supplies the given list for an empty query.
        assertEquals(listOf(shieldImplant), autoSuggest.implantTypes.onEmptyQueryReturn { listOf(shieldImplant) }(""))

        var inSlot: (suspend (String) -> List<eve.data.types.ImplantType>)? = null
        // rememberForImplantTypes is composable, so it is captured inside setContent and called
        // once the composition has run. For its slot, "alpha" yields only the amulet and "i"
        // yields two types.
        runComposeUiTest { setContent { inSlot = autoSuggest.rememberForImplantTypes(1) } }
        assertEquals(listOf(amuletAlpha), inSlot!!("alpha"))
        assertEquals(2, inSlot!!("i").size)
    }

    @Test
    fun `an implant goes through clipboard text and back`() = runBlocking {
        val fit = Fit(eveData.shipType("Merlin")!!)
        // modify returns the block's result, here the fitted implant.
        val implant = IxlavikContext.fittingEngine.modify { fitImplant(fit, shieldImplant) }
        // A trailing newline is tolerated on parsing. Text naming a ship gives null.
        assertEquals(shieldImplant, implantFromClipboardText(implant.clipboardText() + "\n"))
        assertNull(implantFromClipboardText("Merlin"))
    }
}
