/*
 * The eve data's resources (the items' icon images), shipped on the class path under
 * composeResources/ixlavik.evedata and read through the Compose resources library.
 */
package ixlavik.evedata

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.readResourceBytes

object Res {

    /**
     * Reads the resource at [path], relative to the eve data's resource folder; throws
     * [org.jetbrains.compose.resources.MissingResourceException] if there is none.
     */
    @OptIn(InternalResourceApi::class)
    suspend fun readBytes(path: String): ByteArray = readResourceBytes("composeResources/ixlavik.evedata/$path")
}
