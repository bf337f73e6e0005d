/*
 * Sets up the process-wide state when the application starts. onCreate stores the context and
 * starts Koin with six modules, then sets up logging. It then initializes the BLE manager resolved
 * from Koin and wires the cloud and Wi-Fi provisioning loggers. Next it builds the BegaId
 * connection and shares it through both the companion and ConnectionHolder. Finally it applies the
 * pre-Android-10 night mode and registers activity lifecycle callbacks.
 */
package de.mimerix.begaconnect

import android.app.Application
import android.content.pm.ApplicationInfo
import android.os.Build
import android.util.Log
import androidx.appcompat.app.AppCompatDelegate
import app.di2.appModule
import ble.BleManager
import cloud.ellazo.CloudApi
import core.CoreModule
import app.di.module as eventClientModule
import device.DeviceModule
import app.logging.file.FileLoggerTree
import auth.connection.ConnectionHolder
import app.prefs.AppContext
import auth.connection.BegaId
import auth.connection.BegaIdConnection
import org.koin.android.ext.android.get
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import timber.log.Timber as Logger
import logging.CrashlyticsTree
import provisioning.WifiProvisioning
import di.appModule as settingsModule
import app.start.AppConnectionInfoRetainer
import security.SecureStorage
import app.update.appUpdateModule

class App : Application() {
    companion object {

        /**
         * Lateinit with a private setter, so only onCreate assigns it; reading it before onCreate
         * has run throws UninitializedPropertyAccessException.
         */
        lateinit var begaIdConnection: BegaIdConnection
            private set

    }

    override fun onCreate() {
        super.onCreate()
        // Stored first, so the shared context is already set before any later step in onCreate
        // runs.
        AppContext.context = this

        // Koin has to be started before get<BleManager>() below, because that call resolves from
        // this container and would fail without a started Koin context.
        startKoin {
            androidContext(this@App)

            modules(
                listOf(
                    appModule,
                    CoreModule.getModule(),
                    eventClientModule,
                    DeviceModule.getModule(),
                    appUpdateModule,
                    settingsModule,
                ),
            )
        }

        // Trees are planted before the BLE, cloud and BegaId setup, so log calls made by those
        // later steps reach every planted tree.
        initLogging()

        val bleManager = get<BleManager>()
        bleManager.initialize()

        // The cloud API takes its base URL from string resources, and CloudApiLogger receives its
        // messages.
        CloudApi.apply {
            baseUrl = getString(R.string.cloud_ellazo_base_url)
            logListener = CloudApiLogger
        }

        WifiProvisioning.setLogListener(BleWifiLogger)

        // The configuration comes from string resources plus a fixed scope list and a secure store
        // named "BegaIdStore"; only the connection from getConnection() is kept.
        begaIdConnection = BegaId.create(
            applicationContext,
            BegaId.Configuration(
                baseUrl = getString(R.string.begaid_base_url),
                documentsBaseUrl = getString(R.string.begaid_documents_base_url),
                clientId = getString(R.string.begaid_client_id),
                redirectUri = getString(R.string.begaid_redirect_uri),
                logoutRedirectUri = getString(R.string.begaid_redirect_uri_logout),
                scope = listOf("BegaConnectService.Api", "openid", "offline_access", "email"),
                secureStorage = SecureStorage.create(applicationContext, "BegaIdStore"),
            ),
        ).getConnection()
        // The same instance goes to ConnectionHolder, so code reading either place sees one
        // connection.
        ConnectionHolder.begaIdConnection = begaIdConnection

        // Below Android 10 (API 29) night mode is forced on; from API 29 the default mode is left
        // untouched.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        }

        registerActivityLifecycleCallbacks(AppConnectionInfoRetainer())
    }

    /**
     * Plants the debug tree only for debuggable builds; the Crashlytics and file trees are planted
     * in every build.
     */
    private fun initLogging() {
        // Only enable debug logging when the app is debuggable
        val debuggable = applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
        if (debuggable) {
            Logger.plant(Logger.DebugTree())
        }

        Logger.plant(CrashlyticsTree())

        // The file tree receives fixed metadata, including the version name with " play" appended
        // and the device shown as "MODEL (DEVICE)".
        Logger.plant(
            FileLoggerTree(
                mapOf(
                    "App Version" to BuildConfig.VERSION_NAME + " play",
                    "Device" to "${Build.MODEL} (${Build.DEVICE})",
                    "debug" to "false",
                ),
            ),
        )
    }

    /**
     * Implements the (String) -> Unit function type so that it can be assigned directly as
     * CloudApi.logListener; it logs every message at DEBUG.
     */
    private object CloudApiLogger : (String) -> Unit {
        override fun invoke(message: String) {
            Logger.tag("CLOUDAPI").log(Log.DEBUG, message)
        }
    }

    /**
     * Passes the given level through unchanged and prefixes the tag, so tag "scan" is logged under
     * "BLEWIFIPROV scan".
     */
    private object BleWifiLogger : (Int, String, String) -> Unit {
        override fun invoke(logLevel: Int, tag: String, message: String) {
            Logger.tag("BLEWIFIPROV $tag").log(logLevel, message)
        }
    }
}
