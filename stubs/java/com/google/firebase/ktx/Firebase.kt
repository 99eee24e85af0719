// Stand-in for Firebase's Kotlin entry point (no Firebase server here): the receiver of remoteConfig.
package com.google.firebase.ktx

object Firebase
