/*
 * Robolectric tests of the earn-gold and lottery tabs of MainActivity against WalkerServer. They
 * check the labels and the server's point balance after each claim. Each test opens a tab through
 * tab(), which launches a fresh MainActivity and taps the tab button, then waits on views until
 * asynchronous answers arrive. Point totals start from the 666 that day one's sign-in pays when
 * the earn tab loads: 966 after a 300 video, 1166 after a 200 sport task, 1666 after the 1000
 * mobile-binding reward, and 3166 after the 1500 invite reward. tearDown stops the server and
 * restores its clock, which the sport test moves.
 */
package com.jallenia.walke

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.jallenia.walke.TestSupport.launch
import com.jallenia.walke.TestSupport.points
import com.jallenia.walke.TestSupport.text
import com.jallenia.walke.TestSupport.tap
import com.jallenia.walke.TestSupport.toastText
import com.jallenia.walke.TestSupport.waitUntil
import com.jallenia.walke.ui.activity.WithDrawActivity
import com.jallenia.walke.ui.main.MainActivity
import com.speed.walker.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import unnamed.Api
import unnamed.UserInfoManager
import unnamed.Utils
import walker.server.WalkerServer
import java.time.Clock
import java.time.Duration
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class EarnAndLotteryTest {
    @Before
    fun setUp() = TestSupport.startServer()

    @After
    fun tearDown() {
        WalkerServer.stop()
        WalkerServer.clock = Clock.systemDefaultZone()
    }

    /**
     * Set by each tab() call; main always reads the activity of the latest launch.
     */
    private lateinit var controller: ActivityController<MainActivity>
    private val main get() = controller.get()

    /**
     * Launches a new MainActivity, taps the tab button at index and settles, then returns the view
     * of the fragment tagged "f" plus the index. It throws if that fragment does not exist yet.
     */
    private fun tab(index: Int): View {
        controller = launch(MainActivity::class.java)
        tap(main.findViewById<ViewGroup>(R.id.tab_container).getChildAt(index))
        TestSupport.settle()
        return main.supportFragmentManager.findFragmentByTag("f$index")!!.requireView()
    }

    /** The rows of a task list by their titles. */
    private fun rows(list: View): Map<String, View> = (0 until (list as ViewGroup).childCount).map { list.getChildAt(it) }
        .filter { it.visibility == View.VISIBLE }.associateBy { it.text(R.id.tv_task_title) }

    @Test
    fun headerAndDoubleSignIn() {
        TestSupport.login()
        val earn = tab(1)
        // The day count shows that the earn data has arrived.
        waitUntil("earn data") { earn.text(R.id.tv_total_sign_day) == "已连续签到1天" }
        // Day 1's sign-in pays 666 when the day is counted; the double claim pays it once more.
        assertEquals("666", earn.text(R.id.tv_total_gold))
        val today = earn.findViewById<View>(R.id.sign_item1)
        assertEquals("领现金", today.text(R.id.tv_seize_gold_des))
        tap(today)
        waitUntil("double sign-in") { today.text(R.id.tv_seize_gold_des) == "已完成" }
        // 666 from the counted day plus 666 from the double claim.
        assertEquals(1332L, points())
    }

    @Test
    fun newbieTasksFollowUserInfoAndPayOnce() {
        // First logs in with another number only to read that user's invite code, then clears the
        // session and logs in as the default user, who will enter that code.
        TestSupport.login("13700137000")
        val otherCode = UserInfoManager.getUserInfo(Utils.app).inviteCode
        UserInfoManager.clear()
        TestSupport.login()
        val earn = tab(1)
        val list = earn.findViewById<View>(R.id.ll_task_new)
        // Four visible rows before any claim; rows() leaves hidden rows out.
        waitUntil("tasks") { rows(list).size == 4 }
        // The phone login bound the mobile, so that task is claimable (0 -> 1) and the others are not.
        assertEquals("立即领取", rows(list).getValue("绑定手机号").text(R.id.tv_task_button))
        tap(rows(list).getValue("绑定手机号").findViewById(R.id.tv_task_button))
        // A claimed row is hidden, which leaves three.
        waitUntil("claimed row gone") { rows(list).size == 3 }
        assertEquals(1666L, points())
        tap(rows(list).getValue("首次提现").findViewById(R.id.tv_task_button))
        // The first-withdrawal row, not yet claimable, opens the withdraw screen instead of
        // paying.
        assertEquals(WithDrawActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        tap(rows(list).getValue("绑定微信号").findViewById(R.id.tv_task_button))
        // No WeChat is installed under Robolectric, so the WeChat row only shows a toast.
        assertEquals("请先安装微信", toastText())
        tap(rows(list).getValue("填写邀请码").findViewById(R.id.tv_task_button))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Searches the dialog's view tree depth-first for the first EditText.
        fun input(v: View): EditText? = v as? EditText ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { input(g.getChildAt(it)) } }
        val input = input(dialog.window!!.decorView)!!
        input.setText(UserInfoManager.getUserInfo(Utils.app).inviteCode)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals("不能填自己的邀请码", toastText())
        // The user's own code is refused with a toast, and the dialog stays open for another try.
        assertTrue(dialog.isShowing)
        input.setText(otherCode)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil("invite paid") { !dialog.isShowing }
        // The other user's code pays 1500.
        assertEquals(3166L, points())
        waitUntil("row gone") { rows(list).size == 2 }
        // A second payment of a claimed task is refused by the server.
        var refused = false
        // Called with no activity; only onFail sets refused, so the wait ends only on a refusal.
        Api.post(null, "/point/receiveBindMobilePoint", onFail = { refused = true }) {}
        waitUntil("refusal") { refused }
        assertEquals(3166L, points())
        // After a first withdrawal elsewhere, the row is claimable on return to the tab and pays there.
        Api.post(null, "/user/bindWechat", mapOf("code" to "wx")) {}
        Api.post(null, "/withdraw/apply", mapOf("amount" to "0.3")) {}
        waitUntil("withdrawn") { UserInfoManager.getUserInfo(Utils.app).hasWithdraw == 1 }
        // Relies on the tab reloading the user info and its tasks when it resumes.
        controller.pause().resume()
        waitUntil("row claimable") { rows(list).getValue("首次提现").text(R.id.tv_task_button) == "立即领取" }
        tap(rows(list).getValue("首次提现").findViewById(R.id.tv_task_button))
        // 2166 is 1000 below 3166: the net of what the withdrawal takes and what the row pays.
        waitUntil("first withdrawal paid") { points() == 2166L }
    }

    @Test
    fun dailyVideoAndSportTasks() {
        TestSupport.login()
        val earn = tab(1)
        val daily = earn.findViewById<View>(R.id.ll_task)
        // The video row's presence shows that the daily list has loaded.
        waitUntil("daily tasks") { rows(daily).containsKey("看视频赚金币") }
        // With no invitee's withdrawal to pay, the invite row offers the share, not a claim.
        assertEquals("赚5000金币", rows(daily).getValue("邀请赚金币").text(R.id.tv_task_button))
        tap(rows(daily).getValue("邀请赚金币").findViewById(R.id.tv_task_button))
        assertEquals("请先安装微信", toastText())
        tap(rows(daily).getValue("看视频赚金币").findViewById(R.id.tv_task_button))
        waitUntil("video paid") { rows(daily).getValue("看视频赚金币").text(R.id.tv_motion_process) == "1/10" }
        // 666 plus 300 for one video.
        assertEquals(966L, points())
        val sports = earn.findViewById<ViewGroup>(R.id.ll_motion)
        // Finds the water row again on each call instead of holding one view, so a rebuilt list is
        // still read.
        val water = { (0 until sports.childCount).map(sports::getChildAt).first { it.text(R.id.tv_motion_title) == "喝水" } }
        tap(water().findViewById(R.id.tv_motion_button))
        waitUntil("countdown") { water().text(R.id.tv_motion_button) == "00:30" }
        // The server clock is put 31 s ahead and the main looper runs for 31 s, so the 30-second
        // countdown has ended for both the server and the screen before the claim.
        WalkerServer.clock = Clock.offset(Clock.systemDefaultZone(), Duration.ofSeconds(31))
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS)
        assertEquals("立即领取", water().text(R.id.tv_motion_button))
        tap(water().findViewById(R.id.tv_motion_button))
        waitUntil("sport paid") { water().text(R.id.tv_motion_process) == "1/3" }
        // 966 plus 200 for the sport task.
        assertEquals(1166L, points())
    }

    @Test
    fun lotteryDrawPaysOrNot() {
        // Logged out, the lottery tab shows the login prompt instead of the chances.
        val lottery = tab(2)
        assertEquals("登录后即可抽奖", lottery.text(R.id.tv_chances))
        // A login made on another screen shows today's chances on return to the tab.
        TestSupport.login()
        // Returning to the tab makes it load again with the new session.
        controller.pause().resume()
        waitUntil("chances") { lottery.text(R.id.tv_chances) == "今日剩余抽奖次数：5" }
        val before = points()
        tap(lottery.findViewById(R.id.tv_draw))
        waitUntil("draw") { lottery.text(R.id.tv_chances) == "今日剩余抽奖次数：4" }
        val result = lottery.text(R.id.tv_result)
        assertEquals(result, toastText())
        val won = points() - before
        // A win shows the points gained, so a gain of 300 gives "恭喜获得300金币"; no gain gives the
        // miss text.
        assertEquals(if (won > 0) "恭喜获得${won}金币" else "很遗憾，没有抽中", result)
    }
}
