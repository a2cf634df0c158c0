/*
 * Counts, per name, how many times a composable was composed, so that needless recompositions show.
 */
package ixlavik.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import java.util.concurrent.ConcurrentHashMap

object CompositionCounters {

    private val counts = ConcurrentHashMap<String, Int>()

    /** Counts one (re)composition of the caller under [name]. */
    @Composable
    fun Recomposed(name: String) {
        SideEffect {
            counts.merge(name, 1, Int::plus)
        }
    }
}
