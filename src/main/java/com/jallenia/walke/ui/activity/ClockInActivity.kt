/*
 * Shows the clock-in screen for a morning (type 1) or night (type 2) slot. Each resume asks
 * ClockInPresenter for a ClockInInfoBean, stores it and renders it. When access is 1 the button
 * clocks in and then reloads; otherwise a one-second Timer counts the bean's timeSlot down on
 * screen and reloads once it drops below zero. The timer and its task are shared fields, so each
 * render and onDestroy cancel them first, leaving at most one countdown running.
 */
package com.jallenia.walke.ui.activity

import android.annotation.SuppressLint
import android.view.View
import com.jallenia.base.data.bean.ClockInInfoBean
import com.speed.walker.R
import java.util.Timer
import java.util.TimerTask
import unnamed.ActivityClockInBinding
import unnamed.BaseActivity
import unnamed.BaseViewModel
import unnamed.ClockInPresenter
import unnamed.RewardCalculator
import unnamed.StatsHelper
import unnamed.UserInfoManager
import unnamed.clickWithDebounce

class ClockInActivity : BaseActivity<BaseViewModel<*>, ActivityClockInBinding>() {

    private lateinit var presenter: ClockInPresenter
    /**
     * Latest info from the presenter; while null, the button does nothing and rendering is
     * skipped.
     */
    private var clockInInfo: ClockInInfoBean? = null

    /**
     * The one active countdown; cancelTimers sets both fields back to null so a new one can be
     * scheduled.
     */
    private var tickTask: TimerTask? = null
    private var timer: Timer? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_clock_in
    }

    override fun initData() {
    }

    override fun initView() {
        presenter = ClockInPresenter()
        bindClickListeners()
    }

    private fun bindClickListeners() {
        mDataBinding.ivBack.clickWithDebounce {
            finish()
        }

        mDataBinding.rlButton.clickWithDebounce {
            clockInInfo?.let {
                if (it.access == 1) {
                    // The presenter's callback triggers a fresh load, so the screen redraws for
                    // the new state.
                    presenter.clockIn(this) { loadClockInInfo() }
                }
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        cancelTimers()
    }

    override fun onResume() {
        super.onResume()
        // Loading on every resume rather than once keeps the state current after returning from
        // other screens.
        loadClockInInfo()
    }

    private fun cancelTimers() {
        tickTask?.cancel()
        timer?.cancel()
        tickTask = null
        timer = null
    }

    private fun loadClockInInfo() {
        presenter.getClockInInfo(this@ClockInActivity) { info ->
            clockInInfo = info
            renderClockInState()
        }
    }

    /**
     * Splits seconds into zero-padded hh:mm:ss, e.g. 3725 gives 01:02:05; hours are not wrapped,
     * so 90000 gives 25:00:00.
     */
    private fun formatDuration(totalSeconds: Int): String {
        val hours = (totalSeconds / 3600).toString()
        val minutes = ((totalSeconds / 60) % 60).toString()
        val seconds = (totalSeconds % 60).toString()

        return (if (hours.length == 1) "0$hours" else hours) + ":" +
                (if (minutes.length == 1) "0$minutes" else minutes) + ":" +
                (if (seconds.length == 1) "0$seconds" else seconds)
    }

    @SuppressLint("SetTextI18n")
    private fun renderClockInState() {
        val info = clockInInfo ?: return
        // A reload can come from onResume or from the countdown itself, so the previous timer is
        // stopped first; otherwise two would tick together.
        cancelTimers()
        mDataBinding.contentLayout.visibility = View.VISIBLE

        // Type values other than 1 and 2 leave titles, images and colours as they were last set.
        when (info.currentClockInType) {
            2 -> {
                // isOvertime 0 selects the regular window; any other value selects the make-up
                // window.
                if (info.isOvertime == 0) {
                    mDataBinding.tvTitle.text = "早睡打卡"
                    mDataBinding.tvTimeRange.text = "早睡打卡 " + "20:00-23:00"
                } else {
                    mDataBinding.tvTitle.text = "早睡补卡"
                    mDataBinding.tvTimeRange.text = "早睡补卡 " + "23:00-06:00"
                }
                mDataBinding.ivClockInImage.setImageResource(R.drawable.img_clockin_night)
                mDataBinding.tvTimeRange.setTextColor(resources.getColor(R.color.cc3ccee))
                mDataBinding.contentLayout.setBackgroundResource(R.color.c6786A6)
                mDataBinding.nightView.visibility = View.VISIBLE
                mDataBinding.morningView.visibility = View.GONE
                mDataBinding.tvGreeting.text = "再忙也要记得早睡哦"
                mDataBinding.centerLayout.setBackgroundResource(R.drawable.bg_clockin_center_night)
                mDataBinding.ivGreetingIcon.setImageResource(R.drawable.icon_clockin_goodnight)
            }

            1 -> {
                if (info.isOvertime == 0) {
                    mDataBinding.tvTitle.text = "早起打卡"
                    mDataBinding.tvTimeRange.text = "早起打卡 " + "06:00-09:00"
                } else {
                    mDataBinding.tvTitle.text = "早起补卡"
                    mDataBinding.tvTimeRange.text = "早起补卡 " + "09:00-20:00"
                }
                mDataBinding.ivClockInImage.setImageResource(R.drawable.img_clockin_morning)
                mDataBinding.tvTimeRange.setTextColor(resources.getColor(R.color.white))
                mDataBinding.contentLayout.setBackgroundResource(R.color.c9ED1DF)
                mDataBinding.nightView.visibility = View.GONE
                mDataBinding.morningView.visibility = View.VISIBLE
                mDataBinding.tvGreeting.text = "真开心又在清晨遇见你"
                mDataBinding.centerLayout.setBackgroundResource(R.drawable.bg_clockin_center_morning)
                mDataBinding.ivGreetingIcon.setImageResource(R.drawable.icon_clockin_goodmorning)
            }
        }

        mDataBinding.tvCount.text = StatsHelper.getCount().toString()
        mDataBinding.tvInfo.text = StatsHelper.getText()
        mDataBinding.tvNickname.text = UserInfoManager.getUserInfo(this).nickname

        // The user tag is only shown when UserInfoManager reports a login.
        if (UserInfoManager.isLoggedIn(this)) {
            mDataBinding.userTag.visibility = View.VISIBLE
        } else {
            mDataBinding.userTag.visibility = View.GONE
        }

        if (info.access == 1) {
            mDataBinding.clockInReadyView.visibility = View.VISIBLE
            if (info.isOvertime == 0) {
                // The coin figure comes from RewardCalculator using the user's point, the user's
                // startDoublePoint and this slot's point.
                mDataBinding.tvButton.text = "打卡+${RewardCalculator.calculateReward(UserInfoManager.getUserInfo(this).point, UserInfoManager.getUserInfo(this).startDoublePoint,info.point)}金币"
            } else {
                mDataBinding.tvButton.text = "补卡+${RewardCalculator.calculateReward(UserInfoManager.getUserInfo(this).point,UserInfoManager.getUserInfo(this).startDoublePoint,info.point)}金币"
            }
        } else {
            mDataBinding.clockInReadyView.visibility = View.GONE
            // Second Countdown Timer
            val task = object : TimerTask() {

                // Shows the remaining time and then decrements timeSlot on the bean itself, so the
                // count carries over between ticks; with timeSlot 2 the button shows 00:00:02,
                // 00:00:01, 00:00:00, then at -1 the timer stops and the info reloads.
                private fun tick(
                    bean: ClockInInfoBean,
                    activity: ClockInActivity
                ) {
                    // type = 2 为早睡 type = 1 为早起
                    if (bean.currentClockInType == 2) {
                        // A night slot counts down toward the morning clock-in, and a morning slot
                        // toward the night one.
                        activity.mDataBinding.tvButton.text =
                            "距离早起打卡 " + activity.formatDuration(bean.timeSlot)
                    } else {
                        activity.mDataBinding.tvButton.text =
                            "距离早睡打卡 " + activity.formatDuration(bean.timeSlot)
                    }
                    bean.timeSlot -= 1
                    if (bean.timeSlot < 0) {
                        // Cancel the timer and load the clock-in info again
                        activity.cancelTimers()
                        activity.loadClockInInfo()
                    }
                }

                override fun run() {
                    // TimerTask runs on the Timer's background thread, so the view update is
                    // posted to the UI thread.
                    mDataBinding.tvButton.post { tick(info, this@ClockInActivity) }
                }
            }
            tickTask = task

            timer = Timer()
            // Zero delay shows the first value at once; each later tick follows after 1000 ms.
            timer?.schedule(task, 0, 1000)
        }
    }
}
