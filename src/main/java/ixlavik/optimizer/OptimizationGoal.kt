/*
 * Defines optimization goals as named score functions over a fit, with optional module filters,
 * inclusion choices, a warning for unmet minimums and extra settings UI. The companion holds
 * ready-made EHP and resistance goals and combines two goals into one weighted goal.
 * `dualOptimizationGoal` captures the original fit's scores as scales, a shared mutable weight,
 * and two minimums. Its score lambda, warning lambda and slider UI all read that same state, so
 * moving the slider changes how later evaluations rank fits.
 */
package ixlavik.optimizer

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import compose.utils.localEnabled
import eve.data.DamageType
import eve.data.EveData
import eve.data.asHitPoints
import eve.data.toDecimalWithSignificantDigitsAtMost
import eve.data.types.ModuleType
import ixlavik.fitting.Fit
import ixlavik.fitting.resistFactor
import ixlavik.ui.widgets.maxPrecisionFormatter
import ixlavik.utils.weightedAverage
import kotlin.math.floor
import kotlin.math.log10
import kotlin.math.pow

/**
 * Bundles a score lambda with the options the optimizer and UI read; only `score` is required, and
 * every nullable option defaults to null or false.
 */
class OptimizationGoal(
	val name: String,
	val score: (Fit) -> Double,
	/** Indicates which modules may be affected by the optimization goal. Modules that have no effect on this score should not be selected. */
	val moduleFilter: (context(EveData) (ModuleType) -> Boolean)? = null,
	val activeModulesInclusionChoice: Boolean = false,
	/** Indicates whether the user has a choice whether to include reactive hardeners in the final result. */
	val reactiveHardenersInclusionChoice: Boolean = false,
	/** Produces an error or warning message if the fit did not successfully meet any minimum goals and is thus not optimal. */
	val unmetMinimumsWarning: ((Fit) -> String?)? = null,
	val extraUi: (@Composable ColumnScope.() -> Unit)? = null,
) : ScoreFunction {
	override fun eval(fit: Fit): Double =
		score(fit)
	
	/**
	 * Both lowest-resistance goals are named "Lowest resistance", and both average goals "Average
	 * resistance", so each pair prints the same.
	 */
	override fun toString(): String =
		name
	
	companion object {
		val TotalEhp = OptimizationGoal(
			name = "Total EHP",
			score = { it.defenses.ehp },
			moduleFilter = { canImproveEhp(it) },
			activeModulesInclusionChoice = true,
			reactiveHardenersInclusionChoice = true,
		)
		
		val ShieldEhp = OptimizationGoal(
			name = "Shield EHP",
			score = { it.defenses.shield.ehp },
			moduleFilter = { canImproveShieldEhp(it) },
			activeModulesInclusionChoice = true,
			reactiveHardenersInclusionChoice = true,
		)
		
		val ArmorEhp = OptimizationGoal(
			name = "Armor EHP",
			score = { it.defenses.armor.ehp },
			moduleFilter = { canImproveArmorEhp(it) },
			activeModulesInclusionChoice = true,
			reactiveHardenersInclusionChoice = true,
		)
		
		/**
		 * Scores a fit by its weakest shield damage type: `resistFactor` is taken for each damage
		 * type's resonance and the smallest is kept.
		 */
		val LowestShieldResistance = OptimizationGoal(
			name = "Lowest resistance",
			score = {
				DamageType.entries
					.minOf { damageType -> resistFactor(it.defenses.shield.resonances[damageType].doubleValue) }
			},
			moduleFilter = { canImproveShieldResists(it) },
			activeModulesInclusionChoice = true,
			reactiveHardenersInclusionChoice = true,
		)
		
		val LowestArmorResistance = OptimizationGoal(
			name = "Lowest resistance",
			score = {
				DamageType.entries
					.minOf { damageType -> resistFactor(it.defenses.armor.resonances[damageType].doubleValue) }
			},
			moduleFilter = { canImproveArmorResists(it) },
			activeModulesInclusionChoice = true,
			reactiveHardenersInclusionChoice = true,
		)
		
		val ShieldResistanceFactor = OptimizationGoal(
			name = "Average resistance",
			score = { it.defenses.shield.resistFactor },
			moduleFilter = { canImproveShieldResists(it) },
			activeModulesInclusionChoice = true,
			reactiveHardenersInclusionChoice = true,
		)
		
		val ArmorResistanceFactor = OptimizationGoal(
			name = "Average resistance",
			score = { it.defenses.armor.resistFactor },
			moduleFilter = { canImproveArmorResists(it) },
			activeModulesInclusionChoice = true,
			reactiveHardenersInclusionChoice = true,
		)
		
		/**
		 * Creates a new optimization goal that takes into account both shield resistance and EHP.
		 * @param [useShieldEhp] If true, this goal will focus on shield EHP instead of total EHP.
		 */
		fun ehpAndShieldResistance(
			originalFit: Fit,
			useLowestResistance: Boolean,
			useShieldEhp: Boolean,
		): OptimizationGoal =
			ehpAndResistance(
				originalFit,
				name = "${if (useShieldEhp) "Shield EHP" else "Total EHP"} & ${if (useLowestResistance) "lowest" else "average"} resistance",
				resistanceGoal =
					if (useLowestResistance)
						LowestShieldResistance
					else
						ShieldResistanceFactor,
				ehpGoal =
					if (useShieldEhp)
						ShieldEhp
					else
						TotalEhp,
			)
		
		/**
		 * Creates a new optimization goal that takes into account both armor resistance and EHP.
		 * @param [useArmorEhp] If true, this goal will focus on armor EHP instead of total EHP.
		 */
		fun ehpAndArmorResistance(
			originalFit: Fit,
			useLowestResistance: Boolean,
			useArmorEhp: Boolean,
		): OptimizationGoal =
			ehpAndResistance(
				originalFit,
				name = "${if (useArmorEhp) "Armor EHP" else "Total EHP"} & ${if (useLowestResistance) "lowest" else "average"} resistance",
				resistanceGoal =
					if (useLowestResistance)
						LowestArmorResistance
					else
						ArmorResistanceFactor,
				ehpGoal =
					if (useArmorEhp)
						ArmorEhp
					else
						TotalEhp,
			)
		
		/**
		 * Both default minimums start from the original fit rounded down, so that fit meets them.
		 * EHP 12345.7 becomes 12345, and a resistance factor of 3.4567 becomes 3.45.
		 */
		private fun ehpAndResistance(
			originalFit: Fit,
			name: String,
			resistanceGoal: OptimizationGoal,
			ehpGoal: OptimizationGoal,
		): OptimizationGoal =
			dualOptimizationGoal(
				originalFit,
				name = name,
				goal1 = ehpGoal,
				goal1Label = "EHP",
				goal1Minimum = GoalMinimum(
					"${ehpGoal.name} at least",
					"",
					floor(ehpGoal.score(originalFit)),
					maxPrecisionFormatter(0),
					{ it > 0.0 },
					{ it },
				),
				goal2 = resistanceGoal,
				goal2Label = "Resistance",
				goal2Minimum = GoalMinimum(
					"${resistanceGoal.name} factor at least",
					"x",
					floor(resistanceGoal.score(originalFit) * 100) / 100,
					maxPrecisionFormatter(2),
					{ it > 0.0 },
					{ it },
				),
				balanceText = {
					when {
						// With weight 1 the denominator is zero, giving an infinite ratio; weight
						// 0 gives a ratio of zero.
						it.isInfinite() ->
							"EHP only"
						it == 0.0 ->
							"Resistance only"
						else -> {
							// Power of ten from the integer part of the original EHP's log10.
							// 45000 has log10 4.65, which truncates to 4, giving 10000, so the
							// text states the trade for a round amount of HP.
							val referenceEhp =
								10.0.pow(log10(ehpGoal.score(originalFit)).toInt())
							
							"${referenceEhp.asHitPoints(true)} = ${(referenceEhp * it).toDecimalWithSignificantDigitsAtMost(2)} of resistance factor"
						}
					}
				},
			)
		
		/**
		 * Scales are fixed from `originalFit` once at creation, while `weight` starts at
		 * `defaultWeight` and changes through the slider. The returned goal's moduleFilter and
		 * inclusion choices are merged from both goals.
		 */
		fun dualOptimizationGoal(
			originalFit: Fit,
			name: String,
			goal1: OptimizationGoal,
			goal1Label: String,
			goal1Minimum: GoalMinimum,
			goal2: OptimizationGoal,
			goal2Label: String,
			goal2Minimum: GoalMinimum,
			balanceText: (Double) -> String,
			defaultWeight: Double = 0.5,
		): OptimizationGoal {
			// Each score is cross-multiplied by the other goal's original score. This puts EHP in
			// the thousands and a resistance factor near one on comparable footing before
			// weighting.
			val goal1Scale =
				goal1.score(originalFit)
			val goal2Scale =
				goal2.score(originalFit)
			// A Compose state shared by the slider and the score lambda; the score reads
			// `weight.value` on each evaluation.
			val weight =
				mutableStateOf(defaultWeight)
			// The fraction for each goal is 1 when its minimum is null or met. Otherwise it is the
			// ratio to the minimum: 800 EHP against a 1000 minimum gives 0.8. The two fractions
			// are multiplied, so both minimums must be met to reach 1.
			val score: (Fit) -> Double = { fit ->
				val goal1Score =
					goal1.score(fit)
				val goal2Score =
					goal2.score(fit)
				val goal1MinScore =
					goal1Minimum.minScore
				val goal2MinScore =
					goal2Minimum.minScore
				val metFraction =
					fractionOfMinimum(goal1Score, goal1MinScore) *
						fractionOfMinimum(goal2Score, goal2MinScore)
				
				if (metFraction >= 1)
					balancedScore(goal2Scale, goal1Scale, weight, goal1Score, goal2Score)
				else {
					// Fits that miss a minimum are scored off the balanced score taken at the
					// minimums themselves, not off their own goal values.
					val acceptableScoreLowerBound =
						balancedScore(goal2Scale, goal1Scale, weight, goal1MinScore ?: 0.0, goal2MinScore ?: 0.0)
							// goal1MinScore and goal2MinScore may be zero or negative, which would result in a negative lower bound which we don't want.
							.coerceAtLeast(goal1Scale * goal2Scale * 1e-6)
					
					// Scaling by `metFraction` ranks a fit that comes closer to its minimums above
					// one that falls further short.
					metFraction * acceptableScoreLowerBound
				}
			}
			val filter1 = goal1.moduleFilter
			val filter2 = goal2.moduleFilter
			// When only one goal has a filter, that filter is used alone. When both have one, a
			// module passes if either accepts it.
			val moduleFilter: (context(EveData) (ModuleType) -> Boolean)? =
				when {
					filter1 == null ->
						filter2
					filter2 == null ->
						filter1
					// Kotlin 2.3 fails to compile a lambda with a context parameter given as a
					// branch of `when`, so it is made in a typed local first.
					else -> run {
						val eitherFilter: context(EveData) (ModuleType) -> Boolean =
						{ moduleType ->
							filter1(moduleType) || filter2(moduleType)
						}
						eitherFilter
					}
				}
			val activeModulesInclusionChoice =
				goal1.activeModulesInclusionChoice || goal2.activeModulesInclusionChoice
			val reactiveHardenersInclusionChoice =
				goal1.reactiveHardenersInclusionChoice || goal2.reactiveHardenersInclusionChoice
			// Returns null when both minimums are met. Otherwise it joins the descriptions of the
			// enabled minimums with " and " into a single message.
			val unmetMinimumsWarning: (Fit) -> String? = { fit ->
				listOf(goal1 to goal1Minimum, goal2 to goal2Minimum)
					.takeIf { goalsAndMinimums ->
						goalsAndMinimums.any { (goal, minimum) ->
							fractionOfMinimum(goal.score(fit), minimum.minScore) < 1
						}
					}
					?.filter { (_, minimum) -> minimum.enabled.value }
					?.joinToString(separator = " and ") { (_, minimum) ->
						minimum.description
					}
					?.let { requirements -> "No fit was found with $requirements" }
			}
			// Before the ratio goes to `balanceText`, the weight is turned into an exchange rate
			// between the goals. With weight 0.5, an original EHP of 10000 and a factor of 2, the
			// ratio is 2/10000 = 0.0002, so 10000 HP is shown as equal to 2 of resistance factor.
			val extraUi: @Composable ColumnScope.() -> Unit = {
				val balance =
					balanceText((goal2Scale * weight.value) / (goal1Scale * (1 - weight.value)))
				val enabled =
					localEnabled.current
				
				BiWeightSlider(weight, defaultWeight, goal1Label, goal2Label, balance, enabled)
				GoalMinimumEditor(goal1Minimum)
				GoalMinimumEditor(goal2Minimum)
			}
			
			return OptimizationGoal(name, score, moduleFilter, activeModulesInclusionChoice, reactiveHardenersInclusionChoice, unmetMinimumsWarning, extraUi)
		}
		
		/**
		 * Fractions are never negative: a score below zero against a positive minimum gives 0.
		 */
		private fun fractionOfMinimum(score: Double, minScore: Double?): Double =
			if (minScore == null || score >= minScore)
				1.0
			else
				(score / minScore).coerceAtLeast(0.0)
		
		/**
		 * `weight` is passed as state and read at call time, so the current slider position always
		 * applies.
		 */
		private fun balancedScore(goal2Scale: Double, goal1Scale: Double, weight: MutableState<Double>, goal1Score: Double, goal2Score: Double): Double =
			weightedAverage(goal1Score * goal2Scale, goal2Score * goal1Scale, weight.value)
	}
}
