/*
 * The program's settings, kept in one JSON settings file: whether prices show in the fit editor,
 * the user's price overrides, the active tournament and the number of launches. The file is read
 * once when the settings are created and written again on every change. Each value is Compose
 * state, so what shows it recomposes when it changes.
 */
package ixlavik.settings

import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import java.io.File
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * The form of the settings file.
 */
@Serializable
private class StoredSettings(
    val showPricesInFitEditor: Boolean = true,
    val priceOverrides: Map<Int, Double> = emptyMap(),
    val activeTournament: String? = null,
    val launchCount: Int = 0,
)

private val SettingsJson = Json {
    ignoreUnknownKeys = true
    prettyPrint = true
}

/**
 * The settings stored in [file]; a missing or unreadable file gives the defaults.
 */
class IxlavikSettings(private val file: File) {

    private val stored: StoredSettings =
        runCatching { SettingsJson.decodeFromString<StoredSettings>(file.readText()) }.getOrElse { StoredSettings() }

    /**
     * The price settings.
     */
    val prices = PriceSettings()

    /**
     * The id of the active tournament; null when none is.
     */
    var activeTournament: String? by saved(stored.activeTournament)

    /**
     * How many times the program has been started.
     */
    var launchCount: Int by saved(stored.launchCount)

    inner class PriceSettings {

        /**
         * Whether the fit editor shows prices.
         */
        var showInFitEditor: Boolean by saved(stored.showPricesInFitEditor)

        private val overrides = mutableStateMapOf<Int, Double>().apply { putAll(stored.priceOverrides) }

        /**
         * The price the user set for the item type with [typeId], or null.
         */
        fun overrideOf(typeId: Int): Double? = overrides[typeId]

        /**
         * Sets the price of the item type with [typeId]; null removes the override.
         */
        fun setOverride(typeId: Int, price: Double?) {
            if (overrides[typeId] == price) return
            if (price == null) overrides.remove(typeId) else overrides[typeId] = price
            save()
        }

        internal fun storedOverrides(): Map<Int, Double> = overrides.toMap()
    }

    /**
     * A property held as Compose state whose changes are written to the file.
     */
    private fun <T> saved(initial: T) = object : ReadWriteProperty<Any?, T> {
        private val state = mutableStateOf(initial)

        override fun getValue(thisRef: Any?, property: KProperty<*>): T = state.value

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
            if (state.value == value) return
            state.value = value
            save()
        }
    }

    private fun save() {
        val settings = StoredSettings(
            showPricesInFitEditor = prices.showInFitEditor,
            priceOverrides = prices.storedOverrides(),
            activeTournament = activeTournament,
            launchCount = launchCount,
        )
        file.absoluteFile.parentFile?.mkdirs()
        file.writeText(SettingsJson.encodeToString(settings))
    }
}
