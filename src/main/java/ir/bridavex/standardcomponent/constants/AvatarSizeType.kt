package ir.bridavex.standardcomponent.constants

/** Avatar sizes: 24, 32, 40, 56, 80 and 144 dp. */
enum class AvatarSizeType {
    X_SMALL, SMALL, REGULAR, MEDIUM, LARGE, X_LARGE
}
