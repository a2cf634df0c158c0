/*
 * The four damage types, in the order the game lists them.
 */
package eve.data

enum class DamageType {
    EM,
    THERMAL,
    KINETIC,
    EXPLOSIVE,
}
