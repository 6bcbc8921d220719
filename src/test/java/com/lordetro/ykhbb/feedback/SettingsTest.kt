/*
 * Robolectric tests click through the settings, privacy-policy, about and feedback screens, then
 * check the activity each click starts, the toast or dialog it shows and the state it stores. All
 * helpers share the main looper: a click idles it before and after, and start runs an activity to
 * resumed, so a second start reads what the first one persisted. Tests that reach the network
 * start a local backend and stop it in finally; the failure case instead holds the backend's port
 * with a socket that drops each connection. Account clearing is checked by seeding SpUtils,
 * CityManager and AppConfig first and reading them back after the delayed exit.
 */
package com.lordetro.ykhbb.feedback

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import app.helper.core.SpUtils
import app.network.api.idleUntil
import app.network.api.onBackendPort
import app.network.api.startBackend
import app.ui.widget.CancelAccountDialog
import app.ui.widget.RevokeAgreementDialog
import app.util.AppConfig
import com.data.model.City
import com.lordetro.ykhbb.web.WebActivity
import com.lordetro.ykhbb.web.WebTypeActivity
import com.zs.weather.season.R
import common.helper.util.CityManager
import core.ui.dialog.UpdateDialog
import core.util.app.VersionComparator
import lib.utils.core.ChannelUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.InetAddress
import java.net.ServerSocket
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /**
     * Keys are the preference names storeLinks writes and the file names in those links; values
     * are the titles the opened pages must show. mapOf keeps insertion order, which the zip with
     * each test's row list depends on.
     */
    private val links = mapOf("privacy_agreement" to "隐私协议", "user_agreement" to "用户协议",
        "sdk_list_agreement" to "第三方SDK列表", "detailed_list_agreement" to "收集个人信息明示清单")

    private fun click(view: View) {
        // Advancing the clock one second first lets delayed work from an earlier click run and
        // keeps consecutive clicks at least a second apart; the idle after the click runs what it
        // posted.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun Activity.click(id: Int) = click(findViewById<View>(id))
    private fun dialogClick(id: Int) = click(ShadowDialog.getLatestDialog().findViewById<View>(id))
    private fun dialogText(id: Int) = ShadowDialog.getLatestDialog().findViewById<TextView>(id).text.toString()
    private fun <T : Activity> start(type: Class<T>, intent: Intent? = null) = Robolectric.buildActivity(type, intent).setup().get()

    /** Clicks a row and opens the page it asks for: its title and the link its WebView loads. */
    private fun openWeb(activity: Activity, id: Int, page: Class<out WebActivity>): Pair<String, String?> {
        activity.click(id)
        // nextStartedActivity takes the intent off the shadow's queue, so each row's start is read
        // once and the next call sees the next start.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(page.name, intent.component!!.className)
        val web = start(page, intent)
        return web.findViewById<TextView>(R.id.tv_title).text.toString() to shadowOf(web.findViewById<WebView>(R.id.web_view)).lastLoadedUrl
    }

    private fun storeLinks() = links.keys.forEach { SpUtils.put(it, "https://h5.example/$it.html") }

    private fun checkSwitch(type: Class<out Activity>) {
        val first = start(type)
        val on = first.findViewById<View>(R.id.iv_check).isSelected
        first.click(R.id.iv_check)
        // A new instance reads the value, so the toggle must be stored, not only kept in the old
        // view; reading it first lets the check work whichever way the switch starts.
        assertEquals(!on, start(type).findViewById<View>(R.id.iv_check).isSelected)
    }

    private fun saveAppState() {
        // One city, a nonzero permission value and an accepted agreement give checkLeft three
        // things to see cleared.
        CityManager.saveCities(listOf(City().apply { city = "北京市"; province = "北京市" }))
        SpUtils.put("permission", 123L)
        AppConfig.agreementStatus = true
    }

    /** The state the app clears 3 s after the toast, when every activity finishes. */
    private fun checkLeft(toast: String, vararg open: Activity) {
        assertEquals(toast, ShadowToast.getTextOfLatestToast())
        // Two seconds after the toast the agreement flag must still be set, so nothing may be
        // cleared before the 3 s delay.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS)
        assertTrue(AppConfig.agreementStatus)
        // At four seconds the delay has passed: the city list is empty, permission reads back as 0
        // rather than the -1 default, and the flag is off; every activity passed in must be
        // finishing.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS)
        assertTrue(CityManager.getCities().isEmpty())
        assertEquals(0L, SpUtils.getLong("permission", -1L))
        assertFalse(AppConfig.agreementStatus)
        open.forEach { assertTrue(it.isFinishing) }
    }

    @Test
    fun settingsOpensTheAgreementsAboutAndFeedbackAndKeepsTheSwitch() {
        storeLinks()
        val settings = start(SettingsActivity::class.java)
        // Rows pair by position with the links entries (privacy, user, SDK list, detailed list);
        // here the user and detailed rows open WebTypeActivity, the other two WebActivity.
        val rows = listOf(R.id.rl_ys to WebActivity::class.java, R.id.rl_user to WebTypeActivity::class.java,
            R.id.rl_sdk to WebActivity::class.java, R.id.rl_detailed to WebTypeActivity::class.java)
        rows.zip(links.entries).forEach { (row, link) ->
            assertEquals(link.value to "https://h5.example/${link.key}.html", openWeb(settings, row.first, row.second))
        }
        // The filing-record row opens a fixed title and link that do not depend on the stored
        // links.
        assertEquals("ICP/IP地址/域名信息备案管理系统" to "https://beian.miit.gov.cn/#/Integrated/recordQuery",
            openWeb(settings, R.id.tv_beian, WebActivity::class.java))

        settings.click(R.id.rl_about)
        val about = start(SettingsDetailActivity::class.java, shadowOf(settings).nextStartedActivity)
        assertEquals("版本 1.0.0", about.findViewById<TextView>(R.id.tv_version).text.toString())
        settings.click(R.id.rl_feedback)
        assertEquals(FeedbackActivity::class.java.name, shadowOf(settings).nextStartedActivity.component!!.className)
        checkSwitch(SettingsActivity::class.java)
    }

    @Test
    fun checkForUpdateComparesWithTheServerVersion() {
        val backend = startBackend()
        try {
            val settings = start(SettingsActivity::class.java)
            settings.click(R.id.rl_update)
            // The result arrives asynchronously, so the test waits for the toast instead of idling
            // a fixed time.
            idleUntil { ShadowToast.getTextOfLatestToast() != null }
            assertEquals("您已是最新版本", ShadowToast.getTextOfLatestToast())

            val app = RuntimeEnvironment.getApplication()
            // Lowering the installed versionName to 0.9.5 makes the server's 1.0.0 newer, so the
            // second check shows an UpdateDialog instead of the up-to-date toast.
            shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "0.9.5"
            settings.click(R.id.rl_update)
            idleUntil { ShadowDialog.getLatestDialog() is UpdateDialog }
            assertEquals("发现新版本 1.0.0", dialogText(R.id.tv_version))
            assertTrue(dialogText(R.id.tv_content).startsWith("1. 新增逐小时天气"))
        } finally {
            backend.stop()
        }
    }

    @Test
    fun checkForUpdateSaysSoWhenTheServerFails() {
        // the backend's port is held by a server that closes each connection unanswered
        val server = onBackendPort { ServerSocket(it, 50, InetAddress.getLoopbackAddress()) }
        // Accepting and closing each connection makes every request fail; once server.close()
        // makes accept throw, runCatching ends the loop, and as a daemon the thread cannot keep
        // the JVM alive.
        thread(isDaemon = true) { runCatching { while (true) server.accept().close() } }
        try {
            start(SettingsActivity::class.java).click(R.id.rl_update)
            idleUntil { ShadowToast.getTextOfLatestToast() != null }
            assertEquals("检查更新失败", ShadowToast.getTextOfLatestToast())
        } finally {
            server.close()
        }
    }

    @Test
    fun cancellingTheAccountClearsTheAppAndLeaves() {
        saveAppState()
        // Starting another activity first shows that the exit finishes every activity, not only
        // settings.
        val other = start(SettingsDetailActivity::class.java)
        val settings = start(SettingsActivity::class.java)
        settings.click(R.id.rl_delete)
        assertTrue(ShadowDialog.getLatestDialog() is CancelAccountDialog)
        assertEquals("注销提示", dialogText(R.id.tv_title))
        // The first confirm does not cancel: it turns the dialog into a second confirmation with a
        // new title, and only the second confirm cancels.
        dialogClick(R.id.tv_sure)
        assertEquals("确认注销", dialogText(R.id.tv_title))
        dialogClick(R.id.tv_sure)
        checkLeft("已注销，3s后将自动退出应用", settings, other)
    }

    @Test
    fun revokingTheAgreementClearsTheAppAndLeaves() {
        saveAppState()
        val settings = start(SettingsActivity::class.java)
        settings.click(R.id.rl_delete_user)
        assertTrue(ShadowDialog.getLatestDialog() is RevokeAgreementDialog)
        assertTrue(dialogText(R.id.tv_content).contains("如果您撤回对四季天气隐私政策的同意"))
        dialogClick(R.id.tv_sure)
        checkLeft("已撤销协议，3s后将自动退出应用", settings)
    }

    @Test
    fun privacyPolicyOffersTheSameLinksSwitchAndExits() {
        storeLinks()
        val policy = start(PrivacyPolicyActivity::class.java)
        // Same rows as in settings, except that here the SDK row opens WebTypeActivity.
        val rows = listOf(R.id.rl_ys to WebActivity::class.java, R.id.rl_user to WebTypeActivity::class.java,
            R.id.rl_sdk to WebTypeActivity::class.java, R.id.rl_detailed to WebTypeActivity::class.java)
        rows.zip(links.entries).forEach { (row, link) ->
            assertEquals(link.value to "https://h5.example/${link.key}.html", openWeb(policy, row.first, row.second))
        }
        checkSwitch(PrivacyPolicyActivity::class.java)

        saveAppState()
        policy.click(R.id.rl_delete)
        dialogClick(R.id.tv_sure)
        assertEquals("确认注销", dialogText(R.id.tv_title))
        dialogClick(R.id.tv_sure)
        checkLeft("已注销，3s后将自动退出应用", policy)

        // The first exit finished policy and cleared the seeded state, so the revoke path needs
        // fresh state and a new instance.
        saveAppState()
        val again = start(PrivacyPolicyActivity::class.java)
        again.click(R.id.rl_delete_user)
        assertTrue(ShadowDialog.getLatestDialog() is RevokeAgreementDialog)
        dialogClick(R.id.tv_sure)
        checkLeft("已撤销协议，3s后将自动退出应用", again)
    }

    @Test
    fun feedbackIsSentToTheServerAndTheContactDialogCopiesTheQq() {
        val backend = startBackend()
        try {
            val feedback = start(FeedbackActivity::class.java)
            feedback.findViewById<EditText>(R.id.et_phone).setText("1380013800")
            feedback.click(R.id.tv_commit)
            assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast())
            feedback.findViewById<EditText>(R.id.et_phone).setText("13800138000")
            feedback.click(R.id.tv_commit)
            assertEquals("反馈内容或者联系人不能为空", ShadowToast.getTextOfLatestToast())

            // This choice is sent as feedbackType 3, and the spaces around the text are trimmed
            // before sending, as the checks below show.
            feedback.click(R.id.rb_gz)
            feedback.findViewById<EditText>(R.id.et_idea).setText(" 希望增加空气质量提醒 ")
            feedback.click(R.id.tv_commit)
            // The screen finishes once the feedback is accepted, so waiting for that waits for the
            // request; single() then proves the two rejected attempts sent nothing.
            idleUntil { feedback.isFinishing }
            assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast())
            val sent = backend.feedbacks.single()
            assertEquals(3, sent.get("feedbackType").asInt)
            assertEquals("希望增加空气质量提醒", sent.get("content").asString)
            assertEquals("13800138000", sent.get("contactInformation").asString)
            assertEquals("1.0.0", sent.get("appVersion").asString)
        } finally {
            backend.stop()
        }

        val feedback = start(FeedbackActivity::class.java)
        feedback.click(R.id.tv_lxkf)
        dialogClick(R.id.tv_copy_qq)
        val clipboard = feedback.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("123456789", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun versionsCompareByNumberAndTheChannelComesFromTheManifest() {
        assertTrue(VersionComparator.hasNewVersion("1.0.0", "1.0.1"))
        // Parts compare as numbers: 1.10 is newer than 1.9 though it sorts lower as text, 1.0.0 is
        // not newer than 1.0, and 1.9.9 is not newer than 2.0.
        assertTrue(VersionComparator.hasNewVersion("1.9", "1.10"))
        assertFalse(VersionComparator.hasNewVersion("1.0", "1.0.0"))
        assertFalse(VersionComparator.hasNewVersion("2.0", "1.9.9"))
        assertEquals("official", ChannelUtils.getChannel(RuntimeEnvironment.getApplication()))
    }
}
