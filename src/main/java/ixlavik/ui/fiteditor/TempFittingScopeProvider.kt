/*
 * Runs temporary edits on a copy of an edited fit inside a shared temp fitting scope, then
 * computes a result from that copy. The scope's mutex lets only one such call run at a time. The
 * copy is refreshed only when the edited fit's change key differs from the last one copied. After
 * the edits, the temp fit is copied back from the edited fit.
 */
package ixlavik.ui.fiteditor

import androidx.compose.runtime.Stable
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import ixlavik.fits.TempFittingScope
import ixlavik.fitting.Fit
import ixlavik.fitting.FittingEngine

/**
 * Provides access to a temp [TempFittingScope] that is kept in sync with [editedFit].
 *
 * Use this to do temporary fitting modifications before computing results on the edited fit.
 */
@Stable
class TempFittingScopeProvider(private val editedFit: Fit, private val fittingScope: TempFittingScope) {
    /**
     * Change key of the edited fit when it was last copied into tempFit; null forces a fresh copy.
     */
    private var copiedChangeKey: Any? = null

    /**
     * Applies [editFit] to a copy of the edited fit in the temp scope and computes the result with [computeResult].
     *
     * The temp fit is copied from the edited fit again afterwards. Returns `null` if the temp scope is disposed.
     */
    suspend fun <T> withEditedFitCopy(
        editFit: FittingEngine.ModificationScope.(tempFit: Fit) -> Unit,
        computeResult: (tempFit: Fit) -> T
    ): T? {
        return fittingScope.mutex.withLock {
            with(fittingScope) {
                var isEdited = false
                try {
                    modify {
                        if (fittingScope.isDisposed) return@modify

                        // Only copy the edited fit when it has changed since the last copy
                        val changeKey = editedFit.changeKey
                        if (changeKey != copiedChangeKey) {
                            // Cleared before copying so that a copy that throws partway is redone
                            // on the next call.
                            copiedChangeKey = null
                            copyFit(editedFit, tempFit)
                            copiedChangeKey = changeKey
                        }

                        // Set before editFit runs so the finally block undoes even edits that
                        // failed midway.
                        isEdited = true
                        editFit(tempFit)
                    }

                    // Reaching here with isEdited false means the scope was disposed, so no result
                    // is computed.
                    if (isEdited) computeResult(tempFit) else null
                } finally {
                    if (isEdited) {
                        // The undo must complete even if the caller's coroutine is cancelled, or
                        // later calls would see the leftover edits.
                        withContext(NonCancellable) {
                            modify {
                                if (!isDisposed) {
                                    copyFit(editedFit, tempFit)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
