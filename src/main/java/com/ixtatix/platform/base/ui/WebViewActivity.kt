/*
 * Builds its view in code: a toolbar above a WebView that takes the remaining height. The "title"
 * extra goes to initToolBar and the toolbar's navigation button finishes the activity. The WebView
 * is given a plain WebViewClient and loads the "url" extra.
 */
package com.ixtatix.platform.base.ui

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import com.ixtatix.platform.base.libcommon.R

/**
 * A web page (route /hybrid/webPage) under a toolbar: extras "url" (the page) and "title".
 */
class WebViewActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val toolbar = Toolbar(this).apply { setBackgroundResource(R.color.web_toolbar) }
        val webView = WebView(this).apply { webViewClient = WebViewClient() }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(toolbar, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            // Height 0 with weight 1 gives the WebView all the height the toolbar leaves.
            addView(webView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        })
        initToolBar(toolbar, intent.getStringExtra("title"))
        toolbar.setNavigationOnClickListener { finish() }
        // Without a "url" extra nothing is loaded and the page stays blank.
        intent.getStringExtra("url")?.let { webView.loadUrl(it) }
    }
}
