/*
 * The one Json that the ESI models are encoded and decoded with. The models mark their dates
 * @Contextual, so this Json registers the kotlin.time.Instant serializer, which reads and writes
 * ISO-8601 strings such as "2025-06-01T12:30:00Z". Other settings are the defaults: an unknown key
 * or enum value fails decoding, and defaults are left out when encoding.
 */
package eve.esi

import kotlin.time.ExperimentalTime
import kotlin.time.Instant
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.contextual

@OptIn(ExperimentalTime::class)
val EsiJson = Json {
    serializersModule = SerializersModule {
        contextual(Instant::class, Instant.serializer())
    }
}
