package com.garvolor.jigsawpuzzlescollectionhd.host

import backend.BackendServer
import java.net.BindException

/**
 * The backend stand-in (stubs/backend) in this JVM, started once: TLS on 443 for the fixed hosts
 * (the JVM's hosts file maps them here and trusts target/backend.p12), plain HTTP for the servers
 * the game hands to AdvtPlugin.setServers.
 */
object Backend {
    const val HTTP_PORT = 18080
    const val url = "http://127.0.0.1:$HTTP_PORT"

    private var server: BackendServer? = null

    fun ensureStarted(dataDir: String = System.getProperty("backend.data", "stubs/backend")) {
        if (server != null) return
        server = try {
            BackendServer.start(dataDir, 443, HTTP_PORT, "target/backend.p12", "changeit")
        } catch (e: BindException) {
            null // another sandbox of this JVM already serves it
        }
    }
}
