/*
 * Tests of the optimization goals on fits of the shipped data: what each goal scores, and how a
 * dual goal's weight slider and minimum editors change its ranking and its unmet-minimums warning,
 * and the module filters it merges.
 */
package ixlavik.optimizer

import androidx.compose.foundation.layout.Column
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.runComposeUiTest
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.semantics.SemanticsProperties
import eve.data.DamageType
import ixlavik.IxlavikContext
import ixlavik.fitting.Fit
import ixlavik.fitting.resistFactor
import ixlavik.ui.IxlavikTheme
import kotlinx.coroutines.runBlocking
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull
import kotlin.test.assertTrue

@OptIn(ExperimentalTestApi::class)
class OptimizationGoalTest {

    private val eveData = IxlavikContext.eveData
    private val engine = IxlavikContext.fittingEngine

    /**
     * This builds a Punisher fit, fitting the named implant through the shared engine when a name
     * is given. modify suspends, hence the runBlocking.
     */
    private fun punisherWith(implantName: String?) = Fit(eveData.shipType("Punisher")!!).also { fit ->
        if (implantName != null)
            runBlocking { engine.modify { fitImplant(fit, eveData.implantType(implantName)!!) } }
    }

    /**
     * The four fits differ from one another by at most one implant, so each score difference
     * traces back to that implant alone.
     */
    private val plain = punisherWith(null)
    private val moreArmorHp = punisherWith("Inherent Implants 'Noble' Hull Upgrades HG-1008")
    private val moreArmorResists = punisherWith("Inherent Implants 'Bastion' Armor Resistance AR-902")
    private val moreShieldHp = punisherWith("Zainou 'Gnome' Shield Management SM-705")

    @Test
    fun `each goal scores its part of the fit's defenses`() {
        val armorResonances = DamageType.entries.map { plain.defenses.armor.resonances[it].doubleValue }
        // The lowest resistance is the largest resonance, converted through resistFactor.
        assertEquals(resistFactor(armorResonances.max()), OptimizationGoal.LowestArmorResistance.score(plain))
        // What each implant improves, and what it leaves alone
        val improvedBy = mapOf(
            OptimizationGoal.TotalEhp to listOf(moreArmorHp, moreArmorResists, moreShieldHp),
            OptimizationGoal.ShieldEhp to listOf(moreShieldHp),
            OptimizationGoal.ArmorEhp to listOf(moreArmorHp, moreArmorResists),
            OptimizationGoal.LowestArmorResistance to listOf(moreArmorResists),
            OptimizationGoal.ArmorResistanceFactor to listOf(moreArmorResists),
            OptimizationGoal.LowestShieldResistance to listOf(),
            OptimizationGoal.ShieldResistanceFactor to listOf(),
        )
        // For every goal and fit, the score rises above the plain fit's exactly when the fit is
        // listed under that goal. No implant here touches shield resists, so those goals list
        // none. The message names the failing goal.
        for ((goal, fits) in improvedBy)
            for (fit in listOf(moreArmorHp, moreArmorResists, moreShieldHp))
                assertEquals(fit in fits, goal.score(fit) > goal.score(plain), "$goal")
    }

    @Test
    fun `the weight and minimums of a dual goal change the ranking, and unmet minimums warn`() = runComposeUiTest {
        // With useLowestResistance false the resistance part is the average, and with useArmorEhp
        // true the EHP part is armor EHP; the name spells out both choices.
        val goal = OptimizationGoal.ehpAndArmorResistance(plain, useLowestResistance = false, useArmorEhp = true)
        assertEquals("Armor EHP & average resistance", goal.name)
        // extraUi takes the Column scope and draws the slider, the minimum toggles and the minimum
        // fields.
        setContent { IxlavikTheme { Column { goal.extraUi!!(this) } } }
        // True when the armor HP fit outranks the armor resist fit under the current weight and
        // minimums.
        fun hpFitWins() = goal.score(moreArmorHp) > goal.score(moreArmorResists)

        assertTrue(hpFitWins())
        // The slider runs from EHP to resistance
        onNode(hasProgressBarRangeInfo(ProgressBarRangeInfo(0.5f, 0f..1f)))
            .performSemanticsAction(SemanticsActions.SetProgress) { it(0.9f) }
        assertTrue(!hpFitWins())
        onNodeWithText("Reset").performClick()
        assertTrue(hpFitWins())

        // The resistance minimum starts at the plain fit's factor rounded down, and is off
        assertNull(goal.unmetMinimumsWarning!!(plain))
        // The second toggle turns on the resistance minimum, whose field is the second editable
        // one.
        onAllNodes(isToggleable())[1].performClick()
        val resistanceField = onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.EditableText))[1]
        // The plain fit's average factor rounded down to two places is 1.53x. The plain fit meets
        // it, so there is no warning and no change in ranking.
        assertEquals("1.53x", resistanceField.fetchSemanticsNode().config[SemanticsProperties.EditableText].text)
        assertNull(goal.unmetMinimumsWarning!!(plain))
        assertTrue(hpFitWins())

        // 1.55 is above what the HP fit reaches, so that fit falls behind, while the resist fit
        // meets it and draws no warning.
        resistanceField.performTextReplacement("1.55")
        waitForIdle()
        assertTrue(!hpFitWins())
        assertNull(goal.unmetMinimumsWarning!!(moreArmorResists))

        // Text that isn't a legal value leaves the minimum as it was
        for (badInput in listOf("abc", "0"))
            // Neither "abc" nor "0" is accepted, so the minimum stays 1.55. The HP fit's warning
            // quotes it.
            resistanceField.performTextReplacement(badInput)
        waitForIdle()
        assertEquals("No fit was found with Average resistance factor at least 1.55x", goal.unmetMinimumsWarning!!(moreArmorHp))
    }

    @Test
    fun `a dual goal takes the modules either goal may improve`() {
        // This goal combines armor EHP with the lowest resistance. The pump (armor EHP) and the
        // thermal hardener (armor resists) pass, but the shield extender fails, because the armor
        // EHP filter is used rather than the total EHP one.
        val filter = OptimizationGoal.ehpAndArmorResistance(plain, useLowestResistance = true, useArmorEhp = true).moduleFilter!!
        // The filter is called with the data as receiver.
        val accepted = with(eveData) {
            eveData.moduleTypes.filter { filter(it) }.map { it.name }.toSet()
        }
        assertTrue("Trimark Armor Pump I" in accepted)
        assertTrue("Thermal Armor Hardener II" in accepted)
        assertTrue("Warp Disruptor II" !in accepted)
        assertTrue("Core Defense Field Extender I" !in accepted)
    }
}
