/*
 * Turns the color picker's envelope callback into a plain Color callback by passing on only the
 * envelope's color.
 */
package com.solrolor.elkotrol.ui.screens.commandscreens

import androidx.compose.ui.graphics.Color
import com.github.skydoves.colorpicker.compose.ColorEnvelope

// Called with the picker's current color envelope
private class ColorEnvelopeSelectListener(
    private val selectColor: (Color) -> Unit
) : (ColorEnvelope) -> Unit
    {
    // Any other envelope data is dropped here.
    override fun invoke(envelope: ColorEnvelope) {
        selectColor(envelope.color)
    }
}
