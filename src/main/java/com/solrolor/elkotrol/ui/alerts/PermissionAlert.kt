/*
 * Shows a permission request dialog whose message depends on the Android version, runs the
 * supplied launcher when the user confirms, and closes after either button is pressed.
 */
package com.solrolor.elkotrol.ui.alerts

import android.os.Build
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.solrolor.elkotrol.R

@Composable
fun PermissionAlert(
    launchPermissions: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Starts true so the dialog appears on first composition; remember keeps the flag across
    // recompositions, so once cleared the dialog stays hidden until this composable leaves and
    // re-enters composition.
    var openDialog by remember { mutableStateOf(true) }
    val permissionDialogmessage =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            stringResource(R.string.bluetooth_only_permission_dialog_message)
        } else {
            stringResource(R.string.permission_dialog_message)
        }

    if (openDialog) {
        // A back press or a tap outside calls onDismissRequest, which hides the dialog without
        // running launchPermissions.
        AlertDialog(
            onDismissRequest = { openDialog = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        launchPermissions()
                        openDialog = false
                    },
                    content = { Text(stringResource(R.string.allow_permissions_button)) }
                )
            },
            dismissButton = {
                TextButton(
                    onClick = { openDialog = false },
                    content = { Text(stringResource(R.string.dismiss_button)) }
                )
            },
            title = { Text(stringResource(R.string.permission_dialog_title)) },
            text = { Text(permissionDialogmessage) }
        )
    }
}
