/*
 * Forwards a no-argument call unchanged to the injected consent-management callback.
 */
package com.solrolor.elkotrol.ui.screens

private class ManageConsentAction(
  private val manageConsent: () -> Unit
) : () -> Unit {
  override fun invoke() {
    manageConsent()
  }
}
