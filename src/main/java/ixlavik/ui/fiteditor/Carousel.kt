/*
 * Carousels: the ordered alternatives of a fitted item (for an implant, the implants in the same
 * slot with the same kinds of bonus, i.e. the same attributes), which the row shows in its name
 * cell and steps through with the Left and Right arrow keys. A step slides the new name in; any
 * other change of the item just replaces it.
 */
package ixlavik.ui.fiteditor

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.style.TextOverflow
import compose.input.KeyboardModifierMatcher
import compose.localTextStyle
import eve.data.types.ImplantType
import ixlavik.IxlavikContext
import ixlavik.tournaments.TournamentRules
import ixlavik.tournaments.isImplantLegal

/**
 * The alternatives of an item, in order.
 */
@Immutable
class Carousel<T>(val items: List<T>) {

    /** The item [steps] places after [item] (before it when negative), or null past either end. */
    internal fun step(item: T, steps: Int): T? = items.getOrNull(items.indexOf(item).takeIf { it >= 0 }?.plus(steps) ?: -1)
}

/**
 * The carousel of [implantType]: the implants in its slot with the same attributes, in the data's
 * order, that are legal under [tournamentRules] (the implant itself always stays).
 */
@Composable
fun rememberImplantCarousel(implantType: ImplantType, tournamentRules: TournamentRules?): Carousel<ImplantType> {
    val eveData = IxlavikContext.eveData
    return remember(implantType, tournamentRules, eveData) {
        Carousel(
            eveData.implantTypes.filter {
                (it == implantType) || (it.slot == implantType.slot && it.attributeValues.attributeIds == implantType.attributeValues.attributeIds &&
                    isImplantLegal(eveData, tournamentRules, it))
            }
        )
    }
}

/**
 * How a carousel item is drawn in its slot.
 */
typealias CarouselOption<T> = @Composable BoxScope.(T) -> Unit

/**
 * Draws an item as one line of text.
 */
fun <T> singleTextOption(text: (T) -> String): CarouselOption<T> = { item ->
    Text(text(item), maxLines = 1, overflow = TextOverflow.Ellipsis, style = localTextStyle())
}

/**
 * The item whose next appearance in a carousel slot slides in.
 */
private var animatedCarouselItem: Any? by mutableStateOf(null)

/**
 * Makes the next showing of the given item in a [CarouselSlotContent] slide in, as a carousel step does.
 */
val triggerDesktopCarouselAnimation: (Any) -> Unit = { animatedCarouselItem = it }

/**
 * Shows [item] of [carousel]; when the item changed by a carousel step, the new one slides in from the
 * side of the step.
 */
@Composable
fun <T> CarouselSlotContent(carousel: Carousel<T>, item: T, modifier: Modifier = Modifier, option: CarouselOption<T>) {
    AnimatedContent(
        targetState = item,
        modifier = modifier,
        transitionSpec = {
            if (targetState != animatedCarouselItem) {
                ContentTransform(EnterTransition.None, ExitTransition.None)
            } else {
                val direction = if (carousel.items.indexOf(targetState) > carousel.items.indexOf(initialState)) 1 else -1
                slideInHorizontally { it * direction } togetherWith slideOutHorizontally { -it * direction }
            }
        },
    ) {
        Box { option(it) }
    }
}

/**
 * Steps through [carousel] from [item] by the Right (next) and Left (previous) arrow keys with no
 * modifier keys, handing the new item to [onItemSelected].
 */
fun <T> Modifier.carouselShortcuts(carousel: Carousel<T>, item: T, onItemSelected: (T) -> Unit): Modifier = onKeyEvent { event ->
    val steps = when (event.key) {
        Key.DirectionRight -> 1
        Key.DirectionLeft -> -1
        else -> return@onKeyEvent false
    }
    if (!KeyboardModifierMatcher.None.matches(event)) return@onKeyEvent false
    if (event.type == KeyEventType.KeyDown) carousel.step(item, steps)?.let(onItemSelected)
    true
}
