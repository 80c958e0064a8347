/*
 * Shows a dismissible dialog for picking a custom colour. It creates the chosen colour and three
 * slider positions as remembered state and passes them, with both callbacks, to
 * CustomColourAlertContent inside a surface; a back press or an outside tap calls onDismiss.
 */
package com.solrolor.elkotrol.ui.alerts

import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.AlertDialogDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.window.DialogProperties

@Composable
fun CustomColourAlert(
    onDismiss: () -> Unit,
    confirmColour: (Color) -> Unit,
    modifier: Modifier = Modifier,
) {

    // Starts as white so it matches the three sliders starting at 255; remember keeps these values
    // across recompositions of the dialog.
    val selectedColour = remember { mutableStateOf(Color.White) }
    val redSliderPosition = remember { mutableStateOf(255F) }
    val greenSliderPosition = remember { mutableStateOf(255F) }
    val blueSliderPosition = remember { mutableStateOf(255F) }

    AlertDialog(
        onDismissRequest = onDismiss,
        modifier = modifier,
        properties = DialogProperties(dismissOnBackPress = true, dismissOnClickOutside = true),
    ) {
        // The caller's modifier is applied to the dialog and again here, with wrap-content sizing
        // added.
        Surface(
            modifier = modifier.wrapContentWidth().wrapContentHeight(),
            shape = MaterialTheme.shapes.large,
            tonalElevation = AlertDialogDefaults.TonalElevation,
        ) {
            CustomColourAlertContent(
                modifier,
                redSliderPosition,
                greenSliderPosition,
                blueSliderPosition,
                selectedColour,
                onDismiss,
                confirmColour
            )
        }
    }
}
