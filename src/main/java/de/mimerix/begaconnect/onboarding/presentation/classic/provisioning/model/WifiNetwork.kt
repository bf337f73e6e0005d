/*
 * Holds one scanned network and writes itself into a Parcel by hand, so it can travel as a
 * navigation argument. writeToParcel and createFromParcel must keep the same field order: ssid,
 * authenticationRequired, then rssi. @Keep stops shrinking from removing or renaming the class and
 * its CREATOR, which Android finds by name.
 */
package de.mimerix.begaconnect.onboarding.presentation.classic.provisioning.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class WifiNetwork(
    val ssid: String,
    val authenticationRequired: Boolean,
    val rssi: Int,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(ssid)
        // The boolean is stored as an int, and any non-zero value reads back as true.
        out.writeInt(if (authenticationRequired) 1 else 0)
        out.writeInt(rssi)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WifiNetwork> = object : Parcelable.Creator<WifiNetwork> {
            override fun createFromParcel(parcel: Parcel): WifiNetwork {
                return WifiNetwork(
                    ssid = parcel.readString()!!,
                    authenticationRequired = parcel.readInt() != 0,
                    rssi = parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<WifiNetwork?> {
                return arrayOfNulls<WifiNetwork>(size)
            }
        }
    }
}
