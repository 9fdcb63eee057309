/*
 * Robolectric tests of the race tab and RaceActivity: automatic enrollment, switching targets, the
 * red-packet switch, and the rules for claiming yesterday's reward. setUp logs in so that
 * enrollment and claims run as a user. tearDown restores the server clock and turns the red-packet
 * switch back on for both WalkerServer and AppConfig, since redPacketPanelsFollowServerSwitch
 * turns it off. Enrollment for yesterday is made by moving the server clock back, joining, and
 * then restoring the clock.
 */
package com.jallenia.walke

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jallenia.walke.TestSupport.launch
import com.jallenia.walke.TestSupport.points
import com.jallenia.walke.TestSupport.text
import com.jallenia.walke.TestSupport.tap
import com.jallenia.walke.TestSupport.toastText
import com.jallenia.walke.TestSupport.waitUntil
import com.jallenia.walke.ui.activity.RaceActivity
import com.jallenia.walke.ui.activity.RaceRuleActivity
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
import org.robolectric.shadows.ShadowToast
import unnamed.AppConfig
import unnamed.ConfigLoader
import unnamed.DateUtil
import unnamed.EncryptUtil
import unnamed.RacePresenter
import unnamed.StepRepository
import unnamed.UserInfoManager
import unnamed.Utils
import walker.server.WalkerServer
import java.time.Clock
import java.time.Duration
import kotlin.math.pow

@RunWith(RobolectricTestRunner::class)
class RaceTest {
    @Before
    fun setUp() {
        TestSupport.startServer()
        TestSupport.login()
    }

    @After
    fun tearDown() {
        WalkerServer.stop()
        WalkerServer.clock = Clock.systemDefaultZone()
        // Both switches are reset, because the server's and the client's copies are separate.
        WalkerServer.redBag = true
        AppConfig.redBag = true
    }

    private fun gone(view: View, id: Int) = view.findViewById<View>(id).visibility == View.GONE

    /** Enrolls for yesterday's race: the server's clock is put two days back for the join. */
    private fun enrolledYesterday(target: Int) {
        // A join enrolls for the following day, so joining with the clock two days back enrolls
        // for yesterday.
        WalkerServer.clock = Clock.offset(Clock.systemDefaultZone(), Duration.ofDays(-2))
        var done = false
        RacePresenter().joinRace(null, hashMapOf("stepNumber" to target)) { done = true }
        waitUntil("join") { done }
        // Restored before returning, so later calls see the real day.
        WalkerServer.clock = Clock.systemDefaultZone()
    }

    @Test
    fun raceTabEnrollsSwitchesTargetsAndShowsPools() {
        val main = launch(MainActivity::class.java).get()
        val walk = main.supportFragmentManager.findFragmentByTag("f0")!!.requireView()
        tap(walk.findViewById(R.id.rl_card_sport))
        val race = main.supportFragmentManager.findFragmentByTag("f3")!!.requireView()
        // Opened from the walk tab, the 1000 target enrolls for tomorrow by itself.
        waitUntil("auto enrollment") { gone(race, R.id.rl_free_enroll) }
        // Expected pool for the 1000 target: 0.1 × 86400 + 0.2 × 61400 = 8640 + 12280 = 20920,
        // multiplied by 1.02 to the power of yesterday's steps, which gives 20920 when that count
        // is 0.
        val pool = (0.1 * 86400 + 0.2 * (86400 - 25000)) * 1.02.pow(DateUtil.yesterdayWalkStepNumber())
        assertEquals(pool.toInt().toString(), race.text(R.id.tv_before_join_num))
        assertTrue(race.text(R.id.tv_race_after_day_des).startsWith("达到1000步即可瓜分红包"))
        tap(race.findViewById(R.id.tv_3000))
        // The enroll button returns because the 3000 target is not yet joined.
        waitUntil("3000 loaded") { !gone(race, R.id.rl_free_enroll) }
        assertTrue(race.findViewById<View>(R.id.tv_3000).isSelected)
        // The 3000 pool is 83% of the truncated 1000 pool, truncated again: 20920 × 0.83 =
        // 17363.6, shown as 17363.
        assertEquals((pool.toInt() * 0.83).toInt().toString(), race.text(R.id.tv_before_join_num))
        tap(race.findViewById(R.id.rl_free_enroll))
        waitUntil("enrolled") { gone(race, R.id.rl_free_enroll) }
        tap(race.findViewById(R.id.iv_rule))
        // The rule icon starts RaceRuleActivity, read from the next started intent.
        assertEquals(RaceRuleActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun redPacketPanelsFollowServerSwitch() {
        WalkerServer.redBag = false
        // The config is reloaded and seen by the client before the screen is launched, so the
        // screen builds with the switch already off.
        ConfigLoader.reload()
        waitUntil("config") { !AppConfig.isRedBag() }
        val screen = launch(RaceActivity::class.java).get().window.decorView
        assertTrue(gone(screen, R.id.ll_gold) && gone(screen, R.id.rl_today) && gone(screen, R.id.tv_race_after_day_des))
    }

    @Test
    fun rewardShowsForYesterdaysEntrantWhoReachedTargetAndPays() {
        enrolledYesterday(1000)
        // 1500 steps stored under today's key meet yesterday's 1000 target.
        StepRepository.saveTodaySteps(Utils.app, 1500)
        val main = launch(MainActivity::class.java).get()
        tap(main.findViewById<ViewGroup>(R.id.tab_container).getChildAt(3))
        val race = main.supportFragmentManager.findFragmentByTag("f3")!!.requireView()
        waitUntil("reward button") { !gone(race, R.id.tv_get_reward) }
        // The payment is what the tab shows as the estimated income (10000 gold to the yuan).
        val shown = Regex("预估收入\\+([\\d.]+)元").find(race.text(R.id.tv_race_after_day_des))!!.groupValues[1].toDouble()
        val before = points()
        tap(race.findViewById(R.id.tv_get_reward))
        waitUntil("paid") { gone(race, R.id.tv_get_reward) }
        // At 10000 points to the yuan, 0.25 shown means 2500 points paid.
        assertEquals((shown * 10000).toLong(), points() - before)
    }

    @Test
    fun claimRules() {
        val salt = UserInfoManager.getUserInfo(Utils.app).stepSalt
        // Encryption with the user's step salt must round-trip before the claim checks mean
        // anything.
        assertEquals("12345", EncryptUtil.decrypt(EncryptUtil.encrypt("12345", salt), salt))
        // Sends an encrypted step count against the 3000 target and waits for either the success
        // callback or a new toast. It returns "ok" or the latest toast text.
        fun claim(steps: Int): String? {
            val toasts = ShadowToast.shownToastCount()
            var ok = false
            RacePresenter().receiveRaceReward(null, hashMapOf("stepData" to EncryptUtil.encrypt(steps.toString(), salt), "targetStepNumber" to "3000")) { ok = true }
            waitUntil("answer") { ok || ShadowToast.shownToastCount() > toasts }
            return if (ok) "ok" else toastText()
        }
        // Without yesterday's enrollment, even 5000 steps are refused.
        assertEquals("昨日未报名", claim(5000))
        enrolledYesterday(3000)
        assertEquals("步数未达标", claim(2999))
        // Exactly 3000 meets the target, so the target is inclusive, while 2999 is one step short.
        assertEquals("ok", claim(3000))
        // A second claim of the same reward is refused.
        assertEquals("奖励已领取", claim(3000))
    }

    @Test
    fun raceActivityEnrollsByItselfAndOpensRules() {
        val activity = launch(RaceActivity::class.java).get()
        val screen = activity.window.decorView
        // Opened directly, the activity also enrolls by itself, as the race tab does.
        waitUntil("auto enrollment") { gone(screen, R.id.rl_free_enroll) }
        tap(screen.findViewById(R.id.tv_8000))
        // 8000 is not joined, so the enroll button shows again.
        waitUntil("8000 not enrolled") { !gone(screen, R.id.rl_free_enroll) }
        tap(screen.findViewById(R.id.rl_free_enroll))
        waitUntil("enrolled") { gone(screen, R.id.rl_free_enroll) }
        tap(screen.findViewById(R.id.iv_rule))
        assertEquals(RaceRuleActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        val rules = launch(RaceRuleActivity::class.java).get()
        tap(rules.findViewById(R.id.iv_back))
        // The back icon finishes the rules screen.
        assertTrue(rules.isFinishing)
    }
}
