/*
 * Shows the idiom layout; its only wired behaviour is the back icon finishing the activity.
 */
package com.jallenia.walke.ui.activity

import android.view.View
import com.speed.walker.R
import unnamed.ActivityIdiomBinding
import unnamed.BaseActivity
import unnamed.BaseViewModel

class IdiomActivity : BaseActivity<BaseViewModel<*>, ActivityIdiomBinding>() {
    override fun getLayoutId() = R.layout.activity_idiom

    override fun initData() = Unit

    override fun initView() {
        mDataBinding.ivBack.setOnClickListener(::closeOnClick)
    }

    /**
     * Takes a View so it can be passed as a click-listener reference.
     */
    private fun closeOnClick(view: View) = finish()
}
