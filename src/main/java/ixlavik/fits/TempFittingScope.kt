/*
 * A temporary fit, kept apart from the user's fits, on which edits are tried out to compute their
 * results. Its mutex lets one user of the scope at a time edit the temp fit; once disposed, the
 * scope's users no longer edit it.
 */
package ixlavik.fits

import eve.data.types.ShipType
import ixlavik.fitting.Fit
import ixlavik.fitting.FittingEngine
import kotlinx.coroutines.sync.Mutex

class TempFittingScope(private val fittingEngine: FittingEngine, ship: ShipType) {

    /**
     * Held while the temp fit is edited and its result computed.
     */
    val mutex = Mutex()

    val tempFit = Fit(ship)

    @Volatile
    var isDisposed = false
        private set

    /**
     * Changes fits through the fitting engine.
     */
    suspend fun <T> modify(block: FittingEngine.ModificationScope.() -> T): T =
        fittingEngine.modify(block)

    fun dispose() {
        isDisposed = true
    }
}
