/*
 * Shows a web page, given by the "url" extra, in a WebView with JavaScript on and zoom off.
 * UrlOverrideClient catches links that start with "shopapp" and opens native screens for them.
 * TitleChromeClient sets the toolbar title from the "name" extra, or otherwise from the page. Both
 * the back key and the toolbar navigation go back in WebView history first, and they finish the
 * activity only when there is no history left.
 */
package com.brinonia.distribution.activity.mine

import android.annotation.TargetApi
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.brinonia.distribution.R
import com.brinonia.distribution.activity.home.HomeActivity
import com.brinonia.distribution.activity.product.ProductDetailActivity
import app.util.AppHolder
import app.base.BaseActivity
import app.base.BaseActivity.ToolbarMode

class H5Activity : BaseActivity() {
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initLayout(R.layout.activity_h5, ToolbarMode.DEFAULT)
        //加载网页
        (findViewById<View>(R.id.wv_h5) as WebView).loadUrl(intent.getStringExtra("url"))
        //支持javascript
        (findViewById<View>(R.id.wv_h5) as WebView).settings.javaScriptEnabled = true
        // 关闭缩放
        (findViewById<View>(R.id.wv_h5) as WebView).settings.setSupportZoom(false)
        // 不使用内置缩放控件
        (findViewById<View>(R.id.wv_h5) as WebView).settings.builtInZoomControls = false
        // 显示缩放控件
        (findViewById<View>(R.id.wv_h5) as WebView).settings.displayZoomControls = true
        (findViewById<View>(R.id.wv_h5) as WebView).webViewClient = UrlOverrideClient()
        (findViewById<View>(R.id.wv_h5) as WebView).webChromeClient = TitleChromeClient()
        setNavigationClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Follows the same rule as onKeyDown: go back in history first, then finish.
                if ((findViewById<View>(R.id.wv_h5) as WebView).canGoBack()) {
                    (findViewById<View>(R.id.wv_h5) as WebView).goBack()
                } else {
                    finish()
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        (findViewById<View>(R.id.wv_h5) as WebView).destroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The key is consumed only when there is history to go back to; otherwise the default
        // handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && (findViewById<View>(R.id.wv_h5) as WebView).canGoBack()) {
            (findViewById<View>(R.id.wv_h5) as WebView).goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    internal inner class UrlOverrideClient : WebViewClient() {
        /**
         * Matched as a plain prefix, so any URL that starts with these letters is caught.
         */
        private val scheme: String = "shopapp"
        /**
         * Returns true only for "shopapp" URLs, which open a screen here; other links load in the
         * WebView.
         */
        fun handleEdsUrl(view: WebView, url: String): Boolean {
            if (url.startsWith(scheme)) {
                val intent = Intent()
                // A shopapp URL that matches none of these paths starts nothing.
                if (url.contains("shopapp://app.shop.example/MyHome")) {
                    intent.setClass(activity, HomeActivity::class.java)
                    intent.putExtra("showFragmentType", "homeFragment")
                } else if (url.contains("shopapp://app.shop.example/product/detail")) {
                    intent.setClass(activity, ProductDetailActivity::class.java)
                    // If productId is absent, getQueryParameter gives null and the extra is null.
                    intent.putExtra("product_id", Uri.parse(url).getQueryParameter("productId"))
                } else if (url.contains("shopapp://app.shop.example/cart")) {
                    intent.setClass(activity, HomeActivity::class.java)
                    // The cart and MyHome paths both open HomeActivity and differ only in
                    // showFragmentType.
                    intent.putExtra("showFragmentType", "purchaseFragment")
                }
                // component stays null when no path matched, so no activity starts.
                if (intent.component != null) startActivity(intent)
            }
            // Returns true for every shopapp URL, matched or not, so the WebView never tries to
            // load one.
            return url.startsWith(scheme)
        }

        /**
         * This form is used before API 24 and the WebResourceRequest form from API 24 on; both
         * route to handleEdsUrl, which decides whether loading is blocked.
         */
        override fun shouldOverrideUrlLoading(
            view: WebView,
            url: String
        ): Boolean {
            return handleEdsUrl(view, url)
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        override fun shouldOverrideUrlLoading(view: WebView,
                                              request: WebResourceRequest?
        ): Boolean {
            // With a null request this gives the string "null", for which handleEdsUrl returns
            // false.
            val url = request?.url.toString()
            return handleEdsUrl(view, url)
        }
    }

    internal inner class TitleChromeClient : WebChromeClient() {
        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            // When AppHolder.isEmpty does not report the "name" extra as empty, that extra takes
            // precedence over every page title received.
            if (!AppHolder.isEmpty(intent.getStringExtra("name"))) {
                setToolbarTitle(intent.getStringExtra("name"), true)
            } else {
                setToolbarTitle(title, true)
            }
        }
    }
}
