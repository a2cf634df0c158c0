/*
 * An implant fitted to a fit: its type and whether it is enabled. Only the fitting engine changes
 * it; the enabled state is Compose state, so what shows it recomposes.
 */
package ixlavik.fitting.items

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import eve.data.types.ImplantType

@Stable
class Implant internal constructor(val type: ImplantType, enabled: Boolean) {

    /**
     * Whether the implant's bonuses apply to the fit.
     */
    var enabled: Boolean by mutableStateOf(enabled)
        internal set

    /**
     * Why the implant can't be fitted as it is, or null. The engine fits each implant in its own
     * slot, replacing the one there, so no fitting rule makes one illegal.
     */
    val illegalFittingReason: String?
        get() = null
}
