// Stand-in for Firebase (com.google.firebase.ktx), which no registry here serves: the entry
// object that the analytics extension hangs on.
package com.google.firebase.ktx

object Firebase
