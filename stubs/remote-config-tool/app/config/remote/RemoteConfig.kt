package app.config.remote

/**
 * Stand-in for a developer tool that overrides attribution values on a test device (not a
 * published library). No overrides are set on a user's device, so the tool reads as disabled.
 */
object RemoteConfig {
    val isEnabled: Boolean = false

    fun getString(key: String, defaultValue: String): String? = defaultValue
}
