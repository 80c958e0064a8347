package com.solrolor.elkotrol.ui.alerts

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import kotlin.math.roundToInt

// Replaces the green channel of the selected colour, keeping red and blue from its ARGB value.
internal class GreenSliderChange(
    private val selectedColour: MutableState<Color>,
    private val greenSliderPosition: MutableState<Float>
) : (Float) -> Unit {

    /**
     * Red is bits 16–23 of the ARGB int: 0xFF3080C0 shr 16 is 0xFF30, masked with 0xFF to 0x30.
     */
    override fun invoke(position: Float) {
        selectedColour.value = Color(
            red = (selectedColour.value.toArgb() shr 16) and 0xFF,
            green = position.roundToInt(),
            blue = selectedColour.value.toArgb() and 0xFF
        )
        greenSliderPosition.value = position
    }
}
