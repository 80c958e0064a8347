package com.solrolor.elkotrol.ui.alerts

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import kotlin.math.roundToInt

// Replaces the red channel of the selected colour, keeping green and blue from its ARGB value.
internal class RedSliderChange(
    private val selectedColour: MutableState<Color>,
    private val redSliderPosition: MutableState<Float>
) : (Float) -> Unit {

    /**
     * Green is bits 8–15 and blue bits 0–7 of the ARGB int: 0xFF3080C0 keeps green 0x80, blue
     * 0xC0.
     */
    override fun invoke(position: Float) {
        selectedColour.value = Color(
            red = position.roundToInt(),
            green = (selectedColour.value.toArgb() shr 8) and 0xFF,
            blue = selectedColour.value.toArgb() and 0xFF
        )
        redSliderPosition.value = position
    }
}
