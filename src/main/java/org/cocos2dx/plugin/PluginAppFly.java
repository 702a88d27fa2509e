/*
 * Starts AppsFlyer tracking with the dev key from app metadata key com.appfly.devkey and forwards
 * custom events to it. The constructor stores the shared instance, registers with PluginWrapper
 * and posts start-up work through PluginWrapper.runOnMainThread. That work may attach device
 * identifiers and sets the currency to USD, so both are in place before startTracking is called.
 * logEvent converts the event's "af" object of typed entries into a map and passes it as the event
 * values.
 */
package org.cocos2dx.plugin;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.cocos2dx.app.CocosApplication;
import org.cocos2dx.util.ResourceUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class PluginAppFly extends InterfaceAppFly implements PluginListener {
	
	public static PluginAppFly instance = null;
	private Context mContext = null;
	public static String devkey;
	public PluginAppFly(Context context) {
		mContext = context;
		instance = this;
		devkey = ResourceUtils.getAppMetaStringRes(CocosApplication.getInstance(),"com.appfly.devkey");
		PluginWrapper.addListener(this);
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
			    // Device identifiers are only attached on KitKat (API 19) and later; below that,
			    // tracking starts without them.
			    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
				{
			    	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
					{
						// On Marshmallow and later, READ_PHONE_STATE is a runtime permission, so
						// the IMEI and Android ID are set only if it is already granted; no
						// request is made here.
						int permissionCheck = ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE);
						if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
							TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
							String imei = tm.getDeviceId();

							String androidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);

							AppsFlyerLib.getInstance().setImeiData(imei);
							AppsFlyerLib.getInstance().setAndroidIdData(androidId);
						}
					}else
					{
						// API 19 through 22 read both identifiers with no runtime permission
						// check.
						TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
						String imei = tm.getDeviceId();

						String androidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);

						AppsFlyerLib.getInstance().setImeiData(imei);
						AppsFlyerLib.getInstance().setAndroidIdData(androidId);
					}
				}
		        AppsFlyerLib.getInstance().setCurrencyCode("USD");
				AppsFlyerLib.getInstance().startTracking(getActivity().getApplication(), devkey);
			}
		});

	}
	
	public static PluginAppFly getInstance(Context ctx) {
		if (instance == null) {
			instance = new PluginAppFly(ctx);			
		}
		return instance;
	}

	/**
	 * The constructor context must be an Activity, or this cast fails; the start-up task relies on
	 * it for getApplication.
	 */
	private Activity getActivity(){
		return (Activity)mContext;
	}
	
	//分析事件/自定义事件
	public void logEvent(String eventId, JSONObject data) {
		Map<String,Object> bundle = new HashMap<String, Object>();
		try
		{
		JSONObject af = data.getJSONObject("af");
		Iterator k = af.keys();
		while(k.hasNext())
		{
			String key = k.next().toString();
			JSONObject jsonObj = (JSONObject)af.get(key);
			// Entries use the form {"t": type, "v": value}, with t one of int, bool, float, double
			// or string; entries of unknown type are logged and dropped.
			if(jsonObj.getString("t").equals("int"))
			{
                int value=jsonObj.getInt("v");
				bundle.put(key, value);
			}else
			if(jsonObj.getString("t").equals("bool"))
			{
				boolean value=jsonObj.getBoolean("v");
				bundle.put(key, value);
			}else
			if(jsonObj.getString("t").equals("float"))
			{
				float value=new BigDecimal(jsonObj.getDouble("v")).floatValue();
				bundle.put(key, value);
			}else
			if(jsonObj.getString("t").equals("double"))
			{
			  	double value=new BigDecimal(jsonObj.getDouble("v")).doubleValue();
				bundle.put(key, value);
			}else
			if(jsonObj.getString("t").equals("string"))
			{
				String value=jsonObj.getString("v");
				bundle.put(key, value);
			}else
			{
				Log.e("error", "jsonobject2bundle error");
			}
		 }	
      }
		catch (JSONException e) 
		{
		 // A parse error stops conversion, but entries stored before it are still tracked.
		 e.printStackTrace();
		}
		StringBuffer sb = new StringBuffer();
		Iterator iter = bundle.entrySet().iterator();
		while (iter.hasNext()) {
		    Map.Entry entry = (Map.Entry) iter.next();
	        // This is a debug line only: key'value pairs joined by ^, in HashMap order.
	        sb.append(entry.getKey().toString()).append( "'" ).append(entry.getValue()==null?"":entry.getValue().toString()).append(iter.hasNext() ?"^":"");
		}
		
		// The converted map becomes the AppsFlyer event values; for example,
		// {"af":{"score":{"t":"int","v":7}}} tracks score as Integer 7.
		System.out.printf("af bunN %s %s %s\n",eventId,data.toString(),sb.toString());
		//分析事件/自定义事件
		AppsFlyerLib.getInstance().trackEvent(getActivity().getApplicationContext(), eventId, bundle);
	}

	public void onResume() {
		
	}

	public void onPause() {
		
	}
	
	public void onDestroy() {
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return true;
	}
}
