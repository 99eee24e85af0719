// Stand-in for Firebase's FirebaseApp (no Firebase project or server here): initializeApp only
// hands back the one app object.
package com.google.firebase

import android.content.Context

class FirebaseApp private constructor() {
    companion object {
        private val app = FirebaseApp()

        @JvmStatic
        fun initializeApp(context: Context): FirebaseApp? = app
    }
}
