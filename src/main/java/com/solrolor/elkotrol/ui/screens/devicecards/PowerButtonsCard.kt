/*
 * Shows a power label above two outlined buttons that send an on or off command through the
 * caller's callback. PowerButtonsCard places the label and OnOffButtons inside OptionSubItemCard's
 * content, and OnOffButtons lays the buttons out in a row. Both buttons share one enabled flag, so
 * they are either both clickable or both disabled.
 */
package com.solrolor.elkotrol.ui.screens.devicecards

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.solrolor.elkotrol.R

@Composable
fun PowerButtonsCard(
    isCommandEnabled: Boolean,
    sendPowerCommand: (Boolean) -> Unit,
    modifier: Modifier = Modifier
) = OptionSubItemCard(
    content = {
        Text(
            text = stringResource(id = R.string.power_label),
            modifier = modifier.align(alignment = Alignment.Start),
            style = MaterialTheme.typography.labelLarge
        )

        OnOffButtons(
            isCommandEnabled = isCommandEnabled,
            sendPowerCommand = sendPowerCommand,
            modifier = modifier
        )
    }
)

@Composable
fun OnOffButtons(
    isCommandEnabled: Boolean,
    sendPowerCommand: (Boolean) -> Unit,
    modifier: Modifier = Modifier
) = Row(
    modifier = modifier.padding(4.dp),
    horizontalArrangement = Arrangement.Center,
    verticalAlignment = Alignment.Top
) {
    // Weighted spacers of equal weight at both ends split all leftover width, which centres the
    // pair of buttons in the row.
    Spacer(modifier = modifier.weight(1f))

    // The click lambda is remembered with sendPowerCommand as its key, so the same lambda is kept
    // across recompositions until a different callback is passed.
    OutlinedButton(
        onClick = remember(sendPowerCommand) { { sendPowerCommand(true) } },
        enabled = isCommandEnabled,
        content = {
            Text(stringResource(id = R.string.light_on_button))
        }
    )

    // A fixed 8 dp gap keeps the buttons apart and is not affected by the weighted spacers.
    Spacer(modifier = modifier.width(8.dp))

    // Built the same way as the on button, but this one sends false.
    OutlinedButton(
        onClick = remember(sendPowerCommand) { { sendPowerCommand(false) } },
        enabled = isCommandEnabled,
        content = {
            Text(stringResource(id = R.string.light_off_button))
        }
    )

    Spacer(modifier = modifier.weight(1f))
}
