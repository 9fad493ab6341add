/*
 * ArrayList of TypeArgument presized to initialCapacity, usable wherever a TypeArgumentList is
 * expected.
 */
package typesystem

import java.util.ArrayList

class TypeList(initialCapacity: Int) : ArrayList<TypeArgument>(initialCapacity), TypeArgumentList
