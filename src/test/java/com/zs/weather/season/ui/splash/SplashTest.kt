/*
 * Starts SplashActivity from the manifest's launcher intent and checks consent handling, SDK
 * start-up, where the splash goes after its timer and where the agreement links come from.
 * sdkStarted treats log output under both the UMConfigure and LuckResult tags as proof that those
 * SDKs started. opened advances four seconds and asserts nothing has started, then advances one
 * more second and expects the splash to be finishing with its next intent. This pins the timer to
 * between four and five seconds.
 */
package com.zs.weather.season.ui.splash

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.webkit.WebView
import app.helper.core.SpUtils
import app.network.api.idleUntil
import app.network.api.startBackend
import app.util.AppConfig
import com.app.core.WeatherApplication
import com.airbnb.lottie.LottieAnimationView
import com.data.model.City
import com.lordetro.ykhbb.airquality.LocationActivity
import com.lordetro.ykhbb.home.MainActivity
import com.lordetro.ykhbb.web.WebActivity
import com.zs.weather.season.R
import common.helper.util.CityManager
import lib.privacy.core.ui.dialog.agreement.AgreementDialog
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
import org.robolectric.shadows.ShadowLog
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SplashTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Preference keys of the four agreement links, in the same order the expected link lists below
     * use.
     */
    private val keys = listOf("privacy_agreement", "user_agreement", "sdk_list_agreement", "detailed_list_agreement")

    /** Starts the app as the launcher does: the manifest's MAIN/LAUNCHER activity. */
    private fun launch(): SplashActivity {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // Fails if the manifest's launcher activity is not SplashActivity.
        assertEquals(SplashActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
    }

    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS)

    private fun dialogClick(id: Int) {
        ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()
        // idle(0) runs what the click posted without advancing the clock.
        idle(0)
    }

    private fun sdkStarted() = listOf("UMConfigure", "LuckResult").all { ShadowLog.getLogsForTag(it).isNotEmpty() }

    /** The activity the splash opens once its five seconds have passed. */
    private fun opened(splash: SplashActivity): Intent {
        idle(4)
        // peekNextStartedActivity looks without consuming, so the nextStartedActivity call below
        // still returns the intent.
        assertNull(shadowOf(splash).peekNextStartedActivity())
        idle(1)
        assertTrue(splash.isFinishing)
        return shadowOf(splash).nextStartedActivity
    }

    @Test
    fun firstStartAsksForConsentThenOpensLocation() {
        // Refusing finishes the splash and leaves both consent and the SDK logs absent.
        val refused = launch()
        assertTrue(ShadowDialog.getLatestDialog() is AgreementDialog)
        dialogClick(R.id.tv_disagree)
        assertTrue(refused.isFinishing)
        assertFalse(AppConfig.agreementStatus || sdkStarted())

        // A second launch in the same test shows the dialog again. Agreeing dismisses it, starts
        // the SDKs and shows the animation before LocationActivity opens.
        val splash = launch()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        dialogClick(R.id.tv_agree)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertTrue(AppConfig.agreementStatus && sdkStarted())
        assertEquals(View.VISIBLE, splash.findViewById<LottieAnimationView>(R.id.iv_ani).visibility)
        assertEquals(LocationActivity::class.java.name, opened(splash).component!!.className)
    }

    @Test
    fun laterStartsSkipTheDialogAndOpenMainWhenACityIsSaved() {
        AppConfig.agreementStatus = true
        CityManager.saveCities(listOf(City().apply { province = "北京市"; city = "北京市" }))
        (app as WeatherApplication).onCreate()
        assertTrue(sdkStarted())

        val splash = launch()
        assertNull(ShadowDialog.getLatestDialog())
        val main = opened(splash)
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertTrue(main.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
    }

    @Test
    fun agreementLinksComeFromTheServerAndTheDialogOpensThem() {
        val backend = startBackend()
        // The finally block stops the backend even when an assertion fails.
        try {
            val splash = launch()
            idleUntil { SpUtils.getString("detailed_list_agreement") != null }
            val links = listOf("privacy", "user", "sdk-list", "detailed-list")
                .map { "https://h5.agreement.example/protocol-config/app/$it.html" }
            assertEquals(links, keys.map { SpUtils.getString(it) })

            // The privacy link starts an intent; given to a real WebActivity, it makes the WebView
            // load the first stored link.
            dialogClick(R.id.tv_privacy_agreement)
            val intent = shadowOf(splash).nextStartedActivity
            val web = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()
            assertEquals(links[0], shadowOf(web.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
            dialogClick(R.id.tv_user_agreement)
            // The user-agreement link's intent carries the key name user_agreement as its url
            // extra.
            assertEquals("user_agreement", shadowOf(splash).nextStartedActivity.getStringExtra("url"))
        } finally {
            backend.stop()
        }
    }

    @Test
    fun theBaiduChannelKeepsTheFixedLinks() {
        // Sets the baidu channel in the package meta-data, then reads it back to confirm the
        // PackageManager sees it.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName)
            .applicationInfo!!.metaData.putString("UMENG_CHANNEL", "baidu")
        assertEquals("baidu", app.packageManager.getApplicationInfo(app.packageName, PackageManager.GET_META_DATA)
            .metaData.getString("UMENG_CHANNEL"))
        launch()
        // No backend runs in this test; the four stored links are the fixed ones built from these
        // path segments.
        assertEquals(listOf("07525172a361412a9dbe87545a797f5d", "7b9fdae259ae4bb59e4d91655b9dfeb2",
            "422d7ea39afe448898c771c2d5652ef5", "30e43258fc7541edb9b37721a28d9364")
            .map { "https://h5.agreement.example/protocol-config/app/$it.html" }, keys.map { SpUtils.getString(it) })
    }
}
