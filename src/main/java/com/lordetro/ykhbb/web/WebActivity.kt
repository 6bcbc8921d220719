package com.lordetro.ykhbb.web

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.helper.core.SpUtils
import app.helper.core.StatusBarHelper
import com.lordetro.ykhbb.base.BaseActivity
import com.zs.weather.season.R

/**
 * 网页: "title" 为标题, "url" 为网址或保存协议链接的偏好键 (如 "privacy_agreement", 由启动页保存)
 */
open class WebActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_web

    override fun initViews(savedInstanceState: Bundle?) {
        StatusBarHelper.addStatusBarPadding(this, findViewById<RelativeLayout>(R.id.rl_top))
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra("title")
        // A missing url extra becomes empty and therefore goes to the preference lookup.
        val url = intent.getStringExtra("url").orEmpty()
        val webView = findViewById<WebView>(R.id.web_view)
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.webViewClient = WebViewClient()
        // An extra starting with "http" is loaded as is. Anything else is a preference key whose
        // saved link is loaded, or an empty string if nothing is saved.
        webView.loadUrl(if (url.startsWith("http")) url else SpUtils.getString(url).orEmpty())
    }

    override fun initListeners() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }
}

/** 带页面类型 ("type") 打开的网页 */
class WebTypeActivity : WebActivity()
