package app.resolution

import of.c_2

/** Fully qualified name of the kotlin.internal.PlatformDependent annotation */
val platformDependentFqName: c_2 = c_2("kotlin.internal.PlatformDependent")
