/*
 * Hosts web content over an activity. init stores the activity and attaches a full-screen
 * LinearLayout. The static methods then post work to the UI thread to add a configured WebView at
 * a given position and size, load URLs into it, or remove and destroy it. The activity and layout
 * are shared static state, so init must run before any other call, and displayWebView must run
 * before updateURL. openUrl instead hands a link to whichever app handles ACTION_VIEW.
 */
package com.quabezo.ddz.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

public class CommonWebView {
    /**
     * Set by init and read by each static method.
     */
    public static Activity actInstance;

    private static WebView _webView;
	private static LinearLayout _webLayout;

    public void init(Activity instance) {
        actInstance = instance;
		_webLayout = new LinearLayout(instance);
		actInstance.addContentView(_webLayout, new ViewGroup.LayoutParams(
			ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
    }

	/**
     * 打开WebView
     *
     * @param x 输入x坐标
     * @param y 输入y坐标
     * @param width  输入宽度
     * @param height 输入高度
     */
    public static void displayWebView(final int x, final int y, final int width, final int height) {
    	actInstance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Each call adds a new WebView to the layout and points the field at it;
				// removeWebView only removes the one the field holds.
				_webView = new WebView(actInstance);
				_webLayout.addView(_webView);

				// addView without params gives the view the LinearLayout's default
				// LinearLayout.LayoutParams, so this cast holds; x=100 places the view 100 px from
				// the layout's left edge.
				LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) _webView.getLayoutParams();
				linearParams.leftMargin = x;
				linearParams.topMargin = y;				
				linearParams.width = width;
				linearParams.height = height;
				_webView.setLayoutParams(linearParams);
				_webView.setBackgroundColor(Color.TRANSPARENT);

				//支持加载js
				_webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
				_webView.getSettings().setAppCacheEnabled(false);
				_webView.getSettings().setJavaScriptEnabled(true);

				CookieManager.getInstance().setAcceptCookie(true);

				_webView.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url){
						// Returning false lets this WebView load clicked links itself instead of
						// handing them to another app.
						return false;
					}
				});

				_webView.setWebChromeClient(new WebChromeClient());
			}
		});
    }

    /**
     * 更新webView url
     *
     * @param url 输入url
     */
    public static void updateURL(final String url) {
    	actInstance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				_webView.loadUrl(url);
			}
		});
    }
    
    /**
     * 关闭webView
     */
    public static void removeWebView() {
    	actInstance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (_webView != null) {
					_webLayout.removeView(_webView);
					_webView.destroy();
					_webView = null;
				}
			}
		});
    }

    /**
     * 获取Java环境
     *
     * @return 返回Java环境对象
     */
    public static Object getJavaActivity() {
        return actInstance;
    }

    /**
     * 打开网页
     */
    public static void openUrl(String url) {
        Uri uri = Uri.parse(url);

        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        actInstance.startActivity(it);
    }
}
