package com.hp.eliteearbuds.ui.common.fragment

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import com.hp.eliteearbuds.R
import com.hp.eliteearbuds.util.FragmentUtilsKt

/**
 * Shows a web page inside the app. The page address and the title are string resource ids read
 * from the arguments; getDefaultArgs gives the user manual.
 */
class WebViewFragment : Fragment(R.layout.fragment_web_view) {

    companion object {
        const val ARG_URL_RES = "url_res"
        const val ARG_TITLE_RES = "title_res"

        fun getDefaultArgs(): Bundle {
            val args = Bundle()
            args.putInt(ARG_URL_RES, R.string.user_manual_url)
            args.putInt(ARG_TITLE_RES, R.string.my_buds_learn_option_iq_buds_user_manual)
            return args
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = arguments ?: getDefaultArgs()
        val webView = view.findViewById<WebView>(R.id.webView) ?: return
        // Links stay inside this view instead of opening a browser.
        webView.webViewClient = WebViewClient()
        webView.loadUrl(getString(args.getInt(ARG_URL_RES, R.string.user_manual_url)))
        FragmentUtilsKt.setTitle(this, args.getInt(ARG_TITLE_RES, R.string.my_buds_learn_option_iq_buds_user_manual))
    }
}
