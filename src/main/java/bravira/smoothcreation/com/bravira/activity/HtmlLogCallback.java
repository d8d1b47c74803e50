/*
 * Receives the string result of a WebView JavaScript evaluation and writes it to the app log under
 * an HTML contents tag, through one shared instance.
 */
package bravira.smoothcreation.com.bravira.activity;

import android.webkit.ValueCallback;

import bravira.smoothcreation.com.bravira.helpers.AppUtils;

// Logs the HTML returned by the page script
final class HtmlLogCallback<T> implements ValueCallback<String> {
    public static final HtmlLogCallback INSTANCE = new HtmlLogCallback();

    @Override
    public final void onReceiveValue(String html) {
        AppUtils.Companion.log("HTML CONTENTS-->", html);
    }
}
