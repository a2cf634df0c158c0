/*
 * What the whole program shares: the eve data loaded from the shipped data file, the settings read
 * from the settings file, the tournaments, the item prices, the suggestion sources and the fitting
 * engine. The settings file is `settings.json` in `.ixlavik` under the user's home, or the file
 * the system property `ixlavik.settingsFile` names.
 */
package ixlavik

import eve.data.EveData
import ixlavik.fitting.FittingEngine
import ixlavik.prices.EveItemPrices
import ixlavik.settings.IxlavikSettings
import ixlavik.tournaments.Tournaments
import java.io.File

object IxlavikContext {

    val eveData: EveData = EveData.load()

    val settings = IxlavikSettings(
        System.getProperty("ixlavik.settingsFile")?.let(::File)
            ?: File(System.getProperty("user.home"), ".ixlavik/settings.json")
    )

    val tournaments = Tournaments.load(settings)

    val eveItemPrices = EveItemPrices(settings.prices)

    val autoSuggest = AutoSuggest(eveData)

    val fittingEngine = FittingEngine()
}
