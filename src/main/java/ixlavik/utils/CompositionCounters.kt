/*
 * The hook that the fit editor's rows call on each (re)composition, to count needless
 * recompositions; the program counts none, so it does nothing.
 */
package ixlavik.utils

import androidx.compose.runtime.Composable

object CompositionCounters {

    /** Marks one (re)composition of the caller, under [name]. */
    @Suppress("UNUSED_PARAMETER")
    @Composable
    fun Recomposed(name: String) = Unit
}
