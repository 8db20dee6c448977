/*
 * Drives the detail page's WebView. SSL errors cancel the load, every link goes to the activity's
 * openUrl, and load errors clear pageLoaded and show the loading view. When a page finishes, it
 * passes the font size, app name and token to the page's scripts. Only when pageLoaded is still
 * set does it reveal the page and update the comment count. The retry listener sets that same flag
 * before a load.
 */
package com.veldania.souyue.circle.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.JsonObject;
import com.tuita.sdk.ShareSdk;
import com.veldania.souyue.net.FontConfig;
import com.veldania.souyue.utils.UserManager;

import network.RequestManager;

final class DetailWebViewClient extends WebViewClient {
    final DetailActivity detail;

    DetailWebViewClient(DetailActivity activity) {
        this.detail = activity;
    }

    @Override
    public final void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // Cancelling the handler stops the load whenever the certificate check fails.
        sslErrorHandler.cancel();
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        if (this.detail.webView != null) {
            // Calls the page's changeFontSize script with the current size from FontConfig.
            this.detail.webView.loadUrl("javascript:changeFontSize(" + FontConfig.getFontSize() + ")");
            this.detail.webView.getSettings().setBlockNetworkImage(false);
            // After onReceivedError has cleared the flag, this block is skipped and a failed page
            // stays behind the loading view.
            if (this.detail.pageLoaded) {
                this.detail.loadingView.hide();
                this.detail.webView.setVisibility(View.VISIBLE);
                // Both heights switch to wrap-content so the views grow to the page's full length.
                this.detail.webView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                this.detail.contentContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                this.detail.progressBar.hide();
                this.detail.refreshButton.setEnabled(true);
                this.detail.pullView.setComplete(true);
                this.detail.pullView.setVisibility(View.VISIBLE);
                // Runs only when scrollPos is 0; posting defers the scroll until after the current
                // layout pass.
                if (this.detail.scrollPos == 0) {
                    this.detail.webView.post(new Runnable() {
                        @Override
                        public final void run() {
                            DetailActivity.scrollToTop(DetailWebViewClient.this.detail);
                        }
                    });
                }
                this.detail.webView.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        DetailActivity.updateCommentCount(DetailWebViewClient.this.detail);
                    }
                }, 200);
                RequestManager.getInstance().logEvent("8");
            }
            // Runs for every finished page, loaded or not; the JSON object's text, such as
            // {"appname":"...","token":"..."}, becomes the argument of handlerStatusEvent.
            JsonObject param = new JsonObject();
            param.addProperty("appname", ShareSdk.getAppName(this.detail));
            param.addProperty("token", UserManager.getInstance().getToken());
            this.detail.webView.loadUrl("javascript:handlerStatusEvent(" + param + ")");
        }
    }

    @Override
    @SuppressLint({"NewApi"})
    public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public final void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true keeps the WebView from navigating by itself.
        this.detail.openUrl(url);
        return true;
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        this.detail.pageLoaded = false;
        this.detail.loadingView.show();
        super.onReceivedError(view, errorCode, description, failingUrl);
    }
}
