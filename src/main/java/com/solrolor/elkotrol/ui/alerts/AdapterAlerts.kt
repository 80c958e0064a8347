/*
 * Shows a two-button dialog asking the user to switch Bluetooth or location on. BluetoothAlert and
 * LocationAlert only choose the title, message and open-button strings, then pass the caller's
 * enable callback through to the shared AdapterAlert. The dialog keeps its own open flag, so a
 * caller shows it simply by composing it.
 */
package com.solrolor.elkotrol.ui.alerts

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import com.solrolor.elkotrol.R

/**
 * Asks to turn Bluetooth on; the open button runs enable.
 */
@Composable
fun BluetoothAlert(enable: () -> Unit) = AdapterAlert(
    R.string.bluetooth_dialog_title,
    R.string.bluetooth_dialog_message,
    R.string.open_bluetooth_button,
    enable
)

/**
 * Asks to turn location on; the open button runs enable.
 */
@Composable
fun LocationAlert(enable: () -> Unit) = AdapterAlert(
    R.string.location_dialog_title,
    R.string.location_dialog_message,
    R.string.open_location_button,
    enable
)

/**
 * The three Ints are string resource IDs, read with stringResource when the dialog composes.
 */
@Composable
private fun AdapterAlert(titleRes: Int, messageRes: Int, openButtonRes: Int, enable: () -> Unit) {
    // Like PermissionAlert: starts open and stays closed once closed while it stays composed.
    var openDialog by remember { mutableStateOf(true) }

    // Once the flag is false, nothing is composed here, so the dialog is gone on the next
    // recomposition.
    if (openDialog) {
        // A back press, a tap outside and the dismiss button only close the dialog. Only the
        // confirm button calls enable, and it does so before closing.
        AlertDialog(
            onDismissRequest = { openDialog = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        enable()
                        openDialog = false
                    },
                    content = { Text(stringResource(openButtonRes)) }
                )
            },
            dismissButton = {
                TextButton(
                    onClick = { openDialog = false },
                    content = { Text(stringResource(R.string.dismiss_button)) }
                )
            },
            title = { Text(stringResource(titleRes)) },
            text = { Text(stringResource(messageRes)) }
        )
    }
}
