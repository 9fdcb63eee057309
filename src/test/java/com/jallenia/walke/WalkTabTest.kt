/*
 * Exercises the walk tab, the first page of MainActivity, against the local server. The tests
 * cover steps from StepService reaching the tab, exchanging steps for gold, the chart and detail
 * toggle, storm levels, top bubbles, the double-gold countdown, the new-user withdraw row, the
 * cards and the sport record screen. Each test gets a fresh server and session from setUp. walkTab
 * keeps the activity controller in a field, so tests can pause and resume the screen. Expected
 * point totals add to the 666 that a fresh login already holds.
 */
package com.jallenia.walke

import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.jallenia.base.data.bean.RandomDataBean
import com.jallenia.walke.TestSupport.launch
import com.jallenia.walke.TestSupport.points
import com.jallenia.walke.TestSupport.text
import com.jallenia.walke.TestSupport.tap
import com.jallenia.walke.TestSupport.toastText
import com.jallenia.walke.TestSupport.waitUntil
import com.jallenia.walke.service.StepService
import com.jallenia.walke.ui.activity.ClockInActivity
import com.jallenia.walke.ui.activity.GuaGuaActivity
import com.jallenia.walke.ui.activity.IdiomActivity
import com.jallenia.walke.ui.activity.SportRecordActivity
import com.jallenia.walke.ui.activity.WithDrawActivity
import com.jallenia.walke.ui.fragment.MainFragment
import com.jallenia.walke.ui.main.MainActivity
import com.speed.walker.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSensor
import unnamed.GameConfig
import unnamed.RewardCalculator
import unnamed.StepRepository
import unnamed.UserInfoManager
import unnamed.Utils
import walker.server.WalkerServer
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class WalkTabTest {
    @Before
    fun setUp() = TestSupport.startServer()

    @After
    fun tearDown() = WalkerServer.stop()

    private lateinit var controller: ActivityController<MainActivity>
    /**
     * A getter, so each read returns the activity of the current controller.
     */
    private val main get() = controller.get()

    private fun walkTab(): View {
        controller = launch(MainActivity::class.java)
        // The walk tab's fragment is the pager page at position 0, tagged "f0".
        return main.supportFragmentManager.findFragmentByTag("f0")!!.requireView()
    }

    @Test
    fun stepServiceCountsAndWalkTabShowsSteps() {
        val app = Utils.app
        val sensors = app.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER)
        shadowOf(sensors).addSensor(counter)
        val service = Robolectric.buildService(StepService::class.java).create().get()
        // The first reading sets the baseline, so 5000 and then 6234 give 1234 steps today.
        for (value in floatArrayOf(5000f, 6234f)) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(counter).setValues(floatArrayOf(value)).build())
        }
        assertEquals(1234, StepRepository.getTodaySteps(app))
        // Routes bindService for StepService to this created service's binder, so the tab's
        // binding reaches the same counter.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, StepService::class.java), service.onBind(Intent()))
        val tab = walkTab()
        // Without the permission the tab asks for it, and binds the service once it is granted.
        val request = shadowOf(main).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.ACTIVITY_RECOGNITION), request.requestedPermissions.toList())
        shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION)
        // Robolectric does not answer the permission request, so the grant and its result are
        // delivered by hand.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        waitUntil("steps from the service") { tab.text(R.id.tv_today_step_num) == "1234步" }
    }

    @Test
    fun exchangeStepsForGoldWithClampAndLimits() {
        // 12000 steps today, with 4000 of them already exchanged.
        StepRepository.saveTodaySteps(Utils.app, 12000)
        StepRepository.setTodayRewarded(Utils.app, 4000)
        val tab = walkTab()
        // When logged out, the exchange button stays invisible.
        assertEquals(View.INVISIBLE, tab.findViewById<View>(R.id.tv_getgold).visibility)
        // A login made on another screen shows the entry points on return to the tab.
        TestSupport.login()
        // Pausing and resuming lets the tab refresh with the new login.
        controller.pause().resume()
        assertEquals(View.VISIBLE, tab.findViewById<View>(R.id.tv_getgold).visibility)
        // Only 10000 steps count a day: 6000 unexchanged ones give a base of 3000.
        assertEquals("兑换" + RewardCalculator.calculateReward(0, 0, 3000) + "金币", tab.text(R.id.tv_getgold))
        tap(tab.findViewById(R.id.tv_getgold))
        // The exchange is done once today's exchanged steps reach the daily limit, and it adds
        // 3000 to the 666.
        waitUntil("exchange") { StepRepository.getTodayRewarded(Utils.app) == GameConfig.dailyLimit }
        assertEquals(666L + 3000L, points())
        tap(tab.findViewById(R.id.tv_getgold))
        // At the limit, a tap only shows a toast.
        assertEquals("今日已达上限", toastText())
        // Below the limit but with only 50 of the counted 10000 steps left to exchange, the tap
        // gets a different toast.
        StepRepository.setTodayRewarded(Utils.app, 9950)
        tap(tab.findViewById(R.id.tv_getgold))
        assertEquals("多多运动，赚取更多金币", toastText())
    }

    @Test
    fun chartAndDetailSwitchOnTaps() {
        val tab = walkTab()
        val detail = tab.findViewById<View>(R.id.rl_data_detail)
        val chart = tab.findViewById<View>(R.id.scroll_chart_main)
        // Tapping the detail hides it and shows the chart, and tapping the chart switches back.
        // The step data row also brings up the chart.
        tap(detail)
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(detail.visibility, chart.visibility))
        tap(chart)
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(detail.visibility, chart.visibility))
        tap(tab.findViewById(R.id.ll_step_data))
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(detail.visibility, chart.visibility))
    }

    @Test
    fun stormLevelsClaimOnlyWhenStepsReachTarget() {
        TestSupport.login()
        // 700 steps today: enough for the first storm level but not for the next.
        StepRepository.saveTodaySteps(Utils.app, 700)
        val tab = walkTab()
        val item = { i: Int -> tab.findViewById<View>(listOf(R.id.seize_gold_item1, R.id.seize_gold_item2, R.id.seize_gold_item3)[i]) }
        // The first item's current marker appearing means the storm list has loaded.
        waitUntil("storm list") { item(0).findViewById<View>(R.id.rl_current_storm).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, item(1).findViewById<View>(R.id.tv_seize_gold_num).visibility)
        // Tapping the second item claims level 1 for 600 points. Afterwards the first item reads
        // as claimed, and the current marker moves to the second item.
        tap(item(1))
        waitUntil("level 1 claimed") { item(0).text(R.id.tv_seize_gold_num) == "已领" }
        assertEquals(666L + 600L, points())
        assertEquals(View.GONE, item(0).findViewById<View>(R.id.rl_current_storm).visibility)
        assertEquals(View.VISIBLE, item(1).findViewById<View>(R.id.rl_current_storm).visibility)
        // A second tap is refused by the server because 700 steps do not reach the next target,
        // and points stay the same.
        tap(item(1))
        waitUntil("refusal") { toastText() == "步数未达到" }
        assertEquals(666L + 600L, points())
    }

    @Test
    fun topBubbleHidesWhenClaimedAndComesBack() {
        TestSupport.login()
        val tab = walkTab()
        val bubble = tab.findViewById<TextView>(R.id.tv_top_gold3)
        waitUntil("bubbles") { bubble.visibility == View.VISIBLE }
        // The bubble's text is the amount it pays.
        val paid = bubble.text.toString().toLong()
        tap(bubble)
        waitUntil("claim") { bubble.visibility == View.GONE }
        assertEquals(666L + paid, points())
        // After GameConfig.shortDelay the claimed bubble shows again.
        ShadowLooper.idleMainLooper(GameConfig.shortDelay, TimeUnit.MILLISECONDS)
        assertEquals(View.VISIBLE, bubble.visibility)
        // An entry of h5Type 7 or 8 shows in its frame instead of the text bubble.
        val walk = main.supportFragmentManager.findFragmentByTag("f0") as MainFragment
        // The entry for position 3 is shown in the fl_top_4 frame.
        walk.updateRandomData(3, RandomDataBean().apply { randomType = 3; h5Type = 7 })
        assertEquals(View.VISIBLE, tab.findViewById<View>(R.id.fl_top_4).visibility)
    }

    @Test
    fun doubleGoldCountsDown() {
        TestSupport.login()
        val tab = walkTab()
        tap(tab.findViewById(R.id.lav_double_gold))
        // Starting double gold begins a countdown, read within its first seconds as 09:5x, and
        // marks the user with startDoublePoint 1.
        waitUntil("countdown") { tab.text(R.id.tv_start_double).matches(Regex("09:5\\d")) }
        assertEquals(1, UserInfoManager.getUserInfo(Utils.app).startDoublePoint)
    }

    @Test
    fun newUserWithdrawCountdownRowOpensWithdraw() {
        TestSupport.login()
        val tab = walkTab()
        // A fresh login counts as a new user, so the withdraw countdown row shows the mm:ss still
        // to wait.
        assertEquals(View.VISIBLE, tab.findViewById<View>(R.id.rl_timer).visibility)
        waitUntil("countdown") { tab.text(R.id.tv_timer).matches(Regex("新用户\\d\\d:\\d\\d后可提现0.3元")) }
        tap(tab.findViewById(R.id.rl_timer))
        assertEquals(WithDrawActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun cardsOpenTheirScreensAndTabs() {
        TestSupport.login()
        val tab = walkTab()
        val screens = mapOf(R.id.rl_card_idiom to IdiomActivity::class, R.id.rl_card_gua to GuaGuaActivity::class, R.id.rl_card_sign to ClockInActivity::class)
        screens.forEach { (id, screen) ->
            tap(tab.findViewById(id))
            // Each card starts its own screen.
            assertEquals(screen.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        }
        val pager = main.findViewById<ViewPager2>(R.id.view_pager)
        tap(tab.findViewById(R.id.rl_card_sport))
        // The sport card and the phone lottery icon start no screens; they switch the main pager
        // to pages 3 and 2.
        assertEquals(3, pager.currentItem)
        tap(tab.findViewById(R.id.iv_phone_lottery))
        assertEquals(2, pager.currentItem)
        val idiom = launch(IdiomActivity::class.java).get()
        // The idiom screen's back arrow finishes it.
        tap(idiom.findViewById(R.id.iv_back))
        assertTrue(idiom.isFinishing)
    }

    @Test
    fun sportRecordShowsTodaysFigures() {
        StepRepository.saveTodaySteps(Utils.app, 10000)
        val screen = launch(SportRecordActivity::class.java).get()
        val root = screen.findViewById<ViewGroup>(android.R.id.content)
        // 10000 steps show as 6.00 km, which is 0.6 m a step, and as 01:40 of walking, which is
        // 100 steps a minute, along with 333 kcal.
        assertEquals(listOf("6.00公里", "01", "40", "333千卡"),
            listOf(R.id.tv_distance, R.id.tv_hour, R.id.tv_minute, R.id.tv_calories).map { root.text(it) })
    }
}
