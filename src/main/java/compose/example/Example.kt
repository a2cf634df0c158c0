/*
 * Example of the compose library: a multi-selection list with scroll shadows in an elevated
 * surface, and tabs with a value field, a tooltip, an auto-suggest field and a grid.
 */
package compose.example

import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.input.OutputTransformation
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.material.LocalContentColor
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.application
import androidx.compose.ui.window.rememberWindowState
import compose.input.KeyboardModifierMatcher
import compose.input.onMousePress
import compose.utils.ProvideLocalWindow
import compose.utils.tooltip
import compose.widgets.AutoSuggestTextField
import compose.widgets.ConstrainedDecimalDoubleConverter
import compose.widgets.ElevatedSurface
import compose.widgets.ListWidget
import compose.widgets.SimpleGrid
import compose.widgets.TabbedBox
import compose.widgets.ValueTextField
import compose.widgets.itemsInPage
import compose.widgets.moveSelectionWithKeys
import compose.widgets.onValueChange
import compose.widgets.rememberAppendSuffixOutputTransformation
import compose.widgets.rememberMultiItemSelectionModel
import compose.widgets.rememberValueTextFieldState

/**
 * Split on single spaces into 16 names, indexed 0 to 15; the list, the suggestion source and the
 * grid all read this one list.
 */
private val fruits = "Apple Banana Cherry Date Fig Grape Guava Kiwi Lemon Lime Mango Melon Orange Peach Pear Plum"
    .split(" ")

/**
 * ProvideLocalWindow must wrap the content: the tooltip modifier finds no TooltipHost without it
 * and returns a plain Modifier, so the Value page's tooltip would never show.
 */
fun main() = application {
    Window(::exitApplication, rememberWindowState(size = DpSize(760.dp, 520.dp)), title = "compose example") {
        ProvideLocalWindow {
            MaterialTheme {
                Surface { Example() }
            }
        }
    }
}

@Composable
fun Example() {
    Row(Modifier.fillMaxSize().padding(16.dp), horizontalArrangement = Arrangement.spacedBy(16.dp)) {
        val model = rememberMultiItemSelectionModel(fruits)
        val listState = rememberLazyListState()
        // The requester must come before focusable in the chain to reach that focus target; any
        // primary press, with any modifiers held, requests focus so the arrow keys then reach
        // moveSelectionWithKeys.
        val focusRequester = remember { FocusRequester() }
        ElevatedSurface(4.dp, Modifier.width(200.dp).fillMaxHeight()) {
            ListWidget(
                modifier = Modifier
                    .focusRequester(focusRequester)
                    .focusable()
                    .moveSelectionWithKeys(model, { listState.itemsInPage() })
                    .onMousePress(keyboardModifiers = KeyboardModifierMatcher.Any) { focusRequester.requestFocus() },
                state = listState,
                selectionModel = model,
                showScrollShadows = true,
            ) {
                // Rows are built by index into fruits, so the row count and the model built from
                // fruits stay in step.
                items(fruits.size) { Text(fruits[it], Modifier.fillMaxWidth().padding(8.dp, 4.dp)) }
            }
        }
        // Nullable to match TabbedBox's selectedPage; it starts at 0 and changes only through
        // onPageSelected.
        var page: Int? by remember { mutableStateOf(0) }
        TabbedBox(
            selectedPage = page,
            onPageSelected = { page = it },
            boxModifier = Modifier.fillMaxSize().padding(16.dp),
            buttonsShape = RoundedCornerShape(6.dp),
        ) {
            page({ Text("Value") }) { ValuePage() }
            page({ Text("Suggest") }) { SuggestPage() }
            page({ Text("Grid") }) { GridPage() }
        }
    }
}

/**
 * BasicTextField takes no color from LocalContentColor, so it is copied into the style explicitly;
 * the border comes before the padding, so the 8dp gap lies inside the gray or red frame.
 */
@Composable
private fun Field(state: TextFieldState, modifier: Modifier, isError: Boolean = false, output: OutputTransformation? = null) =
    BasicTextField(
        state, modifier.width(240.dp).border(1.dp, if (isError) Color.Red else Color.Gray).padding(8.dp),
        textStyle = LocalTextStyle.current.copy(color = LocalContentColor.current), outputTransformation = output,
    )

@Composable
private fun ValuePage() {
    var lastValue: Double? by remember { mutableStateOf(null) }
    // The converter gets 2, a check that accepts only values of at least 0, and the message for a
    // failed value; onValueChange copies each reported value into lastValue.
    val state = rememberValueTextFieldState(
        initialValue = 72.5,
        stringConverter = ConstrainedDecimalDoubleConverter(2, { it >= 0 }) { "$it is negative" }).onValueChange { lastValue = it }
    // An output transformation changes only what is shown, so " kg" is never part of the text the
    // converter reads.
    val suffix = rememberAppendSuffixOutputTransformation { " kg" }
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text("Weight:", Modifier.tooltip("Two decimals, not negative"))
        // s.isError is passed through to Field, which turns the border red.
        ValueTextField(state) { s, modifier -> Field(s.textFieldState, modifier, s.isError, suffix) }
        // Shows "-" until the first value is reported.
        Text("Last value: ${lastValue ?: "-"}")
    }
}

@Composable
private fun SuggestPage() {
    var chosen: String? by remember { mutableStateOf(null) }
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text("Fruit:")
        // The modifier handed to textFieldProvider carries the focus and key handlers, so Field
        // must apply it for the dropdown to open and for Up, Down, Enter and Esc to work.
        AutoSuggestTextField(
            state = rememberTextFieldState(),
            autoSuggest = { query -> fruits.filter { it.contains(query, ignoreCase = true) } },
            getSuggestionName = { it },
            onSuggestionChosen = { item, _ -> chosen = item },
            textFieldProvider = { state, modifier -> Field(state, modifier) },
        )
        Text("Chosen: ${chosen ?: "-"}")
    }
}

@Composable
private fun GridPage() {
    // Four columns of 120, 60, 60 and 60dp; the header takes row 0, so data rows start at 1.
    SimpleGrid(listOf(120.dp, 60.dp, 60.dp, 60.dp)) {
        HeaderRow(0) {
            cell(0) { Text("Fruit") }
            cell(1) { Text("Qty") }
            // Column 2 gets an explicit empty cell in the header; the data rows simply leave it
            // out.
            EmptyCell(2)
            cell(3) { Text("Price") }
        }
        fruits.take(5).forEachIndexed { i, fruit ->
            inRow(i + 1) {
                cell(0) { Text(fruit) }
                cell(1) { Text("${i + 1}") }
                // Price is three times the quantity: the third row, Cherry, has quantity 3 and
                // price 9.
                cell(3) { Text("${(i + 1) * 3}") }
            }
        }
    }
}
