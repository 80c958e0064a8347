/*
 * Opens the user's email app with a feedback message prefilled to a fixed address and subject, and
 * shows a short toast if no app can take it.
 */
package com.solrolor.elkotrol.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast

const val EMAIL_ADDRESS = "feedback@mail.example"
const val DEFAULT_SUBJECT = "Elkotrol feedback!"

class EmailUtils (private val context: Context){
    fun sendFeedback() {
        val emailTo = arrayOf(EMAIL_ADDRESS)
        val emailIntent = Intent(Intent.ACTION_SENDTO).apply {
            // ACTION_SENDTO with a bare mailto: URI offers only email apps, while the recipient
            // comes from the EXTRA_EMAIL array.
            data = Uri.parse("mailto:")
            putExtra(Intent.EXTRA_EMAIL, emailTo)
            putExtra(Intent.EXTRA_SUBJECT, DEFAULT_SUBJECT)
        }

        try {
            context.startActivity(emailIntent)
        } catch (e: Exception){
            Toast.makeText(context, "Error finding email client", Toast.LENGTH_SHORT).show()
        }
    }
}
