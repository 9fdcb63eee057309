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

    private lateinit var main: MainActivity

    private fun tab(index: Int): View {
        main = launch(MainActivity::class.java).get()
        tap(main.findViewById<ViewGroup>(R.id.tab_container).getChildAt(index))
        return main.supportFragmentManager.findFragmentByTag("f$index")!!.requireView()
    }

    /** The rows of a task list by their titles. */
    private fun rows(list: View): Map<String, View> = (0 until (list as ViewGroup).childCount).map { list.getChildAt(it) }
        .filter { it.visibility == View.VISIBLE }.associateBy { it.text(R.id.tv_task_title) }

    @Test
    fun headerAndDoubleSignIn() {
        TestSupport.login()
        val earn = tab(1)
        waitUntil("earn data") { earn.text(R.id.tv_total_sign_day) == "已连续签到1天" }
        assertEquals("0", earn.text(R.id.tv_total_gold))
        assertEquals("≈0.0元", earn.text(R.id.tv_money))
        val today = earn.findViewById<View>(R.id.sign_item1)
        assertEquals("领现金", today.text(R.id.tv_seize_gold_des))
        tap(today)
        waitUntil("double sign-in") { today.text(R.id.tv_seize_gold_des) == "已完成" }
        assertEquals(666L, points())
    }

    @Test
    fun newbieTasksFollowUserInfoAndPayOnce() {
        TestSupport.login("13700137000")
        val otherCode = UserInfoManager.getUserInfo(Utils.app).inviteCode
        UserInfoManager.clear()
        TestSupport.login()
        val earn = tab(1)
        val list = earn.findViewById<View>(R.id.ll_task_new)
        waitUntil("tasks") { rows(list).size == 4 }
        // The phone login bound the mobile, so that task is claimable (0 -> 1) and the others are not.
        assertEquals("立即领取", rows(list).getValue("绑定手机号").text(R.id.tv_task_button))
        tap(rows(list).getValue("绑定手机号").findViewById(R.id.tv_task_button))
        waitUntil("claimed row gone") { rows(list).size == 3 }
        assertEquals(1000L, points())
        tap(rows(list).getValue("首次提现").findViewById(R.id.tv_task_button))
        assertEquals(WithDrawActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        tap(rows(list).getValue("绑定微信号").findViewById(R.id.tv_task_button))
        assertEquals("请先安装微信", toastText())
        tap(rows(list).getValue("填写邀请码").findViewById(R.id.tv_task_button))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        fun input(v: View): EditText? = v as? EditText ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { input(g.getChildAt(it)) } }
        val input = input(dialog.window!!.decorView)!!
        input.setText(UserInfoManager.getUserInfo(Utils.app).inviteCode)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals("不能填自己的邀请码", toastText())
        assertTrue(dialog.isShowing)
        input.setText(otherCode)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil("invite paid") { !dialog.isShowing }
        assertEquals(2500L, points())
        waitUntil("row gone") { rows(list).size == 2 }
        // A second payment of a claimed task is refused by the server.
        var refused = false
        Api.post(null, "/point/receiveBindMobilePoint", onFail = { refused = true }) {}
        waitUntil("refusal") { refused }
        assertEquals(2500L, points())
    }

    @Test
    fun dailyVideoAndSportTasks() {
        TestSupport.login()
        val earn = tab(1)
        val daily = earn.findViewById<View>(R.id.ll_task)
        waitUntil("daily tasks") { rows(daily).containsKey("看视频赚金币") }
        tap(rows(daily).getValue("看视频赚金币").findViewById(R.id.tv_task_button))
        waitUntil("video paid") { rows(daily).getValue("看视频赚金币").text(R.id.tv_motion_process) == "1/10" }
        assertEquals(300L, points())
        val sports = earn.findViewById<ViewGroup>(R.id.ll_motion)
        val water = { (0 until sports.childCount).map(sports::getChildAt).first { it.text(R.id.tv_motion_title) == "喝水" } }
        tap(water().findViewById(R.id.tv_motion_button))
        waitUntil("countdown") { water().text(R.id.tv_motion_button) == "00:30" }
        WalkerServer.clock = Clock.offset(Clock.systemDefaultZone(), Duration.ofSeconds(31))
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS)
        assertEquals("立即领取", water().text(R.id.tv_motion_button))
        tap(water().findViewById(R.id.tv_motion_button))
        waitUntil("sport paid") { water().text(R.id.tv_motion_process) == "1/3" }
        assertEquals(500L, points())
    }

    @Test
    fun lotteryDrawPaysOrNot() {
        val loggedOut = tab(2)
        assertEquals("登录后即可抽奖", loggedOut.text(R.id.tv_chances))
        TestSupport.login()
        val lottery = tab(2)
        waitUntil("chances") { lottery.text(R.id.tv_chances) == "今日剩余抽奖次数：5" }
        tap(lottery.findViewById(R.id.tv_draw))
        waitUntil("draw") { lottery.text(R.id.tv_chances) == "今日剩余抽奖次数：4" }
        val result = lottery.text(R.id.tv_result)
        assertEquals(result, toastText())
        assertEquals(if (points() > 0) "恭喜获得${points()}金币" else "很遗憾，没有抽中", result)
    }
}
