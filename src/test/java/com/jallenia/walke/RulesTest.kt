/*
 * Checks small app rules under Robolectric without the server: the reward formula, click
 * debouncing, phone number validation, and how the step service turns raw step-counter readings
 * into today's total. Each test calls the app code directly and compares its results with fixed
 * expected values.
 */
package com.jallenia.walke

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.view.View
import com.jallenia.walke.service.StepService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSensor
import unnamed.PhoneUtils
import unnamed.RewardCalculator
import unnamed.StepRepository
import unnamed.Utils
import unnamed.clickWithDebounce
import java.util.concurrent.TimeUnit

/** The small rules the screens rest on. */
@RunWith(RobolectricTestRunner::class)
class RulesTest {
    @Test
    fun rewardShrinksWithPointsAndDoubles() {
        assertEquals(0L, RewardCalculator.calculateReward(0, 0, 0))
        // With a base of 100, 800000 points still pay the full 100 while 820000 pay 80; a second
        // argument of 1 doubles that to 160.
        assertEquals(100L, RewardCalculator.calculateReward(800000, 0, 100))
        assertEquals(80L, RewardCalculator.calculateReward(820000, 0, 100))
        assertEquals(160L, RewardCalculator.calculateReward(820000, 1, 100))
        assertEquals(1L, RewardCalculator.calculateReward(946500, 0, 1000))
        assertEquals(2L, RewardCalculator.calculateReward(946500, 1, 1000))
    }

    @Test
    fun tapsWithinHalfASecondCountOnce() {
        var taps = 0
        val view = View(Utils.app).apply { clickWithDebounce { taps++ } }
        view.performClick()
        view.performClick()
        assertEquals(1, taps)
        // Advancing the main looper clock by 500 ms ends the debounce window, so the third click
        // counts.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        view.performClick()
        assertEquals(2, taps)
    }

    @Test
    fun phoneNumbers() {
        assertTrue(PhoneUtils.isPhoneNumber("13800138000"))
        // Eleven digits starting with 13 pass; a 12 prefix or only ten digits fail.
        assertFalse(PhoneUtils.isPhoneNumber("12800138000"))
        assertFalse(PhoneUtils.isPhoneNumber("1380013800"))
    }

    @Test
    fun stepCountCarriesOnAfterReboot() {
        val sensors = Utils.app.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER)
        shadowOf(sensors).addSensor(counter)
        Robolectric.buildService(StepService::class.java).create()
        // Each reading is followed by a read of today's total, which gives one total per event.
        val steps = listOf(5000f, 6000f, 200f, 500f).map { value ->
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(counter).setValues(floatArrayOf(value)).build())
            StepRepository.getTodaySteps(Utils.app)
        }
        // The first reading, 5000, only sets the baseline, and 6000 adds 1000. The drop to 200 is
        // taken as a restarted counter and adds nothing, and 500 then adds 300.
        assertEquals(listOf(0, 1000, 1000, 1300), steps)
    }
}
