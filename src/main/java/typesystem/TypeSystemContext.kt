/*
 * Declares, with no default bodies, a large set of queries and conversions over the typesystem
 * marker types and their arguments, parameters and constructors. Because it extends TypeEquality,
 * an implementation also has to supply equalTypes. The interface holds no state and fixes no call
 * order. Results come back as Booleans, counts, variances, other markers, or the imported h0_2,
 * o1_2 and related types.
 */
package typesystem

import java.util.ArrayList
import kotlin.reflect.jvm.internal.impl.descriptors.w0_2
import kotlin.reflect.jvm.internal.impl.types.d1_2
import kotlin.reflect.jvm.internal.impl.types.f1_2
import kotlin.reflect.jvm.internal.impl.types.h0_2
import kotlin.reflect.jvm.internal.impl.types.n_2
import kotlin.reflect.jvm.internal.impl.types.o1_2
import kotlin.reflect.jvm.internal.impl.types.t_2
import kotlin.reflect.jvm.internal.impl.types.x0_2

interface TypeSystemContext : TypeEquality {

	fun A(typeConstructor: TypeConstructorMarker): Boolean

	/**
	 * B and D return TypeVariance, the same type convertVariance produces from Variance.
	 */
	fun B(argument: TypeArgument): TypeVariance

	fun C(argument: TypeArgument): Boolean

	fun D(parameter: TypeParameterDescriptor): TypeVariance

	fun E(type: FlexibleTypeMarker): h0_2

	fun F(type: RigidTypeMarker): Boolean

	fun G(type: RigidTypeMarker): Boolean

	fun H(type: SimpleTypeMarker): Boolean

	fun J(type: KotlinTypeMarker): Boolean

	fun K(typeConstructor: TypeConstructorMarker): List<TypeParameterDescriptor>

	fun L(type: RigidTypeMarker, typeConstructor: TypeConstructorMarker)

	/**
	 * Accepts a CaptureStatus, the same type f0 returns for a SimpleTypeMarker.
	 */
	fun M(type: RigidTypeMarker, status: CaptureStatus): h0_2

	fun N(type: RigidTypeMarker): TypeArgumentList

	fun O(type: KotlinTypeMarker): h0_2

	fun P(type: RigidTypeMarker): n_2

	fun Q(type: KotlinTypeMarker): Boolean

	fun R(parameter: TypeParameterDescriptor, typeConstructor: TypeConstructorMarker): Boolean

	fun S(type: KotlinTypeMarker): Int

	fun T(parameter: TypeParameterMarker): w0_2

	fun U(typeConstructor: TypeConstructorMarker): Collection<KotlinTypeMarker>

	fun V(typeConstructor: TypeConstructorMarker): Boolean

	fun W(typeConstructor: TypeConstructorMarker): Boolean

	fun X(type: KotlinTypeMarker): Boolean

	fun Y(type: DefinitelyNotNullMarker): h0_2

	fun Z(type: FlexibleTypeMarker): h0_2

	fun a(type: KotlinTypeMarker): KotlinTypeMarker

	fun a0(type: RigidTypeMarker): Boolean

	fun b(type: RigidTypeMarker, index: Int): TypeArgument

	fun b0(type: RigidTypeMarker): Boolean

	fun c(first: TypeConstructorMarker, second: TypeConstructorMarker): Boolean

	fun c0(type: SimpleTypeMarker): o1_2

	/**
	 * One of three members with a nullable result, together with d0 and u; callers must handle
	 * null.
	 */
	fun d(type: KotlinTypeMarker): x0_2?

	fun d0(type: KotlinTypeMarker): f1_2?

	fun e(argument: TypeArgument): o1_2

	fun e0(type: KotlinTypeMarker): Boolean

	fun f(type: KotlinTypeMarker): Boolean

	fun f0(type: SimpleTypeMarker): CaptureStatus

	fun g(type: RigidTypeMarker): kotlin.reflect.jvm.internal.impl.types.checker.c

	fun g0(type: SimpleTypeMarker): kotlin.reflect.jvm.internal.impl.types.checker.j_2

	fun h(type: RigidTypeMarker): RigidTypeMarker

	fun h0(type: KotlinTypeMarker, index: Int): TypeArgument

	fun i(type: KotlinTypeMarker): h0_2

	fun i0(type: RigidTypeMarker): Boolean

	fun j(type: KotlinTypeMarker): List<TypeArgument>

	fun j0(type: SimpleTypeMarker): Boolean

	fun k(type: RigidTypeMarker, flag: Boolean): h0_2

	fun k0(typeConstructor: TypeConstructorMarker): Boolean

	fun l(type: KotlinTypeMarker): Boolean

	fun l0(builder: kotlin.reflect.jvm.internal.impl.resolve.calls.inference.b_2): d1_2

	fun m(type: RigidTypeMarker): Boolean

	fun n(typeConstructor: TypeConstructorMarker, index: Int): TypeParameterDescriptor

	fun n0(type: RigidTypeMarker): Boolean

	fun o(typeConstructor: TypeConstructorMarker): Int

	fun o0(type: KotlinTypeMarker): h0_2

	/**
	 * p and r both take a TypeArgumentList, which TypeList implements, so a TypeList can be passed
	 * to either.
	 */
	fun p(arguments: TypeArgumentList): Int

	fun q(typeConstructor: TypeConstructorMarker): Boolean

	fun r(arguments: TypeArgumentList, index: Int): TypeArgument

	fun s(type: KotlinTypeMarker): t_2

	fun t(type: RigidTypeMarker): SimpleTypeMarker

	/**
	 * Nullable like d; callers must handle null.
	 */
	fun u(type: RigidTypeMarker): x0_2?

	fun v(typeConstructor: TypeConstructorMarker): Boolean

	/**
	 * The star projection lets an ArrayList of any element type be passed.
	 */
	fun w(types: ArrayList<*>): o1_2

	/**
	 * Star-projected set: callers can read its elements only as Any?.
	 */
	fun x(type: RigidTypeMarker): Set<*>

	fun y(typeConstructor: TypeConstructorMarker): Boolean

	fun z(type: KotlinTypeMarker): o1_2
}
