package core

/** Values the onboarding shows for a system before the user names it. */
object CharacteristicData {
    /** A new system has no name yet: its name field starts empty. */
    const val UNNAMED_SYSTEM_NAME = ""
}
