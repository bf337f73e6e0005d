// Stand-in for the exceptions of grandcentrix's BLE library (blutuf), which no registry serves:
// notifications of a characteristic could not be switched on or off.
package net.grandcentrix.blutuf.core.api

class NotifyEnableFailedException : Exception("Enabling notifications failed")

class NotifyDisableFailedException : Exception("Disabling notifications failed")
