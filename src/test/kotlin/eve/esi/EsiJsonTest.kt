/*
 * Tests of the ESI models through the shared EsiJson: dates, enums and defaults decode and encode.
 */
package eve.esi

import eve.esi.models.CharactersCharacterIdWalletJournalGetInner
import eve.esi.models.CharactersCharacterIdWalletJournalGetInner.RefType
import eve.esi.models.CharactersSkillqueueSkill
import eve.esi.models.RouteRequestBody
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertNull
import kotlin.time.Instant
import kotlinx.serialization.SerializationException

/**
 * The ESI models are decoded and re-encoded only through the shared EsiJson instance, so these
 * checks hold for whatever configuration that instance carries.
 */
class EsiJsonTest {

    /**
     * This is a wallet journal entry in wire form, with snake_case keys and no tax key. The second
     * test swaps its ref_type by plain text replacement, so "bounty_prizes" must appear nowhere
     * else in this string; the capitalised "Bounty prizes" description does not match.
     */
    private val journalJson = """
        {"date": "2025-05-14T18:22:05Z", "description": "Bounty prizes", "id": 23456789012,
         "ref_type": "bounty_prizes", "amount": 1250000.5, "balance": 5432100.75,
         "context_id": 30002187, "context_id_type": "system_id", "first_party_id": 1000125,
         "second_party_id": 2112625428, "reason": "24678:3"}
    """

    /**
     * The check compares parsed JSON trees rather than strings, so key order and whitespace don't
     * matter. It passes only when encoding writes back exactly the input's keys and values: a
     * field that decoded as null, such as tax, must be left out rather than written as null.
     */
    private fun assertRoundTrip(json: String, encoded: String) =
        assertEquals(EsiJson.parseToJsonElement(json), EsiJson.parseToJsonElement(encoded))

    @Test
    fun `ESI JSON decodes and encodes through the shared Json`() {
        val entry = EsiJson.decodeFromString<CharactersCharacterIdWalletJournalGetInner>(journalJson)
        assertEquals(Instant.parse("2025-05-14T18:22:05Z"), entry.date)
        assertEquals(RefType.bounty_prizes, entry.refType)
        assertEquals(CharactersCharacterIdWalletJournalGetInner.ContextIdType.system_id, entry.contextIdType)
        // The input has no tax key, so the field takes null.
        assertNull(entry.tax)
        assertRoundTrip(journalJson, EsiJson.encodeToString(entry))

        val queueJson = """[{"finished_level": 4, "queue_position": 0, "skill_id": 3330,
            "start_date": "2025-05-14T10:00:00Z", "finish_date": "2025-05-20T06:30:15Z",
            "level_start_sp": 45255, "level_end_sp": 256000, "training_start_sp": 50000},
            {"finished_level": 5, "queue_position": 1, "skill_id": 3330}]"""
        // The second queue entry carries only three keys, so its dates and SP fields come from the
        // model's defaults. It must still encode back without them for the round trip below to
        // pass.
        val queue = EsiJson.decodeFromString<List<CharactersSkillqueueSkill>>(queueJson)
        assertEquals(Instant.parse("2025-05-20T06:30:15Z"), queue[0].finishDate)
        assertNull(queue[1].startDate)
        assertRoundTrip(queueJson, EsiJson.encodeToString(queue))

        // Only avoid_systems is given, so preference and securityPenalty show the model's
        // defaults: Shorter and 50.
        val route = EsiJson.decodeFromString<RouteRequestBody>("""{"avoid_systems": [30000142]}""")
        assertEquals(RouteRequestBody.Preference.Shorter, route.preference)
        assertEquals(50, route.securityPenalty)
    }

    @Test
    fun `unknown enum values fail decoding`() {
        // A ref_type text that no RefType constant matches makes decoding throw, rather than
        // falling back to some value.
        assertFailsWith<SerializationException> {
            EsiJson.decodeFromString<CharactersCharacterIdWalletJournalGetInner>(journalJson.replace("bounty_prizes", "no_such_ref"))
        }
    }
}
