/*
 * Lays out the body of a custom colour dialog: a rounded swatch painted from selectedColour, one
 * slider each for red, green and blue, and a cancel and confirm row. All state arrives as
 * MutableState owned by the caller. Each slider's change handler is built from selectedColour and
 * that slider's own position. Confirm goes through ConfirmAndDismiss, built from confirmColour,
 * selectedColour and onDismiss. Cancel runs only onDismiss and passes nothing to confirmColour.
 */
package com.solrolor.elkotrol.ui.alerts

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.solrolor.elkotrol.R

/**
 * Preview of the selected colour, a 0..255 slider for each channel, then cancel and confirm.
 */
@Composable
fun CustomColourAlertContent(
    modifier: Modifier,
    redSliderPosition: MutableState<Float>,
    greenSliderPosition: MutableState<Float>,
    blueSliderPosition: MutableState<Float>,
    selectedColour: MutableState<Color>,
    onDismiss: () -> Unit,
    confirmColour: (Color) -> Unit
) {
    Column(
        modifier = modifier.padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The swatch reuses the caller's modifier, so anything that modifier carries applies here
        // too, ahead of the 64 dp size.
        Box(
            modifier = modifier
                .size(64.dp)
                .background(selectedColour.value, RoundedCornerShape(8.dp))
        )
        // The order red, green, blue is the index order that AppHarness.setSlider sees inside a
        // dialog, so tests address red as 0 and blue as 2.
        ChannelSlider(redSliderPosition, RedSliderChange(selectedColour, redSliderPosition), Color.Red)
        ChannelSlider(greenSliderPosition, GreenSliderChange(selectedColour, greenSliderPosition), Color.Green)
        ChannelSlider(blueSliderPosition, BlueSliderChange(selectedColour, blueSliderPosition), Color.Blue)
        Row(horizontalArrangement = Arrangement.End) {
            TextButton(onClick = onDismiss) { Text(stringResource(R.string.cancel_button)) }
            TextButton(onClick = ConfirmAndDismiss(confirmColour, selectedColour, onDismiss)) {
                Text(stringResource(R.string.confirm_button))
            }
        }
    }
}

@Composable
private fun ChannelSlider(position: MutableState<Float>, onChange: (Float) -> Unit, channelColour: Color) {
    // Values are Floats in 0..255, so fractions such as 128.4 can reach the handler.
    Slider(
        value = position.value,
        onValueChange = onChange,
        valueRange = 0f..255f,
        colors = SliderDefaults.colors(thumbColor = channelColour, activeTrackColor = channelColour)
    )
}
