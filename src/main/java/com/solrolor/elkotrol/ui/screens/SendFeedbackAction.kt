/*
 * Forwards a no-argument call to the email helper's feedback sending.
 */
package com.solrolor.elkotrol.ui.screens

import com.solrolor.elkotrol.utils.EmailUtils

private class SendFeedbackAction(
  private val emailUtils: EmailUtils
) : () -> Unit {
  override fun invoke() {
    emailUtils.sendFeedback()
  }
}
