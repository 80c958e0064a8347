// Stand-in for Google's User Messaging Platform consent SDK (com.google.android.ump), which no
// registry here serves. The user's area comes from the system property "ump.gdprArea" (default
// false: outside the GDPR area). In the area, consent is required until the user answers the
// plain consent dialog; the answer is kept in shared preferences until reset() forgets it.
package com.google.android.ump

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.os.Handler
import android.os.Looper

class FormError(val errorCode: Int, val message: String)

class ConsentRequestParameters private constructor(underAge: Boolean) {
    class Builder {
        private var underAge = false

        fun setTagForUnderAgeOfConsent(underAge: Boolean) = apply { this.underAge = underAge }

        fun build() = ConsentRequestParameters(underAge)
    }
}

class ConsentInformation internal constructor(context: Context) {
    object ConsentStatus {
        const val UNKNOWN = 0
        const val NOT_REQUIRED = 1
        const val REQUIRED = 2
        const val OBTAINED = 3
    }

    fun interface OnConsentInfoUpdateSuccessListener {
        fun onConsentInfoUpdateSuccess()
    }

    fun interface OnConsentInfoUpdateFailureListener {
        fun onConsentInfoUpdateFailure(formError: FormError)
    }

    private val preferences = context.getSharedPreferences("ump_consent", Context.MODE_PRIVATE)

    val consentStatus: Int
        get() = preferences.getInt(STATUS_KEY, ConsentStatus.UNKNOWN)

    internal fun setConsentStatus(status: Int) = preferences.edit().putInt(STATUS_KEY, status).apply()

    /** Answers on the main thread after this call returns, as the SDK does. */
    fun requestConsentInfoUpdate(
        activity: Activity,
        params: ConsentRequestParameters,
        onSuccess: OnConsentInfoUpdateSuccessListener,
        onFailure: OnConsentInfoUpdateFailureListener
    ) {
        Handler(Looper.getMainLooper()).post {
            val inGdprArea = System.getProperty("ump.gdprArea").toBoolean()
            setConsentStatus(
                when {
                    !inGdprArea -> ConsentStatus.NOT_REQUIRED
                    consentStatus == ConsentStatus.OBTAINED -> ConsentStatus.OBTAINED
                    else -> ConsentStatus.REQUIRED
                }
            )
            onSuccess.onConsentInfoUpdateSuccess()
        }
    }

    fun canRequestAds() =
        consentStatus == ConsentStatus.NOT_REQUIRED || consentStatus == ConsentStatus.OBTAINED

    fun reset() = preferences.edit().clear().apply()

    private companion object {
        const val STATUS_KEY = "status"
    }
}

object UserMessagingPlatform {
    fun interface OnConsentFormDismissedListener {
        fun onConsentFormDismissed(formError: FormError?)
    }

    fun getConsentInformation(context: Context) = ConsentInformation(context.applicationContext)

    /** While consent is required, shows a plain consent dialog; either answer records consent. */
    fun loadAndShowConsentFormIfRequired(activity: Activity, listener: OnConsentFormDismissedListener) {
        val consentInformation = getConsentInformation(activity)
        if (consentInformation.consentStatus != ConsentInformation.ConsentStatus.REQUIRED) {
            listener.onConsentFormDismissed(null)
            return
        }
        val answer = { _: Any, _: Int ->
            consentInformation.setConsentStatus(ConsentInformation.ConsentStatus.OBTAINED)
            listener.onConsentFormDismissed(null)
        }
        AlertDialog.Builder(activity)
            .setTitle("Ad consent")
            .setMessage("This app shows ads. Do you consent to personalised ads?")
            .setPositiveButton("Consent", answer)
            .setNegativeButton("Do not consent", answer)
            .setCancelable(false)
            .show()
    }
}
