/*
 * Shows a walking summary and a weekly step chart, with an optional feed ad. loadData clears and
 * refills stepDataList from StepRepository history. It then fills the summary from today's step
 * count and builds the chart from that list. Every summary figure comes from the same steps × 0.6
 * product, read as metres for distance and as seconds for time.
 */
package com.jallenia.walke.ui.activity

import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.jallenia.base.data.bean.StepDataBean
import com.speed.walker.R
import unnamed.ActivitySportRecordBinding
import unnamed.AppConfig
import unnamed.BaseActivity
import unnamed.BaseViewModel
import unnamed.DateUtil
import unnamed.StepRepository
import unnamed.Utils

class SportRecordActivity : BaseActivity<BaseViewModel<*>, ActivitySportRecordBinding>() {
    private val stepDataList = arrayListOf<StepDataBean>()
    private var adContainer: LinearLayout? = null
    override fun getLayoutId(): Int = R.layout.activity_sport_record
    override fun initView() {
        adContainer = findViewById(R.id.ll_ad_content)
        // When ads are disabled the container is hidden and no feed ad is requested.
        if (AppConfig.isAdEnabled()) {
            showFeedAd(adContainer)
            adContainer!!.visibility = View.VISIBLE
        } else {
            adContainer!!.visibility = View.GONE
        }
        mDataBinding.ivBack.setOnClickListener(::finishOnClick)
    }

    override fun initData() {

    }

    private fun finishOnClick(view: View) {
        finish()
    }

    override fun loadData() {
        // Clearing first stops repeated loads from stacking duplicate history entries.
        stepDataList.clear()
        val data = StepRepository.getHistoryDataList(Utils.app)
        stepDataList.addAll(data)
        updateSummary(StepRepository.getTodaySteps(Utils.app))
        updateChart()
    }

    private fun updateChart() {
        val listData = mutableListOf<Int>()
        val dates = DateUtil.getWeekDates()
        // Each week date adds one value per history record whose curDate equals it, or a single 0
        // when none does, so days without data still get a chart slot.
        dates.forEach { dateKey ->
            var hasKey = false
            stepDataList.forEach { stepData ->
                if (stepData.curDate == dateKey) {
                    hasKey = true
                    listData.add(stepData.steps)
                }
            }
            if (!hasKey) {
                listData.add(0)
            }
        }
        var max = 0
        // min starts at 0, so it stays 0 unless some step count is negative.
        var min = 0
        listData.forEach {
            if (max < it) {
                max = it
            }
            if (min > it) {
                min = it
            }
        }
        val yLabels = mDataBinding.scrollChart.getYLabels(max.toString(), min.toString())
        mDataBinding.scrollChart.setData(dates.toTypedArray(), yLabels, listData.toIntArray())
    }

    private fun updateSummary(steps: Int) {
        val distanceText = formatDistance(steps) + "公里"
        // The last two characters, the unit, get the 11dp span; 10000 steps gives 6000 metres,
        // formatted as 6.00 followed by the unit.
        setSpannableText(mDataBinding.tvDistance, distanceText, 11, distanceText.length - 2, distanceText.length)
        mDataBinding.tvHour.text = formatHours(steps)
        mDataBinding.tvMinute.text = formatMinutes(steps)
        val caloriesText = formatCalories(steps) + "千卡"
        setSpannableText(mDataBinding.tvCalories, caloriesText, 11, caloriesText.length - 2, caloriesText.length)
    }

    private fun formatHours(steps: Int): String {
        // 10000 steps gives 6000 seconds, which is 1.67 hours, truncated to 1 and padded to "01".
        val hours = (steps * 0.6 / 60 / 60).toInt()
        return if (hours < 10) "0$hours" else "$hours"
    }

    private fun formatMinutes(steps: Int): String {
        // Takes the minutes left over after whole hours: 10000 steps gives 100 minutes, and 100 %
        // 60 = 40.
        val minutes = (steps * 0.6 / 60 % 60).toInt()
        return if (minutes < 10) "0$minutes" else "$minutes"
    }

    private fun formatDistance(steps: Int): String {
        return String.format("%.2f", steps * 0.6 / 1000)
    }

    private fun formatCalories(steps: Int): String {
        val minutes = steps * 0.6 / 60
        // 10000 steps gives 100 minutes, and 100 * 200 / 60 truncates to 333.
        return "" + (minutes * 200 / 60).toInt()
    }

    private fun setSpannableText(tv: TextView?, text: String, size: Int, start: Int, end: Int) {
        val spannable = SpannableString(text)
        // The size is in dp because the second span argument is true, and the span covers start up
        // to but not including end.
        spannable.setSpan(AbsoluteSizeSpan(size, true), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        tv?.text = spannable
    }
}
