package util

import android.app.Activity

/** The screen is a tablet's: at least 600dp on its shorter side. */
fun Activity.isTablet() = resources.configuration.smallestScreenWidthDp >= 600
