package app.resolution

import kotlin.reflect.jvm.internal.impl.name.FqName

/** Fully qualified name of the kotlin.internal.PlatformDependent annotation */
val platformDependentFqName: FqName = FqName("kotlin.internal.PlatformDependent")
