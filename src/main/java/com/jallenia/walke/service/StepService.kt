/*
 * Runs in the foreground, turning the boot-relative step counter into today's count and saving it
 * through StepRepository on each sensor event. The baseline and its day live in SpUtil, so the
 * count survives restarts of the service. Bound clients ask for the saved count over a Messenger
 * that is handled on the main thread.
 */
package com.jallenia.walke.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import androidx.core.app.NotificationCompat
import com.speed.walker.R
import unnamed.DateUtil
import unnamed.SpUtil
import unnamed.StepRepository

/**
 * Counts today's steps from the step-counter sensor into StepRepository. Clients send what=0 with
 * replyTo and get what=1 with the int "steps".
 */
class StepService : Service(), SensorEventListener {
    private lateinit var sensorManager: SensorManager

    /**
     * Answers only what=0. With no replyTo nothing is sent, and a client that has gone away is
     * ignored.
     */
    private val messenger = Messenger(Handler(Looper.getMainLooper()) { msg ->
        if (msg.what == 0) {
            val reply = Message.obtain(null, 1)
            reply.data = Bundle().apply { putInt("steps", StepRepository.getTodaySteps(this@StepService)) }
            try {
                msg.replyTo?.send(reply)
            } catch (e: RemoteException) {
            }
        }
        true
    })

    override fun onCreate() {
        super.onCreate()
        sensorManager = getSystemService(SENSOR_SERVICE) as SensorManager
        // Without a step counter nothing is registered, so this service never updates the saved
        // count.
        sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER)?.let {
            sensorManager.registerListener(this, it, SensorManager.SENSOR_DELAY_NORMAL)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android 8 and later need the channel to exist before the notification is posted.
            val channel = NotificationChannel(CHANNEL, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW)
            getSystemService(NotificationManager::class.java).createNotificationChannel(channel)
        }
        val notification = NotificationCompat.Builder(this, CHANNEL)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(getString(R.string.app_name))
            .setContentText("正在记录今日步数")
            .setOngoing(true)
            .build()
        startForeground(1, notification)
        return START_STICKY
    }

    override fun onBind(intent: Intent): IBinder = messenger.binder

    override fun onDestroy() {
        sensorManager.unregisterListener(this)
        super.onDestroy()
    }

    /**
     * The counter counts from boot. Today's steps are the counter minus a baseline: the first
     * reading of a day sets it, and after a reboot (the counter fell) it moves so today's count goes on.
     */
    override fun onSensorChanged(event: SensorEvent) {
        val counter = event.values[0].toInt()
        val today = DateUtil.todayKey()
        var base = SpUtil.get(KEY_BASE, 0) as Int
        // A day other than today, or no saved day yet, starts afresh: counter 5000 gives base
        // 5000, and a later reading of 5300 saves 300.
        if (SpUtil.get(KEY_DAY, "") != today) {
            base = counter
        } else if (counter < base) {
            // After a reboot the counter restarts low. Counter 40 with base 5000 and 300 saved
            // gives base 40 - 300 = -260, so 40 - (-260) keeps 300.
            base = counter - StepRepository.getTodaySteps(this)
        }
        // Both keys are written on every event, so the next event compares against this baseline.
        SpUtil.put(KEY_DAY, today)
        SpUtil.put(KEY_BASE, base)
        StepRepository.saveTodaySteps(this, counter - base)
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    private companion object {
        const val CHANNEL = "step"
        const val KEY_DAY = "step_base_day"
        const val KEY_BASE = "step_base"
    }
}
