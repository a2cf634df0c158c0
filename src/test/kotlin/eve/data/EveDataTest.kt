/*
 * Tests of the eve data: the shipped data file loads into EveData, its item types read their
 * numbers through Attribute delegates, and the rules those delegates and the formatting rest on.
 */
package eve.data

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertNull

class EveDataTest {

    /**
     * Every test reads from this loaded data and none of them changes it.
     */
    private val eveData = EveData.load()

    @Test
    fun `the shipped data file loads`() {
        // Skill type 3330 must carry this name.
        assertEquals("Caldari Frigate", eveData.skillType(3330).name)
        val slotGroups = eveData.marketGroups.childrenOf(eveData.marketGroups.implants)
        // %02d pads slot numbers to two digits, giving names from Implant Slot 01 to Implant Slot
        // 10.
        assertEquals((1..10).map { "Implant Slot %02d".format(it) }, slotGroups.map { it.name })
        // Slots start at 1, so slot 7 is at list index 6.
        assertEquals(eveData.implantTypesInSlot(7), slotGroups[6].itemTypes)
        // The data holds a single implant set, covering slots 1 to 6.
        assertEquals(listOf(1, 2, 3, 4, 5, 6), eveData.implantSets.single().implantTypes.map { it.slot })

        val traits = eveData.shipType("Rifter")!!.traits!!
        // The amounts for skill id 3329 print as 5 and 7.5.
        assertEquals(listOf("5", "7.5"), traits.perSkill.getValue(3329).map { it.value!!.amount.toString() })
        // The single misc trait has no value.
        assertNull(traits.misc.single().value)
    }

    @Test
    fun `item types read their attributes through delegates`() {
        val punisher = eveData.shipType("Punisher")!!
        assertEquals(703.0, punisher.armorHp)
        // Resonances are read per damage type from maps keyed by DamageType.
        assertEquals(0.4, punisher.armorResonances[DamageType.EM])
        assertEquals(0.67, punisher.structureResonances[DamageType.EXPLOSIVE])

        val implant = eveData.implantType("Zainou 'Gnome' Shield Management SM-703")!!
        assertEquals(7, implant.slot)
        // slot is 1-based and slotIndex 0-based, so slot 7 gives index 6.
        assertEquals(6, implant.slotIndex)
        assertEquals(3.0, implant.shieldHpBonus)
        // This implant gives 0.0 for the armor bonus rather than throwing.
        assertEquals(0.0, implant.armorHpBonus)
        // Every armor resistance bonus of the AR-902 implant is 2.0.
        assertEquals(setOf(2.0), eveData.implantTypes.first { it.name.contains("AR-902") }.armorResistanceBonuses.values.toSet())
    }

    /**
     * Minimal HasAttributeValues holder that reads the two companion attributes through plain,
     * orNull and orDefault delegates.
     */
    private class Item(values: Map<Int, Double>) : HasAttributeValues {
        override val attributeValues = AttributeValues(values)
        val slot by slotAttribute
        val bonus by bonusAttribute
        val bonusOrNull by bonusAttribute.orNull
        val bonusOrDefault by bonusAttribute.orDefault(7.0)
    }

    @Test
    fun `a missing attribute throws unless read through orNull or orDefault`() {
        // Only the slot value is present, so the bonus delegates show the missing-attribute cases.
        val item = Item(mapOf(slotAttribute.id to 3.0))
        assertFailsWith<NoSuchElementException> { item.bonus }
        assertNull(item.bonusOrNull)
        assertEquals(7.0, item.bonusOrDefault)
        // A present value wins over the default.
        assertEquals(4.5, Item(mapOf(bonusAttribute.id to 4.5)).bonusOrDefault)
        // Indexing attributeValues directly throws too when the attribute is absent.
        assertFailsWith<NoSuchElementException> { eveData.shipType("Merlin")!!.attributeValues[eveData.attributes.implantSlot] }
    }

    @Test
    fun `int attributes round their stored doubles`() {
        // The stored double is rounded, so 6.9999999 gives 7 rather than being truncated to 6.
        assertEquals(7, Item(mapOf(slotAttribute.id to 6.9999999)).slot)
        assertEquals(3.0, slotAttribute.valueToDouble(3))
    }

    @Test
    fun `formatting`() {
        // The value is rounded to a whole number with thousands grouping: 12345.6 becomes 12,346.
        assertEquals("12,346 HP", 12345.6.asHitPoints(withUnits = true))
        // Two significant digits at most, without trailing zeros or grouping: 1.2345 gives 1.2,
        // 2.0 gives 2, 0.012345 gives 0.012 and 12345 gives 12000.
        assertEquals(listOf("1.2", "2", "0.012", "12000"), listOf(1.2345, 2.0, 0.012345, 12345.0).map { it.toDecimalWithSignificantDigitsAtMost(2) })
        assertEquals("+1500 m", withUnitsAndSign(1500, "m", true, true))
        assertEquals("-2.5 kg", withUnitsAndSign(-2.5, "kg", true, true))
        // 3.0 prints as 3 with the sign, and the empty unit leaves nothing after it.
        assertEquals("+3", withUnitsAndSign(3.0, "", false, true))
    }

    private companion object {
        /**
         * Two test-only attributes with ids 1 and 2, used by Item and by the rounding test.
         */
        val slotAttribute = Attribute.int(1, "slot", null, AttributeUnit.SlotNumber, false, null, 0.0, null, null)
        val bonusAttribute = Attribute.double(2, "bonus", null, AttributeUnit.Percent, false, true, 0.0, null, null)
    }
}
