/*
 * A pirate implant set: implants that are fitted together, one per slot, listed by slot.
 */
package eve.data

import androidx.compose.runtime.Immutable
import eve.data.types.ImplantType

@Immutable
class ImplantSet(
    val displayName: String,
    val implantTypes: List<ImplantType>,
) {
    override fun toString(): String = displayName
}
