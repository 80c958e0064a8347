package com.solrolor.elkotrol.ui.screens.commandscreens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.res.stringResource

import com.github.skydoves.colorpicker.compose.AlphaTile
import com.github.skydoves.colorpicker.compose.BrightnessSlider
import com.github.skydoves.colorpicker.compose.ColorPickerController
import com.github.skydoves.colorpicker.compose.HsvColorPicker
import com.github.skydoves.colorpicker.compose.rememberColorPickerController
import com.solrolor.elkotrol.R
import com.solrolor.elkotrol.bluetooth.CommandUtils
import com.solrolor.elkotrol.data.ReplacementColor
import com.solrolor.elkotrol.ui.alerts.CustomColourAlert
import com.solrolor.elkotrol.ui.screens.devicecards.OptionSubItemCard

/**
 * Composable function for the Color Options Screen.
 *
 * @param getSavedColors A function to retrieve the saved color list.
 * @param saveColor Callback invoked when a new color is saved to the list.
 * @param deleteSavedColor Callback invoked when an existing color in the list is deleted.
 * @param replaceSavedColor Callback invoked when an existing color in the list is replaced by another one.
 * @param selectColor Callback invoked when a color is selected.
 * @param sendColorCommand Function to send a color command to the device.
 * @param sendBrightnessCommand Function to send a brightness command to the device.
 * @param selectedColor The currently selected color.
 * @param isCommandEnabled Boolean indicating whether color commands can be sent.
 * @param modifier Modifier for layout adjustments.
 */
@Composable
fun ColorOptionsScreen(
    getSavedColors: () -> List<Color>,
    saveColor: (Color) -> Unit,
    replaceSavedColor: (colors: ReplacementColor) -> Unit,
    deleteSavedColor: (Color) -> Unit,
    selectColor: (Color) -> Unit,
    sendColorCommand: (Color) -> Unit,
    sendBrightnessCommand: (Int) -> Unit,
    selectedColor: Color,
    isCommandEnabled: Boolean,
    modifier: Modifier = Modifier
) {
    // Remember the color picker controller for tracking user color selection
    val controller = rememberColorPickerController()
    // Set once per controller: each setter reads and bumps the controller's state, so running
    // them on every recomposition would recompose this screen for ever.
    remember(controller) {
        controller.wheelAlpha = 0.6f
        controller.wheelRadius = 20.dp
    }

    // Track the visibility of the color dialog alert
    val isColorDialogOpen = remember { mutableStateOf(false) }

    // Determine if the alert is open
    if (isColorDialogOpen.value) {
        // Picking a colour in the dialog only updates the selection. Nothing is sent to the device
        // until the send button is pressed.
        CustomColourAlert(
            onDismiss = { isColorDialogOpen.value = false },
            confirmColour = {
                selectColor(it)
            }
        )
    }

    // Display the main color options list
    LazyColumn(modifier = modifier) {
        item { ColorOptionsTitleItem(modifier).run { invoke() } }

        item {
            // Color picker controls to change color
            ColorPickerCard(
                isCommandEnabled = isCommandEnabled,
                selectedColor = selectedColor,
                openColorDialog = {
                    isColorDialogOpen.value = true
                },
                selectColor = selectColor,
                sendColorCommand = sendColorCommand,
                controller = controller,
                modifier = modifier
            )
        }

        // The saved list is read again each time this item recomposes, so changes made through the
        // callbacks show up once the caller recomposes.
        item {
            // Display list of user's saved colors to send to the device
            SavedColorsCard(
                saveColor = saveColor,
                replaceSavedColor = { colors ->
                    replaceSavedColor(colors)
                },
                deleteSavedColor = deleteSavedColor,
                savedColorList = getSavedColors(),
                selectColor = selectColor,
                selectedColor = selectedColor,
                sendColorCommand = sendColorCommand,
                isCommandEnabled = isCommandEnabled,
                modifier = modifier
            )
        }

        // This sends a brightness level as an Int, separate from the slider in the picker card,
        // which only changes the picker's colour.
        item {
            // Brightness slider section to adjust light intensity
            ColorOptionsBrightnessItem(isCommandEnabled, sendBrightnessCommand).run { invoke() }
        }
    }
}

/**
 * Composable function for the Color Picker Card.
 *
 * @param isCommandEnabled Boolean indicating whether color commands can be sent.
 * @param selectedColor The currently selected color.
 * @param openColorDialog Callback invoked when the custom color dialog should be opened.
 * @param selectColor Callback invoked when a color is selected.
 * @param sendColorCommand Callback to send the selected color to the device.
 * @param controller The ColorPickerController to manage the picker state.
 * @param modifier Modifier for layout adjustments.
 */
@Composable
fun ColorPickerCard(
    isCommandEnabled: Boolean,
    selectedColor: Color,
    openColorDialog: () -> Unit,
    selectColor: (Color) -> Unit,
    sendColorCommand: (Color) -> Unit,
    controller: ColorPickerController,
    modifier: Modifier = Modifier
) {
    OptionSubItemCard(modifier) {
        // HSV Color Picker for selecting colors
        HsvColorPicker(
            modifier
                .fillMaxWidth()
                .height(350.dp)
                .padding(16.dp),
            controller = controller,
            onColorChanged = {
                selectColor(it.color)
            }
        )

        // Brightness slider to adjust color intensity
        BrightnessSlider(
            modifier
                .fillMaxWidth()
                .padding(start = 16.dp, end = 16.dp)
                .height(40.dp),
            controller = controller,
            borderRadius = 2.dp,
            borderSize = 2.dp
        )

        // Buttons to open the custom color dialog or send the selected color
        ColorPickerButtons(
            selectedColor,
            isCommandEnabled,
            sendColorCommand,
            openColorDialog
        )
    }
}

/**
 * Composable function for the Color Picker Buttons.
 *
 * @param selectedColor The currently selected color.
 * @param isCommandEnabled Boolean indicating whether color commands can be sent.
 * @param sendColorCommand Callback to send the selected color to the device.
 * @param openColorDialog Callback invoked when the custom color dialog should be opened.
 * @param modifier Modifier for layout adjustments.
 */
@Composable
fun ColorPickerButtons(
    selectedColor: Color,
    isCommandEnabled: Boolean,
    sendColorCommand: (Color) -> Unit,
    openColorDialog: () -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier
            .padding(16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The three weighted spacers split the leftover width equally, so the tile and the button
        // column sit evenly spaced across the row.
        Spacer(modifier = modifier.weight(1f))

        // The tile previews selectedColor, including any transparency, before it is sent.
        AlphaTile(
            modifier = modifier
                .size(100.dp)
                .clip(RoundedCornerShape(8.dp)),
            selectedColor = selectedColor
        )

        Spacer(modifier = modifier.weight(1f))

        Column(
            modifier = modifier,
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            // Opening the dialog is allowed even while commands are disabled, because it only
            // changes the local selection.
            Button(
                onClick = {
                    openColorDialog()
                },
                content = { Text(stringResource(R.string.rgb_sliders_button)) }
            )

            Spacer(modifier = modifier.height(8.dp))

            // Sending is the only action in this row gated by isCommandEnabled. It sends the
            // colour selected at the time of the click.
            Button(
                onClick = { sendColorCommand(selectedColor) },
                enabled = isCommandEnabled,
                content = { Text(stringResource(R.string.set_colour_button)) }
            )
        }

        Spacer(modifier = modifier.weight(1f))
    }
}

/**
 * Composable function for a card displaying saved colors.
 *
 * @param saveColor Callback invoked when a new color is saved to the list.
 * @param deleteSavedColor Callback invoked when an existing color in the list is deleted.
 * @param replaceSavedColor Callback invoked when an existing color in the list is replaced by another one.
 * @param savedColorList List of saved colors.
 * @param selectColor Callback invoked when a color is selected from the list.
 * @param selectedColor The currently selected color.
 * @param sendColorCommand Callback to send a selected saved color to the device.
 * @param isCommandEnabled Boolean indicating whether color commands can be sent.
 * @param modifier Modifier for layout adjustments.
 */
@Composable
fun SavedColorsCard(
    saveColor: (Color) -> Unit,
    replaceSavedColor: (ReplacementColor) -> Unit,
    deleteSavedColor: (Color) -> Unit,
    savedColorList: List<Color>,
    selectColor: (Color) -> Unit,
    selectedColor: Color,
    sendColorCommand: (Color) -> Unit,
    isCommandEnabled: Boolean,
    modifier: Modifier = Modifier
) {
    // Option card displaying saved colors and actions
    OptionSubItemCard(modifier) {
        Text(
            text = stringResource(R.string.saved_colours_label),
            modifier = modifier.align(Alignment.Start),
            style = MaterialTheme.typography.labelLarge
        )

        Text(
            text = stringResource(R.string.saved_colours_instructions),
            fontStyle = FontStyle.Italic,
            textAlign = TextAlign.Center,
            style = TextStyle(fontSize = 12.sp)
        )

        Spacer(modifier = modifier.height(16.dp))

        // Iterate through the list of saved colors, displaying each in a row with options
        for (item in savedColorList) {
            // Each row has a send, a delete and a replace button. Delete and replace stay active
            // even when commands are disabled. Replace pairs this saved entry with the currently
            // selected colour as its new value.
            Row(
                modifier = modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                // Tapping a saved colour first makes it the selected colour and then sends it, so
                // the preview tile and later replace or save actions use it too.
                if (isCommandEnabled) {
                    // Button to send the saved color to the device
                    OutlinedButton(
                        onClick = {
                            selectColor(item)
                            sendColorCommand(item)
                        },
                        content = { SavedColorButtonTile(modifier, item).run { invoke() } }
                    )
                } else {
                    // Because enabled is false, this button never fires. It only shows the swatch
                    // while commands are unavailable.
                    Button(
                        onClick = {}, // Disable click
                        enabled = false,
                        content = { SavedColorTileIcon(modifier, item).run { invoke() } }
                    )
                }

                Spacer(modifier = modifier.width(12.dp))

                // Button to delete the saved color from the list
                OutlinedButton(
                    onClick = { deleteSavedColor(item) },
                    content = { DeleteColorIcon(modifier) }
                )

                Spacer(modifier = modifier.width(12.dp))

                // Button to replace the saved color from the list
                OutlinedButton(
                    onClick = { replaceSavedColor(ReplacementColor(item, selectedColor)) },
                    content = { ReplaceColorIcon(modifier) }
                )
            }
            Spacer(modifier = modifier.height(12.dp))
        }

        // Button to add the currently selected color to the list of saved colors,
        // only show when there is empty space in the list
        if (savedColorList.size < 6) {
            // The add row is shown only while fewer than 6 colours are saved. At 6 or more there
            // is no way to add from here, but rows for every saved colour are still drawn.
            // Duplicates are not checked here.
            Row(
                modifier = modifier
                    .padding(start = 16.dp, end = 16.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                // This saves whatever colour is currently selected, which may come from the wheel,
                // the dialog or a saved colour tapped earlier.
                OutlinedButton(
                    onClick = { saveColor(selectedColor) },
                    content = { SaveColorIcon(modifier) }
                )
            }
        }
    }
}

/**
 * Sends a command to set the device's color.
 * This function converts the provided `Color` into its RGB components
 * and invokes the lambda to perform the command action.
 *
 * @param color The color to set on the device.
 */
private fun setColorCommand(color: Color, commandUtils: CommandUtils, setCurrentCommand: (ByteArray) -> Unit) {
    // toArgb packs the colour as 0xAARRGGBB, so each channel is shifted down and masked to 0..255.
    // For example, 0xFF3366CC gives red 0x33 = 51, green 0x66 = 102 and blue 0xCC = 204. The mask
    // also strips the alpha byte, which would otherwise remain in the upper bits after the shift.
    val colorArgb = color.toArgb()
    val red = (colorArgb shr 16) and 0xFF
    val green = (colorArgb shr 8) and 0xFF
    val blue = colorArgb and 0xFF

    // Only red, green and blue reach the command, so any transparency in the colour is dropped
    // before it is sent.
    setCurrentCommand(
        commandUtils.createColorCommand(red, green, blue)
    )
}
