// Stand-in for Firebase Crashlytics, a crash-reporting service: it starts only with the product's
// Firebase project settings, which can't be had. It keeps the recorded log lines and exceptions in
// memory instead of sending them.
package com.google.firebase.crashlytics

class FirebaseCrashlytics private constructor() {

    val logs = mutableListOf<String>()
    val exceptions = mutableListOf<Throwable>()

    fun log(message: String) {
        logs += message
    }

    fun recordException(throwable: Throwable) {
        exceptions += throwable
    }

    companion object {
        private val instance = FirebaseCrashlytics()

        /**
         * Needs no initialised Firebase app, unlike the real getInstance, which then throws.
         */
        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
