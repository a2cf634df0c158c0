/*
 * The four damage types, in the order the game lists them.
 */
package eve.data

enum class DamageType(val displayName: String) {
    EM("EM"),
    THERMAL("Thermal"),
    KINETIC("Kinetic"),
    EXPLOSIVE("Explosive"),
}
