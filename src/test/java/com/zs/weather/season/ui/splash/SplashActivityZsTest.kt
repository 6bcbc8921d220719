/*
 * Exercises SplashActivityZs across consent, channel and saved-city cases. Each test builds the
 * activity, advances the main looper's virtual clock with idle, and answers the agreement dialog
 * through dialogClick. home asserts that nothing has started yet, lets two seconds pass, and
 * returns the intent the splash started as it finished, so it must be called while the timer is
 * still running. Only one test starts a backend, and stop shuts it down after each test.
 */
package com.zs.weather.season.ui.splash

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import app.helper.core.SpUtils
import app.network.api.idleUntil
import app.network.api.startBackend
import app.util.AppConfig
import com.data.model.City
import com.lordetro.ykhbb.airquality.LocationActivity
import com.lordetro.ykhbb.home.MainActivity
import com.zs.weather.season.R
import common.helper.util.CityManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.WeatherServer
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SplashActivityZsTest {
    /**
     * Set only by the test that needs the backend and null elsewhere, so the safe call in stop
     * does nothing in the other tests.
     */
    private var backend: WeatherServer? = null

    @After
    fun stop() {
        backend?.stop()
    }

    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS)
    private fun start() = Robolectric.buildActivity(SplashActivityZs::class.java).setup().get()
    /**
     * The rfbaz view being visible is taken to mean the splash content shows; it stays hidden
     * while the agreement dialog waits.
     */
    private fun splashShown(activity: Activity) = activity.findViewById<View>(R.id.rfbaz).visibility == View.VISIBLE

    private fun dialogClick(id: Int) {
        // Idling one second before the click lets the dialog finish showing, and one second after
        // lets the click's work run.
        idle(1)
        ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()
        idle(1)
    }

    /** The home the splash opens once its timer ends (it finishes itself then). */
    private fun home(activity: Activity): Intent {
        // Asserting that nothing has started yet shows the next activity comes from the timer, not
        // from the step before.
        assertNull(shadowOf(activity).nextStartedActivity)
        idle(2)
        assertTrue(activity.isFinishing)
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun withoutConsentTheAgreementDialogAsksAgreeGoesOnDelayCloses() {
        val first = start()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertFalse(splashShown(first))
        dialogClick(R.id.tv_agree)
        assertTrue(AppConfig.agreementStatus)
        assertFalse(dialog.isShowing)
        assertTrue(splashShown(first))
        assertEquals(LocationActivity::class.java.name, home(first).component!!.className)

        // Consent is cleared so the second start asks again. Refusing then finishes the activity
        // and leaves consent off.
        AppConfig.agreementStatus = false
        val second = start()
        dialogClick(R.id.tv_disagree)
        assertTrue(second.isFinishing)
        assertFalse(AppConfig.agreementStatus)
    }

    @Test
    fun onAnLmChannelTheConfigAnswerOpensNoHomeBeforeConsent() {
        val app = RuntimeEnvironment.getApplication()
        // Sets the UMENG_CHANNEL meta-data before start. On this channel, three seconds pass with
        // the dialog still up, no activity started and the splash not finishing.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName)
            .applicationInfo!!.metaData.putString("UMENG_CHANNEL", "xiaomilm")
        val activity = start()
        idle(3)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertNull(shadowOf(activity).nextStartedActivity)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun withConsentItFetchesTheLinksShowsTheSplashAndOpensLocationAfterItsTimer() {
        backend = startBackend()
        AppConfig.agreementStatus = true
        val activity = start()
        // idleUntil waits for the last of the four keys to be stored. The links are then checked
        // under the keys in the same order as their paths.
        idleUntil { SpUtils.getString("detailed_list_agreement") != null }
        val base = "https://h5.agreement.example/protocol-config/app/"
        assertEquals(listOf("privacy", "user", "sdk-list", "detailed-list").map { "$base$it.html" },
            listOf("privacy_agreement", "user_agreement", "sdk_list_agreement", "detailed_list_agreement").map { SpUtils.getString(it) })
        assertNull(ShadowDialog.getLatestDialog())
        assertTrue(splashShown(activity))
        // A full back press during the splash is swallowed: the activity keeps running and still
        // opens LocationActivity on its timer.
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertFalse(activity.isFinishing)
        assertEquals(LocationActivity::class.java.name, home(activity).component!!.className)
    }

    @Test
    fun theHomeIsMainWithASavedCityOrOnceTheFirstInstallIsOver() {
        AppConfig.agreementStatus = true
        // A saved city sends the splash to MainActivity with FLAG_ACTIVITY_CLEAR_TOP set.
        CityManager.saveCities(listOf(City().apply { province = "北京市"; city = "北京市" }))
        val withCity = home(start())
        assertEquals(MainActivity::class.java.name, withCity.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, withCity.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP)

        // With no saved city, setting isFirstInstallApp to false is enough to reach MainActivity.
        CityManager.saveCities(emptyList())
        SpUtils.put("isFirstInstallApp", false)
        assertEquals(MainActivity::class.java.name, home(start()).component!!.className)
    }
}
