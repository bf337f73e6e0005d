/*
 * Records whether the device runs Android 6.0 (Marshmallow) or later.
 */
package app.ble.gatt

import android.os.Build

class AndroidVersionCheck() {

    val marshmallowOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
}
