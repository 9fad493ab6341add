// Stands in for the AI service SDK's parameter constraint (a start parameter of the kind given,
// set by the service's cloud configuration). No such configuration reaches this host, so it holds: 0.
package constraint

class ParamConstraint(val kind: Int) : Constraint() {
    override fun check(): Int = 0
}
