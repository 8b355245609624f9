/*
 * Lists the two shapes an avatar can take: rounded or circular.
 */
package ir.bridavex.standardcomponent.constants

/** Avatar shape. */
enum class AvatarType {
    ROUNDED, CIRCLE
}
