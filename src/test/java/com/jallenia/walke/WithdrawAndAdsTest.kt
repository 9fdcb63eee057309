/*
 * Checks the withdrawal screen, the hot splash and native ads against the local server; setUp
 * starts a fresh server and logs in before each test. earn3000 raises the user's points through
 * the video reward endpoint. withdrawScreen relaunches the withdrawal activity, so its figures
 * come from the latest stored user. The withdrawal test runs the whole chain: too few points,
 * WeChat binding, the ad waits and the payout.
 */
package com.jallenia.walke

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import com.jallenia.walke.TestSupport.launch
import com.jallenia.walke.TestSupport.text
import com.jallenia.walke.TestSupport.tap
import com.jallenia.walke.TestSupport.toastText
import com.jallenia.walke.TestSupport.waitUntil
import com.jallenia.walke.ui.activity.WithDrawActivity
import com.jallenia.walke.ui.main.MainActivity
import com.jallenia.walke.ui.splash.FrontActivity
import com.jallenia.walke.wxapi.WXEntryActivity
import com.speed.walker.R
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import unnamed.Api
import unnamed.HotSplashManager
import unnamed.SpUtil
import unnamed.UserInfoManager
import unnamed.Utils
import walker.server.WalkerServer
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class WithdrawAndAdsTest {
    @Before
    fun setUp() {
        TestSupport.startServer()
        TestSupport.login()
    }

    @After
    fun tearDown() = WalkerServer.stop()

    private fun user() = UserInfoManager.getUserInfo(Utils.app)

    /** Ten watched videos pay 3000 points. */
    private fun earn3000() = repeat(10) {
        val before = user().point
        Api.post(null, "/point/receiveVideoPoint") {}
        // Waiting for the stored points to rise before the next post keeps one payout per request.
        waitUntil("video paid") { user().point > before }
    }

    /**
     * The decor view lets text() find any view in the window.
     */
    private fun withdrawScreen() = launch(WithDrawActivity::class.java).get().window.decorView

    private fun item(screen: View, i: Int) = screen.findViewById<View>(listOf(R.id.item1, R.id.item2, R.id.item3, R.id.item4, R.id.item5, R.id.item6)[i])

    @Test
    fun withdrawScreenAmountsAndCountdown() {
        val screen = withdrawScreen()
        assertEquals("0.0元", screen.text(R.id.tv_withdraw_money))
        // A new user sees 0.0 yuan and six options; the first option, 0.3, needs 3,000 gold.
        assertEquals(listOf("￥0.3", "￥100.0", "￥200.0", "￥300.0", "￥400.0", "￥500.0"), (0..5).map { item(screen, it).text(R.id.tv_money) })
        assertEquals("3,000", screen.text(R.id.tv_need_gold))
        tap(item(screen, 1))
        assertEquals(View.VISIBLE, item(screen, 1).findViewById<View>(R.id.iv_check).visibility)
        // Selecting the 100 option marks it with a check and raises the gold needed to 1,000,000.
        assertEquals("1,000,000", screen.text(R.id.tv_need_gold))
        waitUntil("countdown") { screen.text(R.id.tv_countdown_button).matches(Regex("\\d\\d:\\d\\d后可提现")) }
        // While the new-user countdown runs, the countdown label shows and the withdraw button is
        // hidden.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.tv_withdraw_button).visibility)
    }

    @Test
    fun withdrawRules() {
        // Backdating the first-use time by 11 minutes ends that countdown, so the button shows.
        SpUtil.put("start_use_time", System.currentTimeMillis() - 11 * 60_000L)
        var screen = withdrawScreen()
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.tv_withdraw_button).visibility)
        tap(screen.findViewById(R.id.tv_withdraw_button))
        assertEquals("所需金币不足", toastText())
        earn3000()
        screen = withdrawScreen()
        tap(screen.findViewById(R.id.tv_withdraw_button))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // With enough points but no WeChat bound, withdrawing asks for binding. Going ahead tries
        // a WeChat login, which shows a toast when WeChat is not installed.
        assertEquals("提现需要绑定微信哦", shadowOf(dialog).message.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("请先安装微信", toastText())
        // Delivering a success answer to the entry activity binds WeChat.
        launch(WXEntryActivity::class.java).get().onResp(SendAuth.Resp().apply { errCode = 0; code = "wx-withdraw" })
        waitUntil("wechat bound") { user().bindWechat == 1 }
        screen = withdrawScreen()
        tap(screen.findViewById(R.id.tv_withdraw_button))
        // With ads on, the withdrawal waits for the reward video and then the interstitial to close.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS)
        // Four seconds in, nothing has been withdrawn yet; after four more seconds the withdrawal
        // is made.
        assertEquals(0, user().hasWithdraw)
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS)
        waitUntil("withdrawn") { user().hasWithdraw == 1 }
        // The 0.3 withdrawal spends all 3000 points.
        assertEquals(0L, user().point)
        // After the first withdrawal the 0.3 option is gone, and the list starts at 100.
        waitUntil("0.3 dropped") { item(screen, 0).text(R.id.tv_money) == "￥100.0" }
        tap(screen.findViewById(R.id.tv_withdraw_button))
        assertEquals("所需金币不足", toastText())
    }

    @Test
    fun hotSplashOnReturnToForeground() {
        val main = launch(MainActivity::class.java)
        // A cold start shows no splash: the only screen it starts is the step permission's request.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(main.get()).nextStartedActivity.action)
        assertNull(shadowOf(main.get()).nextStartedActivity)
        main.pause().stop()
        main.restart().resume()
        // Coming back from the background starts FrontActivity as a hot splash.
        assertEquals(FrontActivity::class.java.name, shadowOf(main.get()).nextStartedActivity.component!!.className)
        main.pause().stop()
        main.restart().resume()
        assertNull("one splash at a time", shadowOf(main.get()).nextStartedActivity)
        val splash = launch(FrontActivity::class.java).get()
        val progress = splash.findViewById<ProgressBar>(R.id.progress_bar).progress
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // The splash's progress bar grows by 5 each second, and its ad container gets an ad.
        assertEquals(progress + 5, splash.findViewById<ProgressBar>(R.id.progress_bar).progress)
        assertTrue(splash.findViewById<ViewGroup>(R.id.ad_container).childCount > 0)
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        // Three seconds later the splash finishes, and HotSplashManager no longer reports a splash
        // showing.
        assertTrue(splash.isFinishing)
        assertTrue(!HotSplashManager.isShowing())
    }

    @Test
    fun nativeAdsLandInContainersWithThrottle() {
        val main = launch(MainActivity::class.java)
        val walk = main.get().supportFragmentManager.findFragmentByTag("f0")!!.requireView().findViewById<ViewGroup>(R.id.ll_ad_content)
        waitUntil("walk ad") { walk.childCount == 1 }
        val ad = walk.getChildAt(0)
        main.pause().resume()
        ShadowLooper.idleMainLooper()
        // A pause and resume within 30 s keeps the same ad view in the walk tab.
        assertSame("no new ad within 30 s", ad, walk.getChildAt(0))
        tap(main.get().findViewById<ViewGroup>(R.id.tab_container).getChildAt(4))
        val mine = main.get().supportFragmentManager.findFragmentByTag("f4")!!.requireView().findViewById<ViewGroup>(R.id.ll_ad_banner)
        // The mine tab's banner container gets its own ad.
        waitUntil("mine ad") { mine.childCount == 1 }
    }
}
