/*
 * Runs the injected name-clearing callback, then closes the menu by writing false to its shared
 * state.
 */
package com.solrolor.elkotrol.ui.screens

import androidx.compose.runtime.MutableState

private class ClearNamesAndHideMenu(
    private val clearElkFriendlyNames: () -> Unit,
    private val isMenuShowing: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
      clearElkFriendlyNames()
      isMenuShowing.value = false
    }
}
