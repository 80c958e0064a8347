package com.solrolor.elkotrol.ui.alerts

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import kotlin.math.roundToInt

// Replaces the blue channel of the selected colour, keeping red and green from its ARGB value.
internal class BlueSliderChange(
    private val selectedColour: MutableState<Color>,
    private val blueSliderPosition: MutableState<Float>
) : (Float) -> Unit {

    /**
     * The channel is rounded, so 200.4 stores 200, while the slider position keeps the unrounded
     * 200.4.
     */
    override fun invoke(position: Float) {
        selectedColour.value = Color(
            red = (selectedColour.value.toArgb() shr 16) and 0xFF,
            green = (selectedColour.value.toArgb() shr 8) and 0xFF,
            blue = position.roundToInt()
        )
        blueSliderPosition.value = position
    }
}
