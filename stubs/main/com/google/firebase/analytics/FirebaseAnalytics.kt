// Stand-in for Firebase Analytics (com.google.firebase.analytics), which no registry here serves.
package com.google.firebase.analytics

class FirebaseAnalytics private constructor() {
    internal companion object {
        val instance = FirebaseAnalytics()
    }
}
