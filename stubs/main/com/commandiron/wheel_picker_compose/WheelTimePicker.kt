// Replacement for com.commandiron.wheel_picker_compose, which no registry here serves: an hour
// wheel and a minute wheel that report the time they settled on. Written from the app's calls.
package com.commandiron.wheel_picker_compose

import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import com.commandiron.wheel_picker_compose.core.WheelTextPicker
import java.time.LocalTime

/** Starts at 00:00; each time either wheel settles, the time both wheels show is reported. */
@Composable
fun WheelTimePicker(onSnappedTime: (snappedTime: LocalTime) -> Unit) {
    var hour by remember { mutableIntStateOf(0) }
    var minute by remember { mutableIntStateOf(0) }
    val wheelSize = DpSize(56.dp, 120.dp)

    Row(verticalAlignment = Alignment.CenterVertically) {
        WheelTextPicker(
            texts = (0..23).map { "%02d".format(it) },
            size = wheelSize,
            onScrollFinished = { hour = it; onSnappedTime(LocalTime.of(hour, minute)); null }
        )
        WheelTextPicker(
            texts = (0..59).map { "%02d".format(it) },
            size = wheelSize,
            onScrollFinished = { minute = it; onSnappedTime(LocalTime.of(hour, minute)); null }
        )
    }
}
