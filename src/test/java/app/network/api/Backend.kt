package app.network.api

import android.os.Looper
import com.zs.weather.season.R
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.WeatherServer
import java.net.BindException
import java.net.URI

/**
 * Starts the backend stand-in (stubs/server) on the port of the app's setting api_base_url, waiting while
 * a test JVM of another checkout holds that port. Stop it after the test.
 */
fun startBackend(): WeatherServer = onBackendPort(WeatherServer::start)

/** Opens [open] on the port of api_base_url, waiting while a test JVM of another checkout holds that port. */
fun <T> onBackendPort(open: (Int) -> T): T {
    // Only the port of api_base_url is used; the host and path are ignored here.
    val port = URI(RuntimeEnvironment.getApplication().getString(R.string.api_base_url)).port
    // Retries every 200 ms for up to 2 minutes, then rethrows the last BindException.
    val giveUp = System.currentTimeMillis() + 120_000
    while (true) {
        try {
            return open(port)
        } catch (e: BindException) {
            if (System.currentTimeMillis() > giveUp) throw e
            Thread.sleep(200)
        }
    }
}

/** Runs the main looper, where the answers of the app's requests arrive, until [done] holds. */
fun idleUntil(done: () -> Boolean) {
    val giveUp = System.currentTimeMillis() + 10_000
    while (!done()) {
        // Fails the test once 10 s pass without done.
        check(System.currentTimeMillis() < giveUp) { "no answer within 10 s" }
        // Idling runs posted work, response callbacks included. The short sleep gives network
        // threads time to deliver.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}
