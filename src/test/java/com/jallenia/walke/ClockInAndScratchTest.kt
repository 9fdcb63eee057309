/*
 * Robolectric tests of the clock-in and scratch-card screens, driven through their views against
 * WalkerServer. setUp starts the server and logs in, so every test runs as a signed-in user. The
 * clock-in tests freeze the server clock at chosen times before the screen is launched, because
 * the screen takes its window and countdown from the server's answer. tearDown stops the server
 * and restores the system clock, so no frozen time leaks into the next test.
 */
package com.jallenia.walke

import android.app.Dialog
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.jallenia.walke.TestSupport.launch
import com.jallenia.walke.TestSupport.points
import com.jallenia.walke.TestSupport.text
import com.jallenia.walke.TestSupport.tap
import com.jallenia.walke.TestSupport.toastText
import com.jallenia.walke.TestSupport.waitUntil
import com.jallenia.walke.ui.activity.ClockInActivity
import com.jallenia.walke.ui.activity.GuaGuaActivity
import com.jallenia.walke.view.weight.GuaView
import com.speed.walker.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import unnamed.GuaGuaPresenter
import unnamed.UserInfoManager
import unnamed.Utils
import walker.server.WalkerServer
import java.time.Clock
import java.time.LocalDate
import java.time.ZoneId
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ClockInAndScratchTest {
    @Before
    fun setUp() {
        TestSupport.startServer()
        TestSupport.login()
    }

    @After
    fun tearDown() {
        WalkerServer.stop()
        WalkerServer.clock = Clock.systemDefaultZone()
    }

    /**
     * Pins the server to today's date at the given hour and minute in the local zone. The time
     * does not advance, so countdowns from the server stay exact; serverTime(7), for example,
     * freezes it at 07:00.
     */
    private fun serverTime(hour: Int, minute: Int = 0) {
        val zone = ZoneId.systemDefault()
        WalkerServer.clock = Clock.fixed(LocalDate.now().atTime(hour, minute).atZone(zone).toInstant(), zone)
    }

    @Test
    fun morningClockInIsClaimedOnTapThenCountsDown() {
        serverTime(7)
        val screen = launch(ClockInActivity::class.java).get().window.decorView
        waitUntil("claimable") { screen.text(R.id.tv_button) == "打卡+500金币" }
        TestSupport.settle()
        // Settling first lets pending startup work run, so a zero here shows that opening the
        // screen alone does not claim.
        assertEquals("no claim before the tap", 0L, points())
        tap(screen.findViewById(R.id.rl_button))
        // With the clock frozen at 07:00, the evening window is 13 hours away, at 20:00, and the
        // label stays at that value.
        waitUntil("claim and reload") { screen.text(R.id.tv_button) == "距离早睡打卡 13:00:00" }
        assertEquals("早起打卡", screen.text(R.id.tv_title))
        assertEquals("早起打卡 06:00-09:00", screen.text(R.id.tv_time_range))
        // The single tap paid 500, matching the button's label.
        assertEquals(500L, points())
        assertEquals("已坚持打卡1次，继续加油", screen.text(R.id.tv_info))
    }

    @Test
    fun nightMakeUpWindowPaysLess() {
        serverTime(23, 30)
        val screen = launch(ClockInActivity::class.java).get().window.decorView
        waitUntil("claimable") { screen.text(R.id.tv_button) == "补卡+200金币" }
        tap(screen.findViewById(R.id.rl_button))
        waitUntil("claim") { points() == 200L }
        assertEquals("早睡补卡", screen.text(R.id.tv_title))
        assertEquals("早睡补卡 23:00-06:00", screen.text(R.id.tv_time_range))
        // From a frozen 23:30, the morning window opens at 06:00, 6.5 hours later, hence 06:30:00.
        waitUntil("countdown") { screen.text(R.id.tv_button) == "距离早起打卡 06:30:00" }
    }

    /**
     * Simulates a zigzag finger: down at the top left, then for each row a move to the right edge
     * at y and back to the left edge at y + 20, stepping y by 40 until it passes bottom, then up.
     * With bottom 200 the rows are y = 0, 40, ..., 200 and the up lands at 240. All events share
     * one timestamp.
     */
    private fun scratch(view: GuaView, bottom: Int = view.height) {
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        var y = 0f
        while (y <= bottom) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, view.width.toFloat(), y, 0))
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0f, y + 20, 0))
            y += 40
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0f, y, 0))
    }

    @Test
    fun scratchingPaysAndCountsCards() {
        val activity = launch(GuaGuaActivity::class.java).get()
        val screen = activity.window.decorView
        waitUntil("cards") { screen.text(R.id.tv_num) == "今日剩余刮刮卡数：3" }
        // The start sends two loads (create and resume); the second answer resets the cover.
        TestSupport.settle()
        // The prize labels are read from the fifth slot to the first.
        assertEquals(listOf("2000", "1000", "600", "300", "100"), listOf(R.id.tv_5, R.id.tv_4, R.id.tv_3, R.id.tv_2, R.id.tv_1).map { screen.text(it) })
        val cover = screen.findViewById<GuaView>(R.id.guagua_view)
        // A slow scratch: one stroke, 3 s held, then the rest; no reload may reset the cover between.
        scratch(cover, cover.height / 4)
        val end = System.currentTimeMillis() + 3000
        // Real time passes here while the main looper is drained every 20 ms, so delayed
        // main-thread work, such as a reload answer, runs during the pause.
        while (System.currentTimeMillis() < end) ShadowLooper.idleMainLooper().also { Thread.sleep(20) }
        scratch(cover)
        // The cover hides itself once enough is scratched, revealing the fish.
        waitUntil("fish") { cover.visibility == View.INVISIBLE }
        val fish = listOf(R.id.rl_item_1, R.id.rl_item_2, R.id.rl_item_3, R.id.rl_item_4, R.id.rl_item_5, R.id.rl_item_6).count { screen.findViewById<View>(it).isSelected }
        // Counts the selected slots among the six; at least one must be revealed.
        assertTrue(fish in 1..6)
        // Lets 600 ms of posted main-thread work run before the reward is awaited.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
        waitUntil("reward and reload") { screen.text(R.id.tv_num) == "今日剩余刮刮卡数：2" }
        // Money must equal fish / 100 yuan exactly; 3 fish, for example, give 0.03.
        assertTrue(points() >= 50 && UserInfoManager.getUserInfo(Utils.app).money == fish / 100.0)
        var left = -1
        // A separate presenter call with no activity asks the server directly. left starts at -1,
        // so the wait ends only after the callback has run.
        GuaGuaPresenter().fetchData(null, true) { left = it.remainNumber }
        waitUntil("server's cards") { left >= 0 }
        assertEquals("one card used", 2, left)
        tap(screen.findViewById(R.id.im_rule))
        // The rule icon shows a dialog, and the dialog's button closes it.
        val rule = ShadowDialog.getLatestDialog() as Dialog
        assertTrue(rule.isShowing)
        tap(rule.findViewById(R.id.tv_button))
        assertFalse(rule.isShowing)
    }

    @Test
    fun usedUpCardsCountDownThenEndTheDay() {
        val presenter = GuaGuaPresenter()
        // busy counts calls in flight: each call increments it and its callback decrements it, so
        // waiting for zero keeps the calls one after another.
        var busy = 0
        fun scratchThree() = repeat(3) { busy++; presenter.drawFish { busy-- }; waitUntil("scratch") { busy == 0 } }
        scratchThree()
        val screen = launch(GuaGuaActivity::class.java).get().window.decorView
        // After three draws the screen counts down to the next card; the regex accepts any time
        // starting with 04 or 05 minutes.
        waitUntil("countdown") { screen.text(R.id.tv_count_down).matches(Regex("0[45]:\\d\\d后可刮卡")) }
        repeat(2) {
            // Each round moves the server clock another 301 s forward, past the wait the countdown
            // showed, so the offsets add up to 602 s over the two rounds.
            WalkerServer.clock = Clock.offset(WalkerServer.clock, java.time.Duration.ofSeconds(301))
            // Both callbacks decrement busy, so the wait ends whether the card request succeeds or
            // fails.
            busy++; presenter.drawCard(null, { busy-- }, { busy-- }); waitUntil("new cards") { busy == 0 }
            scratchThree()
        }
        // After nine draws in three rounds, a fresh screen shows the day-over line.
        val done = launch(GuaGuaActivity::class.java).get().window.decorView
        waitUntil("day over") { done.text(R.id.tv_count_down) == "明天再来刮卡吧！" }
        val t = SystemClock.uptimeMillis()
        // A single ACTION_DOWN on the countdown area is enough to raise the toast checked next.
        done.findViewById<View>(R.id.rl_count_down).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        assertEquals("明天再来刮卡吧！", toastText())
    }
}
