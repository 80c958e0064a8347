/*
 * Shows the color picker card as a lazy-list item and forwards the selected color, the select and
 * send callbacks, and the picker controller. The card opens the color dialog only through the
 * shared MutableState flag, which the action built here sets to true.
 */
package com.solrolor.elkotrol.ui.screens.commandscreens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import com.github.skydoves.colorpicker.compose.ColorPickerController

private class ColorPickerCardItem(
    private val isCommandEnabled: Boolean,
    private val selectedColor: Color,
    private val selectColor: (Color) -> Unit,
    private val sendColorCommand: (Color) -> Unit,
    private val colorPickerController: ColorPickerController,
    private val isColorDialogOpen: MutableState<Boolean>
) {
        @Composable
        operator fun LazyItemScope.invoke() {
        // remember has no key, so the dialog action is built once and keeps the state object from
        // first composition.
        ColorPickerCard(
            isCommandEnabled,
            selectedColor,
            remember { OpenColorDialogAction(isColorDialogOpen) },
            selectColor,
            sendColorCommand,
            colorPickerController
        )
        }
}
