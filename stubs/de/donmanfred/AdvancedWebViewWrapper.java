// Stand-in for the AdvancedWebView library's B4A wrapper: drives a plain android.webkit.WebView.
package de.donmanfred;

import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ViewWrapper;

public class AdvancedWebViewWrapper extends ViewWrapper<WebView> {
    static final String DESKTOP_USER_AGENT =
            "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0 Safari/537.36";

    // a finished page raises eventName_onpagefinished(url)
    @Override
    public void innerInitialize(BA ba, String eventName, boolean keepOldObject) {
        super.innerInitialize(ba, eventName, keepOldObject);
        getObject().setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                ba.raiseEvent(AdvancedWebViewWrapper.this, eventName + "_onpagefinished", url);
            }
        });
    }

    public void loadUrl(String url) {
        getObject().loadUrl(url);
    }

    public void setCookiesEnabled(boolean enabled) {
        CookieManager.getInstance().setAcceptCookie(enabled);
    }

    public void setThirdPartyCookiesEnabled(boolean enabled) {
        CookieManager.getInstance().setAcceptThirdPartyCookies(getObject(), enabled);
    }

    /**
     * Here only the WebSettings flag changes. When enabling, AdvancedWebView also turns on
     * JavaScript and grants the pages' location prompts.
     */
    public void setGeolocationEnabled(boolean enabled) {
        getObject().getSettings().setGeolocationEnabled(enabled);
    }

    public void setDesktopMode(boolean enabled) {
        WebSettings settings = getObject().getSettings();
        settings.setUserAgentString(enabled ? DESKTOP_USER_AGENT : null);
        settings.setUseWideViewPort(enabled);
        settings.setLoadWithOverviewMode(enabled);
    }
}
