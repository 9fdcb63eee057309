/*
 * Collects feedback text from a single input. The back icon finishes the screen. Submit reads the
 * input: an empty input shows a toast asking the user to fill it in, and any other text shows a
 * thank-you toast and finishes. The views are looked up by id in initView.
 */
package com.jallenia.walke.ui.activity

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import com.speed.walker.R
import unnamed.ActivityFeedbackBinding
import unnamed.BaseActivity
import unnamed.BaseViewModel
import unnamed.ToastUtils

class FeedBackActivity : BaseActivity<BaseViewModel<*>, ActivityFeedbackBinding>() {
    private lateinit var backButton: ImageView
    private lateinit var feedbackInput: EditText
    private lateinit var submitLayout: RelativeLayout

    override fun getLayoutId() = R.layout.activity_feedback

    override fun initData() = Unit

    override fun initView() {
        setContentView(R.layout.activity_feedback)
        backButton = findViewById(R.id.iv_back)
        feedbackInput = findViewById(R.id.et)
        submitLayout = findViewById(R.id.rl_submit)
        // Method references adapt the View-taking helpers to click listeners.
        backButton.setOnClickListener(::closeOnBack)
        submitLayout.setOnClickListener(::submitFeedback)
    }

    private fun closeOnBack(view: View) = finish()

    private fun submitFeedback(view: View) {
        val feedbackText = feedbackInput.text.toString()
        // Only an empty string is rejected; whitespace-only text passes and closes the screen.
        if (feedbackText.isEmpty()) {
            ToastUtils.show("还没有填写哦")
        } else {
            ToastUtils.show("感谢您的反馈")
            finish()
        }
    }
}
