/*
 * Builds a scrolling Compose screen for light timing with a heading, a card that triggers a clock
 * sync, and two schedule cards, one for the on time and one for the off time. Each schedule card
 * remembers its own weekday choices and its picked hour and minute. When Set or Clear is pressed,
 * the card packs these with a 1 or 0 flag into a LightTimingBundle. No device logic lives here:
 * every command leaves through the callbacks passed to TimingOptionsScreen, and isCommandEnabled
 * enables or disables every button.
 */
package com.solrolor.elkotrol.ui.screens.commandscreens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.commandiron.wheel_picker_compose.WheelTimePicker
import com.solrolor.elkotrol.R
import com.solrolor.elkotrol.data.bundles.LightTimingBundle
import com.solrolor.elkotrol.ui.screens.devicecards.OptionSubItemCard

@Composable
fun TimingOptionsScreen(
    sendTimeSyncCommand: () -> Unit,
    sendElkSetTime: (LightTimingBundle) -> Unit,
    sendElkClearTime: (LightTimingBundle) -> Unit,
    isCommandEnabled: Boolean,
    modifier: Modifier = Modifier
) {
    // Four fixed items: the title, the sync card, the on-schedule card and the off-schedule card.
    LazyColumn(modifier = modifier.fillMaxSize()) {
        item {
            Text(
                text = stringResource(R.string.timing_card_title),
                modifier = modifier.padding(start = 8.dp, top = 8.dp, end = 8.dp),
                style = TextStyle(color = MaterialTheme.colorScheme.primary, fontSize = 20.sp)
            )
        }
        item { SyncTimeCard(isCommandEnabled, sendTimeSyncCommand) }
        // The two schedule calls differ only in isSetOnMenu: true picks the on label and flag 1,
        // false the off label and flag 0. As separate call sites, each card keeps its own
        // remembered days and time.
        item { OnOffTimeCard(sendElkSetTime, sendElkClearTime, isCommandEnabled, true) }
        item { OnOffTimeCard(sendElkSetTime, sendElkClearTime, isCommandEnabled, false) }
    }
}

/**
 * A stateless card whose button forwards straight to sendTimeSyncCommand, with an explanatory note
 * under it.
 */
@Composable
private fun SyncTimeCard(
    isCommandEnabled: Boolean,
    sendTimeSyncCommand: () -> Unit,
    modifier: Modifier = Modifier
) {
    OptionSubItemCard(
        modifier = modifier
    ) {
        OutlinedButton(
            onClick = sendTimeSyncCommand,
            enabled = isCommandEnabled
        ) {
            Text(stringResource(R.string.sync_light_time_button))
            }
        Spacer(modifier.height(4.dp))
        Text(
            text = stringResource(R.string.time_sync_note),
            modifier = modifier.fillMaxWidth(),
            fontStyle = FontStyle.Italic,
            textAlign = TextAlign.Center,
            style = TextStyle(fontSize = 12.sp),
        )
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun OnOffTimeCard(
    sendElkSetTime: (LightTimingBundle) -> Unit,
    sendElkClearTime: (LightTimingBundle) -> Unit,
    isCommandEnabled: Boolean,
    isSetOnMenu: Boolean,
    modifier: Modifier = Modifier
) {
    // Seven flags, where index 0 is Monday and index 6 is Sunday, matching the order of
    // weekdayLabelRes. Being a state list, toggling one box recomposes the row. All days start
    // unchecked.
    val weekdays = remember { mutableStateListOf(false, false, false, false, false, false, false) }
    val weekdayLabelRes = remember { listOf(R.string.monday_label, R.string.tuesday_label, R.string.wednesday_label, R.string.thursday_label, R.string.friday_label, R.string.saturday_label, R.string.sunday_label) }
    // Hour and minute stay 0 until the wheel reports a snapped time, and the Set and Clear
    // handlers read whatever values they hold when clicked.
    var hour by remember { mutableIntStateOf(0) }
    var minute by remember { mutableIntStateOf(0) }

    OptionSubItemCard(
        modifier = modifier
    ) {
        Text(
            text = stringResource(if (isSetOnMenu) R.string.on_schedule_label else R.string.off_schedule_label),
            modifier = modifier.align(Alignment.Start),
            style = MaterialTheme.typography.labelLarge,
        )
        Spacer(modifier.height(4.dp))
        FlowRow(
            modifier = modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center
        ) {
            // The indices of weekdays drive the lookup into weekdayLabelRes, so both lists must
            // keep the same length of seven or the label lookup goes out of range.
            weekdays.indices.forEach { i ->
                DayCheckbox(labelRes = weekdayLabelRes[i], checked = weekdays[i], onCheckChanged = { weekdays[i] = it })
            }
        }
        Spacer(modifier.height(8.dp))
        Row(
            modifier = modifier,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Spacer(modifier.weight(1f))
            // Each snap writes the picker's time into the remembered state, which is how the
            // buttons below learn the chosen time.
            WheelTimePicker(onSnappedTime = { snappedTime ->
                hour = snappedTime.hour
                minute = snappedTime.minute
            })
            Spacer(modifier.weight(1f))
            Column(
                modifier = modifier,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                Button(
                    onClick = {
                        if (isSetOnMenu) {
                            // Example: on the on card with Monday and Friday ticked and the wheel
                            // at 7:30, this sends LightTimingBundle(7, 30, [true, false, false,
                            // false, true, false, false], 1).
                            sendElkSetTime(LightTimingBundle(hour, minute, weekdays, 1))
                        }
                        else {
                            // The off card sends the same fields with flag 0, so one callback
                            // serves both schedules.
                            sendElkSetTime(LightTimingBundle(hour, minute, weekdays, 0))
                        }
                    },
                    enabled = isCommandEnabled
                )
                {
                    Text(stringResource(R.string.set_button))
                }
                Button(
                    onClick = {
                        if (isSetOnMenu) {
                            // Clear builds exactly the same bundle as Set from the currently shown
                            // days, time and flag. Only the callback receiving it differs.
                            sendElkClearTime(LightTimingBundle(hour, minute, weekdays, 1))
                        }
                        else {
                            sendElkClearTime(LightTimingBundle(hour, minute, weekdays, 0))
                        }
                              },
                    enabled = isCommandEnabled
                )
                {
                    Text(stringResource(R.string.clear_button))
                }
            }
            Spacer(modifier.weight(1f))
        }
    }
}

/**
 * Stateless day toggle: the parent owns the checked value and updates it through onCheckChanged,
 * so the box only changes after the parent writes weekdays.
 */
@Composable
private fun DayCheckbox(
    labelRes: Int,
    checked: Boolean,
    onCheckChanged: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.padding(1.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(text = stringResource(labelRes))
        Checkbox(checked = checked, onCheckedChange = onCheckChanged)
    }
}
