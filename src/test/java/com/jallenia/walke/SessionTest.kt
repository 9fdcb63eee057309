/*
 * Drives the login, account and mine screens against a local WalkerServer. setUp starts the server
 * before each test with an empty session, and tearDown stops it afterwards. Sessions come from
 * TestSupport.login or from the screens' own flows, and each test reads the stored user through
 * UserInfoManager. Robolectric does not start the screens that a tap would open. The tests check
 * the class recorded by the started-activity shadow, and they launch the next screen themselves
 * when they need it.
 */
package com.jallenia.walke

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.jallenia.base.view.activity.WebViewActivity
import com.jallenia.walke.TestSupport.launch
import com.jallenia.walke.TestSupport.tap
import com.jallenia.walke.TestSupport.toastText
import com.jallenia.walke.TestSupport.waitUntil
import com.jallenia.walke.ui.activity.ChooseLoginActivity
import com.jallenia.walke.ui.activity.FeedBackActivity
import com.jallenia.walke.ui.activity.PersonalActivity
import com.jallenia.walke.ui.activity.PhoneLoginActivity
import com.jallenia.walke.ui.activity.SettingActivity
import com.jallenia.walke.ui.activity.SportRecordActivity
import com.jallenia.walke.ui.activity.WithDrawActivity
import com.jallenia.walke.ui.main.MainActivity
import com.jallenia.walke.wxapi.WXEntryActivity
import com.jallenia.walke.wxapi.WechatLogin
import com.speed.walker.R
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AppConfig
import unnamed.SpUtil
import unnamed.UrlConfig
import unnamed.UserInfoManager
import unnamed.Utils
import walker.server.WalkerServer

@RunWith(RobolectricTestRunner::class)
class SessionTest {
    @Before
    fun setUp() = TestSupport.startServer()

    @After
    fun tearDown() = WalkerServer.stop()

    /**
     * Pops the next recorded start intent from the activity's shadow, so each call reports the
     * next start in turn; it gives null when nothing was started.
     */
    private fun started(activity: Activity): String? = shadowOf(activity).nextStartedActivity?.component?.className

    /**
     * Opens MainActivity on its fifth tab and returns the activity with the tab fragment's view;
     * "f4" is the tag that ViewPager2's fragment adapter gives the page at position 4.
     */
    private fun mineTab(): Pair<MainActivity, View> {
        val main = launch(MainActivity::class.java).get()
        // Settling first lets the startup requests be answered before the tab is tapped.
        TestSupport.settle()
        tap(main.findViewById<android.view.ViewGroup>(R.id.tab_container).getChildAt(4))
        val mine: Fragment = main.supportFragmentManager.findFragmentByTag("f4")!!
        return main to mine.requireView()
    }

    @Test
    fun sessionRules() {
        assertEquals(0, UserInfoManager.getUserInfo(Utils.app).valid)
        assertFalse(UserInfoManager.isLoggedIn())
        TestSupport.login()
        assertTrue(UserInfoManager.isLoggedIn())
        assertEquals(1, UserInfoManager.getUserInfo(Utils.app).valid)
        assertTrue(UserInfoManager.getUserKey(Utils.app).isNotEmpty())
        UserInfoManager.clear()
        assertFalse(UserInfoManager.isLoggedIn())
        assertEquals("", UserInfoManager.getUserKey(Utils.app))
        assertEquals(0, UserInfoManager.getUserInfo(Utils.app).valid)
    }

    @Test
    fun mineLoggedOutOpensChooseLoginWhoseCloseCloses() {
        val (main, mine) = mineTab()
        tap(mine.findViewById(R.id.tv_login))
        assertEquals(ChooseLoginActivity::class.java.name, started(main))
        // The chooser is launched by hand because the tap only recorded its intent.
        val choose = launch(ChooseLoginActivity::class.java).get()
        tap(choose.findViewById(R.id.iv_close))
        assertTrue(choose.isFinishing)
    }

    @Test
    fun phoneLogin() {
        val screen = launch(PhoneLoginActivity::class.java).get()
        val phone = screen.findViewById<EditText>(R.id.et_phone)
        val code = screen.findViewById<EditText>(R.id.et_code)
        val getCode = screen.findViewById<TextView>(R.id.tv_get_code)
        phone.setText("12345")
        // An invalid number is refused with the phone toast before any code is requested.
        tap(getCode)
        assertEquals("请输入正确的手机号", toastText())
        phone.setText("13900139000")
        Thread.sleep(500) // the screen's own 500 ms guard reads the wall clock
        tap(getCode)
        // The countdown label reading 60S shows that the code request was accepted.
        waitUntil("countdown") { getCode.text.toString() == "60S" }
        // Picks a code that is sure to differ from the one the server logged: 0000, unless that is
        // the real code, in which case 1111.
        code.setText("0000".takeIf { it != TestSupport.codes["13900139000"] } ?: "1111")
        tap(screen.findViewById(R.id.rl_login))
        // Any toast other than the phone-number one is the server's refusal of the wrong code.
        waitUntil("refusal") { toastText() != "请输入正确的手机号" }
        assertFalse(screen.isFinishing || UserInfoManager.isLoggedIn())
        code.setText(TestSupport.codes["13900139000"])
        tap(screen.findViewById(R.id.rl_login))
        waitUntil("login") { screen.isFinishing }
        assertTrue(UserInfoManager.isLoggedIn())
        // An extra "from" of 1 opens the same screen in binding mode, with its own title.
        val bind = launch(PhoneLoginActivity::class.java, Intent(Utils.app, PhoneLoginActivity::class.java).putExtra("from", 1)).get()
        assertEquals("绑定手机号", bind.findViewById<TextView>(R.id.tv_title).text.toString())
    }

    @Test
    fun chooseLoginClosesOnceTokenChanged() {
        val controller = launch(ChooseLoginActivity::class.java)
        // Logging in while the chooser is stopped changes the stored session, and the chooser
        // finishes when it resumes.
        controller.pause().stop()
        TestSupport.login()
        controller.restart().resume()
        assertTrue(controller.get().isFinishing)
    }

    @Test
    fun mineLoggedIn() {
        TestSupport.login()
        val user = UserInfoManager.getUserInfo(Utils.app)
        val (main, mine) = mineTab()
        // The tab shows the stored nickname, and the invite code after its label prefix.
        assertEquals(user.nickname, mine.findViewById<TextView>(R.id.tv_user_name).text.toString())
        assertEquals("邀请码：" + user.inviteCode, mine.findViewById<TextView>(R.id.tv_invite_code).text.toString())
        // The day's sign-in paid 666 when the walk tab's data counted it.
        assertEquals("666", mine.findViewById<TextView>(R.id.tv_before_total_income).text.toString())
        assertEquals("0.0", mine.findViewById<TextView>(R.id.tv_before_join_num).text.toString())
        // Copying puts the bare invite code on the clipboard and shows a toast.
        tap(mine.findViewById(R.id.tv_copy))
        val clipboard = main.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(user.inviteCode, clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("复制成功", toastText())
        // The push switch stores its state under switchPushStatus and shows a toast both when
        // turned on and when turned off.
        mine.findViewById<Switch>(R.id.switch_push_button).performClick()
        assertEquals(true, SpUtil.get("switchPushStatus", false))
        assertEquals("开启成功", toastText())
        mine.findViewById<Switch>(R.id.switch_push_button).performClick()
        assertEquals("关闭成功", toastText())
        // Each row maps to the screen it opens. Since started pops one intent per call, each tap
        // is checked right after it is made.
        val rows = mapOf(R.id.iv_setting to SettingActivity::class, R.id.rl_fankui to FeedBackActivity::class,
            R.id.ll_login to PersonalActivity::class, R.id.rl_mine_sport to SportRecordActivity::class,
            R.id.ll_withdraw to WithDrawActivity::class, R.id.rl_mine_lung to WebViewActivity::class)
        rows.forEach { (id, screen) ->
            tap(mine.findViewById(id))
            assertEquals(screen.java.name, started(main))
        }
        // The earn row starts no screen; it moves the main pager to page 1.
        tap(mine.findViewById(R.id.rl_mine_earn))
        assertEquals(1, main.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.view_pager).currentItem)
    }

    @Test
    fun personalShowsUserAndLogsOut() {
        TestSupport.login()
        val user = UserInfoManager.getUserInfo(Utils.app)
        val screen = launch(PersonalActivity::class.java).get()
        assertEquals(user.inviteCode, screen.findViewById<TextView>(R.id.tv_code).text.toString())
        // After a phone login, the phone row reads as bound and the WeChat row as not bound.
        assertEquals("已绑定", screen.findViewById<TextView>(R.id.tv_phone_status).text.toString())
        assertEquals("去绑定", screen.findViewById<TextView>(R.id.tv_wechat_status).text.toString())
        tap(screen.findViewById(R.id.rl_yinsi))
        val web = shadowOf(screen).nextStartedActivity
        // The privacy link opens a web screen with the privacy URL followed by the app's URL
        // parameters.
        assertEquals(UrlConfig.getPrivacyUrl(screen.packageName) + AppConfig.getUrlParams(), web.getStringExtra("url"))
        tap(screen.findViewById(R.id.tv_login_out))
        // Logout clears the session through a request, so the test waits for it before checking
        // the return to MainActivity.
        waitUntil("logout") { !UserInfoManager.isLoggedIn() }
        assertEquals(MainActivity::class.java.name, started(screen))
    }

    @Test
    fun settings() {
        val loggedOut = launch(SettingActivity::class.java).get()
        // When logged out, the logout and personal rows are hidden.
        assertEquals(View.GONE, loggedOut.findViewById<View>(R.id.tv_login_out).visibility)
        assertEquals(View.GONE, loggedOut.findViewById<View>(R.id.rl_personal).visibility)
        TestSupport.login()
        val screen = launch(SettingActivity::class.java).get()
        assertEquals("V1.0.0 " + AppConfig.getChannel(), screen.findViewById<TextView>(R.id.tv_channel).text.toString())
        tap(screen.findViewById(R.id.rl_fuwu))
        // Unlike the privacy link, the service-terms URL is followed by the channel alone.
        assertEquals(UrlConfig.getServiceUrl(screen.packageName) + AppConfig.getChannel(), shadowOf(screen).nextStartedActivity.getStringExtra("url"))
        tap(screen.findViewById(R.id.rl_clear_cache))
        assertEquals("清除成功", toastText())
        tap(screen.findViewById(R.id.tv_zhuxiao))
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog() as android.app.AlertDialog
        // In the account-closing dialog the negative button is the one that goes ahead; the
        // session is then cleared and MainActivity is started.
        dialog.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick()
        waitUntil("account closed") { !UserInfoManager.isLoggedIn() }
        assertEquals(MainActivity::class.java.name, started(screen))
    }

    @Test
    fun feedback() {
        val screen = launch(FeedBackActivity::class.java).get()
        // An empty submission shows a toast and keeps the screen open; a filled one thanks the
        // user and finishes the screen.
        screen.findViewById<View>(R.id.rl_submit).performClick()
        assertEquals("还没有填写哦", toastText())
        assertFalse(screen.isFinishing)
        screen.findViewById<EditText>(R.id.et).setText("好用")
        screen.findViewById<View>(R.id.rl_submit).performClick()
        assertEquals("感谢您的反馈", toastText())
        assertTrue(screen.isFinishing)
    }

    @Test
    fun webViewLoadsItsUrl() {
        val intent = Intent(Utils.app, WebViewActivity::class.java).putExtra("url", UrlConfig.getLungUrl())
        val screen = launch(WebViewActivity::class.java, intent).get()
        // The WebView must have loaded exactly the url extra.
        assertEquals(UrlConfig.getLungUrl(), shadowOf(screen.findViewById<android.webkit.WebView>(R.id.web_view)).lastLoadedUrl)
    }

    @Test
    fun wechatWithoutAppTellsUserAndAnswerLogsInThenBinds() {
        // Without WeChat installed, login only shows a toast; an answer delivered to the entry
        // activity is still handled.
        WechatLogin().login("test")
        assertEquals("请先安装微信", toastText())
        val entry = launch(WXEntryActivity::class.java).get()
        // errCode 0 is the WeChat SDK's success code. With no session, the auth code logs the user
        // in with WeChat bound.
        entry.onResp(SendAuth.Resp().apply { errCode = 0; code = "auth1" })
        waitUntil("wechat login") { UserInfoManager.isLoggedIn() }
        assertEquals(1, UserInfoManager.getUserInfo(Utils.app).bindWechat)
        UserInfoManager.clear()
        TestSupport.login()
        // With a phone session, the same kind of answer binds WeChat to that session instead.
        launch(WXEntryActivity::class.java).get().onResp(SendAuth.Resp().apply { errCode = 0; code = "auth2" })
        waitUntil("bind wechat") { UserInfoManager.getUserInfo(Utils.app).bindWechat == 1 }
    }
}
