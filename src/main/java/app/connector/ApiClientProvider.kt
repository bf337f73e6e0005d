/*
 * Resolves the classic ConnectorApi from Koin on every call, since it is a function object, and
 * passes the stored qualifier and parameters on to scope.get.
 */
package app.connector

import app.api.ConnectorApi as ClassicConnectorApi
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
class ApiClientProvider(
    private val koinComponent: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> Any {
    override fun invoke(): Any {
        val kClass = ClassicConnectorApi::class
        // A scope component resolves from its own scope, so scoped definitions are visible to it;
        // any other component falls back to the Koin root scope.
        val scope = if (koinComponent is KoinScopeComponent) koinComponent.scope else koinComponent.getKoin().scopeRegistry.rootScope
        return scope.get(kClass, qualifier, parameters)
    }
}
