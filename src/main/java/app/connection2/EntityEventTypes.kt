package app.connection2

// Event types that report a change of an entity.
val eventTypes: List<String> = listOf("update", "delete", "insert")
