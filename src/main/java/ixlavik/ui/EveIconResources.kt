/*
 * Where the eve objects' icon images lie among the eve data's resources (ixlavik.evedata.Res):
 * one PNG file per icon id.
 */
package ixlavik.ui

import eve.data.EveObjectWithIcon

/**
 * The path of this object's icon image, for [ixlavik.evedata.Res.readBytes], or null if it has no
 * icon.
 */
fun EveObjectWithIcon.iconResourcePath(): String? = iconId?.let { "files/icons/$it.png" }
