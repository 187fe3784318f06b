package com.galbeto.core.ui.webview;

/**
 * Runs JavaScript in the app's web view; the web screen hands it to the web app's methods.
 */
public interface WebViewListener {
    void evaluateJavascript(String script);
}
