/*
 * Runs the injected delete-all-colors callback, then closes the menu by writing false to its
 * shared state.
 */
package com.solrolor.elkotrol.ui.screens

import androidx.compose.runtime.MutableState

private class DeleteAllColorsAndHideMenu(
    private val deleteAllSavedColors: () -> Unit,
    private val isMenuShowing: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
      deleteAllSavedColors()
      isMenuShowing.value = false
    }
}
