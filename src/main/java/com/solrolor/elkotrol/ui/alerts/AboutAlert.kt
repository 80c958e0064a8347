/*
 * Shows a small About dialog in which Close and any dismiss request only call onDismiss, while
 * Send feedback calls onDismiss and then sendFeedback.
 */
package com.solrolor.elkotrol.ui.alerts

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun AboutAlert(
    sendFeedback: () -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // onDismiss runs before sendFeedback, so the caller's state can hide the dialog before the
    // feedback action starts.
    AlertDialog(
        onDismissRequest = { onDismiss() },
        confirmButton = {
            TextButton(
                onClick = {
                    onDismiss()
                    sendFeedback()
                },
                content = { Text("Send feedback") },
            )
        },
        dismissButton = {
            TextButton(
                onClick = { onDismiss() },
                content = { Text("Close") },
            )
        },
        title = { Text("About") },
        text = { Text("Elkotrol") },
    )
}
