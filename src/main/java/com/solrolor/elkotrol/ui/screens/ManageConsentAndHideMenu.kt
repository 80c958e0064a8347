/*
 * Runs the injected consent callback first, then closes the menu by setting its shared flag to
 * false.
 */
package com.solrolor.elkotrol.ui.screens

import androidx.compose.runtime.MutableState

private class ManageConsentAndHideMenu(
    private val manageConsent: () -> Unit,
    private val isMenuShowing: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
      manageConsent()
      isMenuShowing.value = false
    }
}
