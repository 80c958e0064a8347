/*
 * Reports the selected colour's current value through the confirm callback, then calls the dismiss
 * callback, so confirmation always precedes dismissal.
 */
package com.solrolor.elkotrol.ui.alerts

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

internal class ConfirmAndDismiss(
    private val confirmColour: (Color) -> Unit,
    private val selectedColour: MutableState<Color>,
    private val onDismiss: () -> Unit
) : () -> Unit {

    override fun invoke() {
        confirmColour(selectedColour.value)
        onDismiss()
    }
}
