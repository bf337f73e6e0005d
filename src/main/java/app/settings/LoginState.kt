package app.settings

/**
 * Whether a user is logged in.
 */
enum class LoginState { LOGGED_IN, LOGGED_OUT }
