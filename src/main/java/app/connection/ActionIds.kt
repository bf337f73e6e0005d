package app.connection

import de.mimerix.begaconnect.R

/** The system screen and the actions that lead from it, in the main navigation graph. */
object ActionIds {
    const val SYSTEM = R.id.system_fragment
    const val LIGHT_DETAIL = R.id.fragment_device_details
    const val LIGHT_COLOR_TEMPERATURE = R.id.actionToLightColorTemperature
    const val AUTOMATION_DETAILS = R.id.actionToAutomationDetails
    const val ADD_DALI_DEVICES = R.id.actionToRenreVexDevices
    const val SCENE_DETAILS = R.id.actionToSceneDetails
}
