/*
 * Reports AdWords conversions and automated usage under the conversion ID read from app metadata
 * key com.googleAdword.AcId. getInstance creates the shared instance on first call, and the
 * constructor also overwrites it and registers the object as a PluginWrapper listener. onResume
 * and onPause turn usage reporting on and off. logEvent sends one conversion labelled with the
 * event id, taking its amount and repeat flag from the event's "aw" object.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.ads.conversiontracking.AdWordsAutomatedUsageReporter;
import com.google.ads.conversiontracking.AdWordsConversionReporter;

import java.util.Iterator;

import org.cocos2dx.app.CocosApplication;
import org.cocos2dx.util.ResourceUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class PluginAdword extends InterfaceAdword implements PluginListener {
	
	public static PluginAdword instance = null;
	private Context mContext = null;
	public String mAcid = null;
	
	public PluginAdword(Context context) {
		mContext = context;
		instance = this;
		PluginWrapper.addListener(this);
		mAcid = ResourceUtils.getAppMetaStringRes(CocosApplication.getInstance(),"com.googleAdword.AcId");
	}
	
	public static PluginAdword getInstance(Context ctx) {
		if (instance == null) {
			instance = new PluginAdword(ctx);			
		}
		return instance;
	}

	/**
	 * The constructor context must be an Activity, or this cast fails.
	 */
	private Activity getActivity(){
		return (Activity)mContext;
	}
	//分析事件/自定义事件
	public void logEvent(String eventId, JSONObject data) {
     	// These defaults are kept when "aw" is missing or lacks these keys: amount "0.00", not
     	// repeatable.
     	String value = "0.00";
		boolean isRepeatable = false;
		try
		{
		JSONObject aw = data.getJSONObject("aw");
		Iterator k = aw.keys();
		while(k.hasNext())
		{
			String key = k.next().toString();
			JSONObject jsonObj = (JSONObject)aw.get(key);
			// For example, {"aw":{"AwNum":{"v":"1.99"},"AwBool":{"v":true}}} reports "1.99" as
			// repeatable, and other keys are ignored.
			if(key.equals("AwNum"))
			{
				value=jsonObj.getString("v");
			}
			if(key.equals("AwBool"))
			{
				isRepeatable=jsonObj.getBoolean("v");
			}
		 }	
      }catch (JSONException e) 
		{
		 // A parse error stops reading, but the conversion is still reported.
		 e.printStackTrace();
		}
		System.out.printf("ad bunN %s %s %s\n",eventId,data.toString(),value +" "+ isRepeatable);
		AdWordsConversionReporter.reportWithConversionId(getActivity().getApplicationContext(),mAcid, eventId, value, isRepeatable);
	}
	
	public void onResume() {
		AdWordsAutomatedUsageReporter.enableAutomatedUsageReporting(getActivity().getApplicationContext(), mAcid);
	}

	public void onPause() {
		AdWordsAutomatedUsageReporter.disableAutomatedUsageReporting(getActivity().getApplicationContext(), mAcid); 
	}
	
	public void onDestroy() {
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return true;
	}
}
