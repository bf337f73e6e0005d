/*
 * Defines a sink for reporting a named symbol's file, position and enclosing scope, and callers
 * can check isEnabled before building the report arguments.
 */
package app.location

import kotlin.reflect.jvm.internal.impl.incremental.components.ScopeKind

interface PositionReporter {

    fun isEnabled(): Boolean

    fun report(
        filePath: String,
        position: Position,
        scopeFqName: String,
        scopeKind: ScopeKind,
        name: String
    )

    /**
     * A disabled implementation: isEnabled returns false and report ignores its arguments.
     */
    object NoOpPositionReporter : PositionReporter {

        override fun isEnabled(): Boolean = false

        override fun report(
            filePath: String,
            position: Position,
            scopeFqName: String,
            scopeKind: ScopeKind,
            name: String
        ) {
            // no-op
        }
    }
}
