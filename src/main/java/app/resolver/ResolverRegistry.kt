/*
 * A Resolver that holds a StorageManager-memoized lookup from ClassId to a nullable
 * PackageFragment.
 */
package app.resolver

import storage.StorageManager
import model.PackageFragment
import names.ClassId

class ResolverRegistry(
    storageManager: StorageManager,
    private val samWithReceiverResolvers: Iterable<Any>
) : Resolver {

    private val cache = storageManager.createMemoizedFunction<ClassId, PackageFragment?>()
}
