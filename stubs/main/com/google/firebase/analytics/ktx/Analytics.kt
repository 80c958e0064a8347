// Stand-in for Firebase Analytics (com.google.firebase.analytics), which no registry here serves.
// The app only takes the instance; nothing is collected or sent.
package com.google.firebase.analytics.ktx

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.Firebase

val Firebase.analytics: FirebaseAnalytics
    get() = FirebaseAnalytics.instance
