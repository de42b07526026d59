/*
 * Puts its own layout inside BaseActivity's container and turns off pull-to-refresh. It picks the
 * title and the extra key from "TrackKey", then loads that extra's URL. The header's back, chat
 * and support icons call finish and the base class's handlers.
 */
package com.ri.rechargeportal.presentation.webview

import android.os.Bundle
import android.webkit.WebViewClient
import com.ri.rechargeportal.R
import com.ri.rechargeportal.databinding.ActivityWebViewBinding
import com.ri.rechargeportal.presentation.base.BaseActivity

/**
 * Shows one of the portal's policy pages. "TrackKey" names the page, and the URL comes in that
 * page's own extra (TERMS_AND_CONDITION_URL, PRIVACY_POLICY_URL or CANCELLATION_URL).
 */
class WebViewActivity : BaseActivity() {

    private lateinit var binding: ActivityWebViewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWebViewBinding.inflate(layoutInflater)
        baseBinding.detailContainer.addView(binding.root)
        baseBinding.swipeToRefresh.isEnabled = false

        // A missing or unknown TrackKey falls back to the terms page and its extra.
        val (urlKey, title) = when (intent.getStringExtra("TrackKey")) {
            "Privacy" -> "PRIVACY_POLICY_URL" to R.string.privacy_policy
            "Cancellation" -> "CANCELLATION_URL" to R.string.return_and_cancellation
            else -> "TERMS_AND_CONDITION_URL" to R.string.terms_and_conditions
        }
        binding.header.tvHeaderTitle.text = getString(title)
        binding.header.ivBack.setOnClickListener { finish() }
        binding.header.ivWhatsappIcon.setOnClickListener { onClickWhatsApp() }
        binding.header.flSupport.setOnClickListener { openSupportDialog() }

        // With a WebViewClient set, links tapped in the page load inside this WebView instead of
        // being handed to another app.
        binding.webView.webViewClient = WebViewClient()
        // If that extra is absent, nothing is loaded and the page stays blank.
        intent.getStringExtra(urlKey)?.let { binding.webView.loadUrl(it) }
    }
}
