/*
 * Opens the color dialog by setting the shared flag to true; it never resets it.
 */
package com.solrolor.elkotrol.ui.screens.commandscreens

import androidx.compose.runtime.MutableState

internal class OpenColorDialogAction(private val isColorDialogOpen: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        isColorDialogOpen.value = true
    }
}
