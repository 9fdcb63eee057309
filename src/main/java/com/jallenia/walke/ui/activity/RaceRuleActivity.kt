/*
 * Shows the race rules layout with a back icon that closes the screen, and loads no data.
 */
package com.jallenia.walke.ui.activity

import android.view.View
import android.widget.ImageView

import com.speed.walker.R

import unnamed.ActivityRaceRuleBinding
import unnamed.BaseActivity
import unnamed.BaseViewModel

class RaceRuleActivity : BaseActivity<BaseViewModel<*>, ActivityRaceRuleBinding>() {

    override fun getLayoutId(): Int {
        return R.layout.activity_race_rule
    }

    override fun initData() {
    }

    override fun initView() {
        val backIcon = findViewById<ImageView>(R.id.iv_back)
        backIcon.setOnClickListener { v -> onBackClick(v) }
    }

    /**
     * The clicked view is not used; the handler only finishes the activity.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun onBackClick(view: View) {
        finish()
    }
}
