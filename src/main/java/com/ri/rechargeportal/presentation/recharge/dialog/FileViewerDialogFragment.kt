/*
 * Builds a full-screen dialog holding a WebView that loads fileLink when the dialog is created.
 */
package com.ri.rechargeportal.presentation.recharge.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.DialogFragment

/** Shows the operator's plan sheet ([fileLink], a web page or document URL) full screen. */
class FileViewerDialogFragment(private val fileLink: String = "") : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val webView = WebView(requireContext()).apply {
            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // it to a browser app.
            webViewClient = WebViewClient()
            settings.javaScriptEnabled = true
            loadUrl(fileLink)
        }
        return Dialog(requireContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen).apply {
            setContentView(webView)
            // Sets match-parent size after setContentView so the window fills the screen.
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }
}
