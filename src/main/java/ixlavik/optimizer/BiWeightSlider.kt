/*
 * The weight slider of a goal made of two goals: the slider moves from the first goal's end to the
 * second's, the text below it tells what the weight means, and a button puts the default back.
 */
package ixlavik.optimizer

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Slider
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import ixlavik.ui.IxlavikTheme

/**
 * Edits [weight], the first goal's weight (0 to 1): the further the slider is towards a goal's
 * label, the more weight that goal has.
 */
@Composable
fun BiWeightSlider(
	weight: MutableState<Double>,
	defaultWeight: Double,
	goal1Label: String,
	goal2Label: String,
	balance: String,
	enabled: Boolean,
) {
	Row(verticalAlignment = Alignment.CenterVertically) {
		Text(goal1Label)
		Slider(
			value = (1 - weight.value).toFloat(),
			onValueChange = { weight.value = 1.0 - it },
			modifier = Modifier.weight(1f),
			enabled = enabled,
		)
		Text(goal2Label)
	}
	Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
		Text(balance, Modifier.weight(1f), textAlign = TextAlign.Center, style = IxlavikTheme.textStyles.caption)
		TextButton(onClick = { weight.value = defaultWeight }, enabled = enabled && (weight.value != defaultWeight)) {
			Text("Reset")
		}
	}
}
