/*
 * Each call returns a fresh empty ArrayList, so callers never share one list.
 */
package products.services.main

object EmptyPlanListFactory : () -> MutableList<Any> {
    override operator fun invoke(): MutableList<Any> = ArrayList()
}
