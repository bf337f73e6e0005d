// Stand-in for blewifiprov's exceptions (see error/domain/model/Exceptions.kt): a provisioning
// step the gateway refused.
package net.grandcentrix.blewifiprov.provisioning.domain

class SetTimeException : Exception("The gateway could not set its time")

class BegaIdCouldNotStoreErrorReceivedException : Exception("The gateway could not store the account")

class WifiCredentialsErrorReceivedException : Exception("The gateway refused the Wi-Fi credentials")

class WifiConnectionErrorException(message: String = "The gateway could not connect to the Wi-Fi") : Exception(message)
