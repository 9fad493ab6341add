// Stands in for the AI service SDK's default constraint (the service's own start condition,
// decided inside the service). Nothing of the service is on this host to ask, so it holds: 0.
package constraint

class DefaultConstraint : Constraint() {
    override fun check(): Int = 0
}
