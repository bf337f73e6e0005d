package app.colorlight

/** What the name dialog saves. */
enum class LightMode {
    COLOR,
    TEMPERATURE,
}
