/*
 * The text an implant is copied to the clipboard as, its type's name, and the implant type such a
 * text names.
 */
package ixlavik.ui.fiteditor

import eve.data.types.ImplantType
import ixlavik.IxlavikContext
import ixlavik.fitting.items.Implant

fun Implant.clipboardText(): String = type.name

/**
 * The implant type named by [text], or null when it names none.
 */
fun implantFromClipboardText(text: String): ImplantType? = IxlavikContext.eveData.implantType(text.trim())
