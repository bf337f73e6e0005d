package de.mimerix.begaconnect.onboarding.error.model

import androidx.annotation.Keep

/**
 * An enum of the error types that can occur while connecting during onboarding.
 */
@Keep
enum class ConnectionFailedErrorType {
    /**
     * Values are passed as navigation arguments and matched exhaustively in the failed screen, so
     * each new value needs handling there.
     */
    RECLAIM_AIR_CONNECTOR,
    WIFI_CONNECTION_FAILED,
    GATEWAY_NOT_IN_NETWORK,
    CREATE_SYSTEM_FAILED,
    ETHERNET_NOT_PLUGGED_IN,
    COULD_NOT_JOIN_SYSTEM,
    RENAME_SYSTEM,
    UNEXPECTED
}
