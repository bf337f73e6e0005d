/*
 * Builds a CharacteristicBuffer from a getter method, an optional setter and an overridden
 * property, passing whether a setter exists as a flag.
 */
package descriptors

import pe.b_2
import pe.e_2
import pe.r0_2
import pe.w0_2
import qe.g_2

class GetterPropertyDescriptor(
    ownerDescriptor: e_2,
    getterMethod: w0_2,
    setterMethod: w0_2?,
    overriddenProperty: r0_2,
) : CharacteristicBuffer(
    ownerDescriptor,
    g_2.R.b(),
    getterMethod.m(),
    getterMethod.visibility,
    setterMethod != null,
    overriddenProperty.name,
    getterMethod.k(),
    null,
    b_2.a_2.DECLARATION,
    false,
    null,
)
