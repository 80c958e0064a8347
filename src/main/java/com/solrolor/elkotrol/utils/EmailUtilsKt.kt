package com.solrolor.elkotrol.utils

/**
 * Recipient, wrapped by sendFeedback as the single EXTRA_EMAIL entry.
 */
const val EMAIL_ADDRESS = "feedback@mail.example"
const val DEFAULT_SUBJECT = "Elkotrol feedback!"
