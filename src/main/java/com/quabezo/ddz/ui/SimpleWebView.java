/*
 * Manages one WebView for the Cocos2d-x activity through a lazily created shared instance. The
 * display methods create, on the UI thread, a full-screen RelativeLayout once and a WebView inside
 * it, then size and configure the view; they fall back to Cocos2dxHelper's activity when
 * setActivity was not called. updateURL loads a page into the view, and removeWebView clears the
 * layout and destroys it. A display call must come first, since updateURL uses mWebView directly.
 */
package com.quabezo.ddz.ui;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;

import org.cocos2dx.lib.Cocos2dxHelper;

public class SimpleWebView {
	private RelativeLayout mWebLayout;
	private WebView mWebView;
	private static Activity mActivity = null;
	private static SimpleWebView mInstance = null;
	private void DLOG(String log) {
		Log.e("SimpleWebView", log);
	}
	public static void setActivity(Activity act)
	{
		mActivity = act;
	}
	public static Object getInstance()
	{
		// Lazy singleton, so the instance fields mWebLayout and mWebView hold the single web view
		// state for every caller.
		if (mInstance == null)
		{
			mInstance = new SimpleWebView();
		}
		return  mInstance;
	}
	
	/* 
	 *  显示全屏的WebView，注意这个会覆盖cocos渲染的那个view.
	 */	
	public void displayWebView(final int width, final int height) {
		DLOG("showWebView");
		
		if (mActivity==null)
		{
			DLOG("showWebView m_activity is null.");
			mActivity = Cocos2dxHelper.getActivity();
		}
		else
		{
			DLOG("showWebView m_activity is ok.");			
		}
		
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Created only on the first display call and never detached, so later calls reuse
				// it.
				if (mWebLayout==null)
				{
					mWebLayout = new RelativeLayout(mActivity);
					mActivity.addContentView(mWebLayout, new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				}
				if (mWebView==null)
				{
					mWebView = new WebView(mActivity);
					mWebLayout.addView(mWebView);
					
					//添加关闭按钮
					try
					{
						// The close button is built only together with a new WebView, so calling
						// this again on a live view resizes it without adding a second button;
						// removeAllViews drops both, and the next call rebuilds both.
						Button btn = new Button(mActivity.getApplicationContext());
						RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						// 通过路径的到图片
						InputStream is = Cocos2dxHelper.getAssetManager().open("pub_ico_close2_n.png");
						Drawable bmpDraw = Drawable.createFromStream(is, null);
						btn.setBackgroundDrawable(bmpDraw);
						is.close();    
						lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
						btn.setOnClickListener( new View.OnClickListener() {							
							@Override
							public void onClick(View view) {
								Cocos2dxHelper.playEffect("button6.mp3", false);
								// This handler already runs on the UI thread, so the runOnUiThread
								// inside removeWebView performs the removal immediately.
								removeWebView();
							}
						});
						mWebLayout.addView(btn,lp);
					}
					catch(IOException e)
					{
						e.printStackTrace();
					}
				}
				
				// The cast holds because addView without params gives the view RelativeLayout
				// default params; width 1280 and height 720 make a 1280x720 px view anchored at
				// the top-left corner.
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mWebView.getLayoutParams();
				layoutParams.leftMargin = 0;
				layoutParams.topMargin = 0;				
				layoutParams.width = width;
				layoutParams.height = height;
				mWebView.setLayoutParams(layoutParams);

				//支持加载js
				mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
				mWebView.getSettings().setAppCacheEnabled(false);
				mWebView.getSettings().setJavaScriptEnabled(true);

				//禁用有远程代码漏洞的js
				try
				{
					// Looked up by reflection so that, where the method is missing, the exception
					// is logged and setup continues.
					Method m = mWebView.getClass().getMethod("removeJavascriptInterface", new Class[]{String.class});
				    m.invoke(mWebView, "searchBoxJavaBridge_");
			    }
			    catch (Exception e)
			    {
			        Log.d("CommonWebView", "This API level do not support `removeJavascriptInterface`");
			    }
				
				//点击url用当前webView中打开
				mWebView.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url){
						return false;
					}
				});
				
				//支持WebChromeView
				mWebView.setWebChromeClient(new WebChromeClient());
			}
		});	
		
	}

	
	/* 
	 *  新建和显示WebView, 注意只支持一个WebView
	 */
	public void displayWebView(final int x, final int y, final int width, final int height) {
		DLOG("showWebView");
		
		if (mActivity==null)
		{
			DLOG("showWebView m_activity is null.");
			mActivity = Cocos2dxHelper.getActivity();
		}
		else
		{
			DLOG("showWebView m_activity is ok.");			
		}
		
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mWebLayout==null)
				{
					mWebLayout = new RelativeLayout(mActivity);
					mActivity.addContentView(mWebLayout, new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				}
				if (mWebView==null)
				{
					mWebView = new WebView(mActivity);
					mWebLayout.addView(mWebView);
				}
				
				// Unlike the full-screen overload, this adds no close button and sets neither
				// JavaScript nor the chrome client, so a WebView first built by that overload
				// keeps those settings.
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mWebView.getLayoutParams();
				// Margins place the view inside the full-screen layout; x=100 and y=50 put its
				// top-left corner 100 px right and 50 px down.
				layoutParams.leftMargin = x;
				layoutParams.topMargin = y;				
				layoutParams.width = width;
				layoutParams.height = height;
				mWebView.setLayoutParams(layoutParams);
	
				mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
				mWebView.getSettings().setAppCacheEnabled(false);

				mWebView.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url){
						return false;
					}
				});
			}
		});
	}

    /*
     * 更新webView 的url
     */
    public void updateURL(final String url) {
		DLOG("updateURL："+url);
    	// Queued on the UI thread in call order, so it runs after the runnable of an earlier
    	// display call has created mWebView.
    	mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mWebView.loadUrl(url);
			}
		});
    }
    
	
    /*
	 * 关闭显示的webView 
	 */
	public void removeWebView() {
		DLOG("removeWebView");
		// Checked on the calling thread to skip posting when nothing is shown.
		if (mWebLayout == null || mWebView == null)
			return;
	
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// removeAllViews also drops the close button. The layout itself stays attached for
				// reuse by the next display call. A second call posted before this one ran finds no
				// web view left.
				if (mWebView == null)
					return;
				mWebLayout.removeAllViews();
				mWebView.destroy();
				mWebView = null;						
			}
		});	
	}
}
