/*
 * Opens the about dialog and closes the menu by setting two shared Compose state flags, the dialog
 * flag first.
 */
package com.solrolor.elkotrol.ui.screens

import androidx.compose.runtime.MutableState

private class ShowAboutAndHideMenu(
    private val isAboutDialogShowing: MutableState<Boolean>,
    private val isMenuShowing: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
      isAboutDialogShowing.value = true
      isMenuShowing.value = false
    }
}
