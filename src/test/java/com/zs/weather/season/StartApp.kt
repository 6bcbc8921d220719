package com.zs.weather.season

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import lib.privacy.core.ui.dialog.agreement.AgreementDialog
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import server.WeatherServer
import java.io.File
import java.net.BindException
import java.net.URI
import java.util.concurrent.TimeUnit

/**
 * The README's start command (`mvn -B test -Dtest=StartApp`; the plain `mvn -B test` leaves it out): starts
 * the app from the manifest's launcher as Android would, with stubs/server running, taps 同意 on the
 * agreement dialog, lets the splash time pass and follows the activities the app starts, saving a picture
 * of each screen it reaches under target/screens.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The folder is emptied whenever the test is built, so it holds only the screens of the latest
     * run.
     */
    private val dir = File("target/screens").apply { deleteRecursively(); mkdirs() }
    private var shots = 0

    @Test
    fun start() {
        // The stub server listens on the port of the app's own API base URL, so the app reaches it
        // without changes.
        val port = URI(app.getString(R.string.api_base_url)).port
        // When the port is taken, a server is already running; it is used and, with server null,
        // never stopped here.
        val server = try { WeatherServer.start(port) } catch (e: BindException) { null } // one is running
        try {
            val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
            // Resolves the manifest's MAIN/LAUNCHER activity in this package, as the home screen
            // would.
            val found = app.packageManager.resolveActivity(launcher, 0)!!.activityInfo
            var intent: Intent? = launcher.setClassName(found.packageName, found.name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
            // The run ends when no activity is started within the wait or after eight pictures,
            // whichever comes first.
            while (intent != null && shots < 8) {
                @Suppress("UNCHECKED_CAST")
                val type = Class.forName(intent.component!!.className) as Class<out Activity>
                val activity = Robolectric.buildActivity(type, intent).setup().get()
                idle(1)
                val dialog = ShadowDialog.getLatestDialog()
                shot(activity, dialog?.takeIf { it.isShowing })
                if (dialog is AgreementDialog && dialog.isShowing) {
                    tap(dialog.findViewById(R.id.tv_agree))
                    // A second picture of the same screen once the dialog has gone.
                    shot(activity, null)
                }
                // the time a person waits on the screen: up to 10 s for the next activity
                for (second in 1..10) {
                    // peek leaves the intent queued for the nextStartedActivity call below.
                    if (shadowOf(activity).peekNextStartedActivity() != null) break
                    idle(1)
                }
                intent = shadowOf(activity).nextStartedActivity
            }
        } finally {
            server?.stop()
        }
    }

    private fun idle(seconds: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS)
        // Backend answers arrive on other threads; the short real sleep lets them post to the main
        // looper before it runs.
        Thread.sleep(200) // answers of the backend arrive from other threads
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** A finger's tap on the middle of [view]: down and up at that point of its window. */
    private fun tap(view: View) {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        // getLocationInWindow gives window coordinates, which the root view's dispatch expects.
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        val time = SystemClock.uptimeMillis()
        // Going through touch dispatch, not performClick, takes the same path as a real finger.
        view.rootView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        // 80 ms between down and up keeps the touch a tap and not a long press.
        view.rootView.dispatchTouchEvent(MotionEvent.obtain(time, time + 80, MotionEvent.ACTION_UP, x, y, 0))
        idle(0)
    }

    /** Draws the activity's window, and a showing dialog dimmed over it in the middle, into a PNG. */
    private fun shot(activity: Activity, dialog: Dialog?) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        root.draw(canvas)
        dialog?.window?.let {
            // The window's dimAmount becomes the overlay alpha, e.g. 0.6 × 255 = 153.
            canvas.drawColor(Color.argb((it.attributes.dimAmount * 255).toInt(), 0, 0, 0))
            // Centres the dialog's decor view on the activity window.
            canvas.translate((root.width - it.decorView.width) / 2f, (root.height - it.decorView.height) / 2f)
            it.decorView.draw(canvas)
        }
        // e.g. "01-SplashActivity-dialog.png". The counter both orders the files and caps the
        // loop.
        val name = "%02d-%s%s.png".format(++shots, activity.javaClass.simpleName, if (dialog != null) "-dialog" else "")
        File(dir, name).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: target/screens/$name")
    }
}
