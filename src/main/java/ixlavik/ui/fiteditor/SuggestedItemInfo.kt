/*
 * What a suggestion in a fit editor selector would do to the fit: computed by making the change on
 * a temporary copy of the fit (through a TempFittingScopeProvider) and reading the result there, so
 * the edited fit itself never changes. It is computed again whenever the fit changes.
 */
package ixlavik.ui.fiteditor

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import eve.data.types.ImplantType
import ixlavik.IxlavikContext
import ixlavik.fits.TempFittingScope
import ixlavik.fitting.Fit
import ixlavik.ui.fiteditor.effects.implantEffectsText

/**
 * What fitting a suggested implant would do: its [effect] on the fit.
 */
class SuggestedImplantInfo(val effect: String)

/**
 * The info about suggested [item] that [computeInfo] computes on a temporary copy of [fit]; null
 * until it is computed.
 */
@Composable
fun <T> suggestedItemInfo(fit: Fit, item: Any, computeInfo: suspend TempFittingScopeProvider.() -> T?): T? {
    val tempFittingScope = remember(fit) { TempFittingScope(IxlavikContext.fittingEngine, fit.ship) }
    DisposableEffect(tempFittingScope) {
        onDispose { tempFittingScope.dispose() }
    }
    val provider = remember(tempFittingScope) { TempFittingScopeProvider(fit, tempFittingScope) }
    val info by produceState<T?>(null, provider, item, fit.changeKey) {
        value = provider.computeInfo()
    }
    return info
}

/**
 * The effect of fitting [implantType] (replacing the implant in its slot) on the edited fit.
 */
suspend fun TempFittingScopeProvider.suggestedImplantInfo(implantType: ImplantType): SuggestedImplantInfo? =
    withEditedFitCopy(
        editFit = { tempFit -> fitImplant(tempFit, implantType) },
        computeResult = { tempFit -> SuggestedImplantInfo(implantEffectsText(tempFit, tempFit.implants.inSlot(implantType.slotIndex)!!)) },
    )
