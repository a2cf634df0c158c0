/*
 * Keeps a Compose TextFieldState and exposes its text as a typed value parsed by a
 * StringConverter. The parse is derived from the text, so value, isError and errorMessage follow
 * every edit. Setting value or calling reformat writes the converter's text back and puts the
 * cursor at the end.
 */
package compose.widgets

import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.setTextAndPlaceCursorAtEnd
import androidx.compose.runtime.Stable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.saveable.Saver

@Stable
class ValueTextFieldState<T> private constructor(
    initialText: String,
    val stringConverter: StringConverter<T>,
) {
    constructor(initialValue: T?, stringConverter: StringConverter<T>)
            : this(toText(initialValue, stringConverter), stringConverter)

    val textFieldState = TextFieldState(initialText)

    /**
     * Null for empty text, otherwise a success or the thrown failure. It is recomputed only when
     * the text read here changes.
     */
    private val parseResult by derivedStateOf {
        val text = textFieldState.text.toString()
        if (text.isEmpty()) null
        else
            try {
                Result.success(stringConverter.stringToValue(text))
            } catch (t: Throwable) {
                Result.failure(t)
            }
    }

    var value: T?
        get() = parseResult?.getOrNull()
        set(value) {
            textFieldState.setTextAndPlaceCursorAtEnd(toText(value, stringConverter))
        }

    /**
     * Empty text gives a null result, so it counts as an error here while errorMessage stays null.
     */
    val isError get() = !(parseResult?.isSuccess ?: false)

    val errorMessage: String? get() = parseResult?.exceptionOrNull()?.message

    fun reformat() {
        val value = value ?: return
        val text = stringConverter.valueToString(value)
        // Skips the write when the text already matches the converter's form, so the cursor stays
        // where it is.
        if (text != textFieldState.text.toString())
            textFieldState.setTextAndPlaceCursorAtEnd(text)
    }

    companion object {
        private fun <T> toText(
            value: T?,
            stringConverter: StringConverter<T>,
        ) = if (value == null) "" else stringConverter.valueToString(value)

        fun <T> Saver(stringConverter: StringConverter<T>) =
            Saver<ValueTextFieldState<T>, String>(
                save = { it.textFieldState.text.toString() },
                restore = { ValueTextFieldState(it, stringConverter) },
            )
    }

}
