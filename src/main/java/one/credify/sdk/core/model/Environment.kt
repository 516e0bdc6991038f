package one.credify.sdk.core.model

/**
 * Selects the server. The URLs are settings, not code: the system properties
 * "credify.<environment>.api.url" / "credify.<environment>.ws.url" (e.g. credify.develop.api.url),
 * else "credify.api.url" / "credify.ws.url", else a local default.
 */
enum class Environment {
    DEVELOP, SANDBOX, PRODUCTION;

    val apiUrl: String
        get() = setting("api.url", "http://localhost:8080/")

    val websocketUrl: String
        get() = setting("ws.url", "ws://localhost:8080/ws")

    private fun setting(key: String, default: String): String =
        System.getProperty("credify.${name.lowercase()}.$key") ?: System.getProperty("credify.$key") ?: default
}
