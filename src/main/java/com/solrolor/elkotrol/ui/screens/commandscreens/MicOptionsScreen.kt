/*
 * Builds a Compose screen of microphone controls: a title, a card with on/off buttons and an
 * equalization picker, and a card with a sensitivity slider. The composables keep only local UI
 * state, such as whether the dropdown is open, the chosen option and the slider position. Every
 * device action goes to callbacks supplied by the caller, so sending commands and showing messages
 * happen outside this code. The isCommandEnabled flag enables or disables all four command buttons
 * together, while the picker and slider stay usable. eqToast is a separate helper that shows the
 * EQ message as a short Toast.
 */
package com.solrolor.elkotrol.ui.screens.commandscreens

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solrolor.elkotrol.R
import com.solrolor.elkotrol.data.EqData
import com.solrolor.elkotrol.ui.screens.devicecards.OptionSubItemCard
import kotlin.math.roundToInt

/**
 * Emits three lazy items in a fixed order: title, power/EQ card, sensitivity card. The caller's
 * modifier is applied to the column and again to the title and to each card, so padding it carries
 * is added at every level.
 */
@Composable
fun MicOptionsScreen(
    showSnackbar: (resId: Int) -> Unit,
    sendMicPowerCommand: (Boolean) -> Unit,
    sendMicEqCommand: (Int) -> Unit,
    sendMicSensitivityCommand: (Int) -> Unit,
    isCommandEnabled: Boolean,
    modifier: Modifier = Modifier
) {
    LazyColumn(modifier = modifier.fillMaxSize()) {

        // Add an option title
        item { Text(
            text = stringResource(R.string.mic_card_title),
            modifier = modifier.padding(start = 8.dp, top = 8.dp, end = 8.dp),
            style = TextStyle(
                fontSize = 20.sp,
                color = MaterialTheme.colorScheme.primary,
            ),
        ) }

        // Mic EQ options
        item { MicEnableCard(
            showSnackbar,
            sendMicPowerCommand,
            sendMicEqCommand,
            isCommandEnabled,
            modifier
        ) }

        // Mic sensitivity options
        item { MicSensitiveCard(
            sendMicSensitivityCommand,
            isCommandEnabled,
            modifier
        ) }
    }
}

@Composable
fun MicEnableCard(
    showSnackbar: (resId: Int) -> Unit,
    sendMicPowerCommand: (Boolean) -> Unit,
    sendMicEqCommand: (Int) -> Unit,
    isCommandEnabled: Boolean,
    modifier: Modifier
) {
    // The option list is rebuilt on each recomposition. It must not be empty, because eq[0] below
    // would throw.
    val eq = EqData().eq // Equalization options
    val context = LocalContext.current
    var dropDownExpanded by remember { mutableStateOf(false) }
    // The selection is stored as the option string, not an index. remember keeps the first entry
    // as the starting value and does not reset it on later recompositions.
    var selectedEq by remember { mutableStateOf(eq[0]) }

    OptionSubItemCard(modifier = modifier) {
        // Enable/disable buttons
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Spacer(modifier.weight(1f))
            // ON sends true and then asks the caller to show the EQ message. OFF sends false and
            // shows no message.
            OutlinedButton(
                onClick = {
                    sendMicPowerCommand(true)
                    showSnackbar(R.string.eq_toast_message)
                },
                enabled = isCommandEnabled
            ) { Text("ON") }
            // The weighted spacers on both sides give equal free space, so the two buttons stay
            // centred as a pair with 8dp between them.
            Spacer(modifier.width(8.dp))
            OutlinedButton(
                onClick = { sendMicPowerCommand(false) },
                enabled = isCommandEnabled
            ) { Text("OFF") }
            Spacer(modifier.weight(1f))
        }

        Spacer(modifier.height(4.dp))

        // Instructions label
        Text(
            text = stringResource(R.string.eq_instructions_label),
            modifier = modifier.fillMaxWidth(),
            fontStyle = FontStyle.Italic,
            textAlign = TextAlign.Center,
            style = TextStyle(fontSize = 12.sp)
        )

        Spacer(modifier.height(8.dp))

        // EQ selector
        ExposedDropdownMenuBox(
            expanded = dropDownExpanded,
            onExpandedChange = { dropDownExpanded = !dropDownExpanded }
        ) {
            // The field is read-only and only displays the selected string. menuAnchor places the
            // menu under it and lets a tap on it toggle the menu.
            OutlinedTextField(
                value = selectedEq,
                onValueChange = { /* Read-only */ },
                modifier = modifier.menuAnchor(),
                readOnly = true,
                label = { Text("Choose glow") },
                trailingIcon = {
                    ExposedDropdownMenuDefaults.TrailingIcon(expanded = dropDownExpanded)
                },
                colors = ExposedDropdownMenuDefaults.outlinedTextFieldColors()
            )
            // Tapping outside only closes the menu, and the previous selection is kept. Picking an
            // item both stores it and closes the menu.
            ExposedDropdownMenu(
                expanded = dropDownExpanded,
                onDismissRequest = { dropDownExpanded = false }
            ) {
                // One menu item is created for each option, in list order. Choosing an item
                // changes nothing on the device until the send button is pressed.
                eq.forEach { selectionOption ->
                    DropdownMenuItem(
                        text = { Text(selectionOption) },
                        onClick = {
                            selectedEq = selectionOption
                            dropDownExpanded = false
                        }
                    )
                }
            }
        }

        Spacer(modifier.height(8.dp))

        // Send EQ button
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The index is found with indexOf at send time, which returns the first match. With
            // options ["A", "B", "A"], picking the third entry sends 0.
            Spacer(modifier.weight(1f))
            // Mic EQ button
            Button(
                onClick = {
                    val index = eq.indexOf(selectedEq) // Convert to index
                    sendMicEqCommand(index)
                },
                enabled = isCommandEnabled
            ) { Text("Send glow") }
            Spacer(modifier.weight(1f))
        }
    }
}

@Composable
fun MicSensitiveCard(
    sendMicSensitivityCommand: (Int) -> Unit,
    isCommandEnabled: Boolean,
    modifier: Modifier
) {
    // The position starts at 25 and stays local. Moving the slider sends nothing; only the Send
    // button passes a value to the callback.
    var sensitivitySliderPosition by remember { mutableFloatStateOf(25f) } // Default value
    OptionSubItemCard(modifier = modifier) {
        // Slider title
        Text(
            text = stringResource(R.string.sensitivity_slider_label),
            modifier = modifier.align(Alignment.Start),
            style = MaterialTheme.typography.labelLarge
        )

        // Slider
        Spacer(modifier.height(4.dp))
        // The range has no steps, so the value is continuous between 0 and 100.
        Slider(
            value = sensitivitySliderPosition,
            onValueChange = { sensitivitySliderPosition = it },
            valueRange = 0f..100f
        )

        // Note
        Spacer(modifier.height(4.dp))
        Text(
            text = stringResource(R.string.sensitivity_slider_note),
            style = TextStyle(fontSize = 12.sp),
            fontStyle = FontStyle.Italic,
            textAlign = TextAlign.Center
        )
        // roundToInt converts the float to an integer, so only whole numbers from 0 to 100 reach
        // the callback. For example, 42.4 becomes 42 and 42.5 becomes 43.
        Spacer(modifier.height(8.dp))

        // Send button
        Button(
            onClick = {
                sendMicSensitivityCommand(sensitivitySliderPosition.roundToInt())
            },
            enabled = isCommandEnabled
        ) {
            Text("Send")
        }
    }
}

/**
 * Shows the same string resource that the ON button passes to showSnackbar, but as a short Toast
 * built from the given Context rather than through the caller's callback.
 */
fun eqToast(context: Context) {
    Toast.makeText(
        context,
        context.getString(R.string.eq_toast_message),
        Toast.LENGTH_SHORT)
        .show()
}
