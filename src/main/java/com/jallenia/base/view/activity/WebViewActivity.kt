/*
 * Loads one web page whose address comes in the launching intent and copies the page's own title
 * into the header. The header's back icon finishes the activity rather than stepping back through
 * page history.
 */
package com.jallenia.base.view.activity

import android.annotation.SuppressLint
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.speed.walker.R
import unnamed.BaseActivity
import unnamed.BaseViewModel

/** Shows the page of the "url" extra (privacy policy, service terms, ...); back closes it. */
class WebViewActivity : BaseActivity<BaseViewModel<*>, ViewDataBinding?>() {
    override fun getLayoutId(): Int = R.layout.activity_webview

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        val title = findViewById<TextView>(R.id.tv_title)
        val webView = findViewById<WebView>(R.id.web_view)
        // Script and DOM storage are switched on so that pages relying on them render.
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // A plain client keeps link clicks inside this view instead of sending them to an outside
        // browser.
        webView.webViewClient = WebViewClient()
        webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView, t: String?) {
                title.text = t
            }
        }
        webView.loadUrl(intent.getStringExtra("url") ?: "")
    }
}
