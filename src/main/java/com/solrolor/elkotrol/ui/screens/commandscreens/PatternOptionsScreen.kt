/*
 * Builds a scrollable command screen of a title and three cards: a pattern wheel, a speed slider
 * and a brightness slider. Each card keeps its own pending value in remembered Compose state and
 * sends it only through its caller-supplied callback when its Send button is pressed. The single
 * isCommandEnabled flag switches all three Send buttons on or off together.
 */
package com.solrolor.elkotrol.ui.screens.commandscreens

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.commandiron.wheel_picker_compose.core.WheelTextPicker
import com.solrolor.elkotrol.R
import com.solrolor.elkotrol.ui.screens.devicecards.OptionSubItemCard
import kotlin.math.roundToInt

/**
 * Lays out the title and the three cards as separate LazyColumn items, passing the caller's
 * modifier unchanged into each card and into the title.
 */
@Composable
fun PatternOptionsScreen(
    patternList: List<String>,
    isCommandEnabled: Boolean,
    sendPatternCommand: (Int) -> Unit,
    sendSpeedCommand: (Int) -> Unit,
    sendBrightnessCommand: (Int) -> Unit,
    modifier: Modifier = Modifier
) {
    LazyColumn(
        modifier = modifier.fillMaxSize(),
    )
    {
        item {
            Text(
                text = stringResource(R.string.pattern_card_title),
                modifier = modifier.padding(start = 8.dp, top=8.dp, end=8.dp),
                style = TextStyle(
                    color = MaterialTheme.colorScheme.primary,
                    fontSize = 20.sp
                )
            )
        }
        item {
            SetPatternCard(
                patternList,
                isCommandEnabled,
                sendPatternCommand,
                modifier,
            )
        }
        item {
            SpeedSliderCard(
                isCommandEnabled,
                sendSpeedCommand,
                modifier,
            )
        }

        item {
            BrightnessSliderCard(
                isCommandEnabled,
                sendBrightnessCommand,
                modifier,
            )
        }

    }
}

/**
 * The card sends the selected index into patternList, not the pattern text. Because the state uses
 * remember, the selection returns to 0 if the item leaves composition, for example when it is
 * scrolled out of the LazyColumn.
 */
@Composable
private fun SetPatternCard(
    patternList: List<String>,
    isCommandEnabled: Boolean,
    sendPatternCommand: (Int) -> Unit,
    modifier: Modifier = Modifier
) {
    //data
    var selectedPattern by remember { mutableIntStateOf(0) }
    OptionSubItemCard(modifier = modifier) {
        //ui
        Text(
            text = "Pattern:",
            modifier = modifier.align(Alignment.Start),
            style = MaterialTheme.typography.labelLarge
        )
        Spacer(modifier = modifier.height(4.dp))
        // startIndex reads the stored index, so the wheel reopens at the last stored selection
        // after recomposition. onScrollFinished stores the finished index and then gives that same
        // index back as the lambda's result.
        WheelTextPicker(
            texts = patternList,
            size = DpSize(300.dp, 150.dp),
            startIndex = selectedPattern,
            rowCount = 5,
            onScrollFinished = { selectedPattern = it; selectedPattern }
        )
        Spacer(modifier = modifier.height(8.dp))
        // Sends the index from the last finished scroll. If the wheel was never scrolled, it sends
        // 0, even when patternList is empty.
        Button(
            content = { Text("Send") },
            onClick = {
                sendPatternCommand(selectedPattern)
            },
            enabled = isCommandEnabled
        )
    }
}

/**
 * The slider starts at 100 and moves continuously over 0 to 100, since steps = 0 adds no tick
 * marks. Dragging only updates local state.
 */
@Composable
fun SpeedSliderCard(
    isCommandEnabled: Boolean,
    sendSpeedCommand: (Int) -> Unit,
    modifier: Modifier = Modifier
    ) {
    //data
    var speedSliderPosition by remember { mutableFloatStateOf(100f) }

    OptionSubItemCard(modifier = modifier) {
        Text(
            text = stringResource(R.string.speed_slider_label),
            modifier = modifier.align(Alignment.Start),
            style = MaterialTheme.typography.labelLarge
        )
        Spacer(modifier = modifier.height(4.dp))
        Slider(
            value = speedSliderPosition,
            onValueChange = { speedSliderPosition = it },
            valueRange = 0f..100f,
            steps = 0
        )
        Spacer(modifier = modifier.height(8.dp))
        // Rounds only when sending, so the callback always gets a whole number from 0 to 100. For
        // example, a position of 42.6 becomes 43.
        Button(
            content = { Text("Send") },
            onClick = {
                sendSpeedCommand(speedSliderPosition.roundToInt())
            },
            enabled = isCommandEnabled
        )
    }
}



/**
 * Works like SpeedSliderCard: the value starts at 100, moves continuously over 0 to 100 and is
 * kept only in local state until Send is pressed.
 */
@Composable
fun BrightnessSliderCard(
    isCommandEnabled: Boolean,
    sendBrightnessCommand: (Int) -> Unit,
    modifier: Modifier = Modifier
    ) {

    //data
    var brightnessSliderPosition by remember { mutableFloatStateOf(100f) }

    OptionSubItemCard(modifier = modifier) {
        Text(
            text = stringResource(R.string.brightness_slider_label),
            modifier = modifier.align(Alignment.Start),
            style = MaterialTheme.typography.labelLarge
        )
        Spacer(modifier = modifier.height(4.dp))
        Slider(
            value = brightnessSliderPosition,
            onValueChange = { brightnessSliderPosition = it },
            valueRange = 0f..100f,
            steps = 0
        )
        Spacer(modifier = modifier.height(8.dp))
        // roundToInt rounds a tie upward, so a position of 99.5 is sent as 100.
        Button(
            content = { Text("Send") },
            onClick = {
                sendBrightnessCommand(brightnessSliderPosition.roundToInt())
            },
            enabled = isCommandEnabled
        )
    }
}
