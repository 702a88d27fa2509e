/*
 * Sends custom events to Google Analytics through one static Tracker built from app metadata key
 * google_trackingid. getInstance creates the shared instance on first call, and direct
 * construction also overwrites both the instance and the tracker. logEvent turns the event's "an"
 * object of typed entries into a map and prints it. It then maps the Label and Value entries onto
 * an event hit whose category and action are both the event id. It never registers with
 * PluginWrapper, and its lifecycle methods are empty.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.cocos2dx.app.CocosApplication;
import org.cocos2dx.util.ResourceUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class PluginAnalytics extends InterfaceAnalytics implements PluginListener {
	
	public static PluginAnalytics instance = null;
	private Context mContext = null;
	public static String devkey ;
	public static Tracker mTracker ;
	public PluginAnalytics(Context context) {
		mContext = context;
		instance = this;
		GoogleAnalytics analytics = GoogleAnalytics.getInstance(mContext);
		mTracker = analytics.newTracker(ResourceUtils.getAppMetaStringRes(CocosApplication.getInstance(),"google_trackingid"));
	}
	
	public static PluginAnalytics getInstance(Context ctx) {
		if (instance == null) {
			instance = new PluginAnalytics(ctx);			
		}
		return instance;
	}

	private Activity getActivity(){
		return (Activity)mContext;
	}
	
	//分析事件/自定义事件
	public void logEvent(String eventId, JSONObject data) {
		Map<String,Object> bundle = new HashMap<String, Object>();
		try
		{
		JSONObject an = data.getJSONObject("an");
		Iterator k = an.keys();
		while(k.hasNext())
		{
			String key = k.next().toString();
			JSONObject jsonObj = (JSONObject)an.get(key);
			// Each entry is {"t": type, "v": value}, where t is int, bool, float, double or
			// string; any other t is logged and skipped. For example,
			// "Value":{"t":"double","v":2.5} stores 2.5 under "Value".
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
      }catch (JSONException e) 
		{
		 // A parse error abandons the remaining entries, but those already stored are still sent.
		 e.printStackTrace();
		}
		StringBuffer sb = new StringBuffer();
		Iterator iter = bundle.entrySet().iterator();
		while (iter.hasNext()) {
		    Map.Entry entry = (Map.Entry) iter.next();
	        // This only builds a debug string of key'value pairs joined by ^, in HashMap order.
	        sb.append(entry.getKey().toString()).append( "'" ).append(entry.getValue()==null?"":entry.getValue().toString()).append(iter.hasNext() ?"^":"");
		}
		System.out.printf("an bunN %s %s %s\n",eventId,data.toString(),sb.toString());
		//分析事件/自定义事件
		String Category = eventId;//大类
		String Action = eventId;  //动作
		String Label = (bundle.get("Label")==null?"":bundle.get("Label").toString());  //标签
		// Value is scaled by 100, then truncated to long when sent: 2.5 becomes 250, while 0.004
		// becomes 0 and is left off. A non-numeric string Value makes parseDouble throw.
		double LabelValue = (bundle.get("Value")==null?0:Double.parseDouble(bundle.get("Value").toString())*100);  //数值
		// The branches only decide which fields are set: an empty label is omitted, and so is a
		// value that truncates to 0.
		if(Label.equals("") && ((long)LabelValue)==0)
		{
			mTracker.send(new HitBuilders.EventBuilder().setCategory(Category).setAction(Action).build());
		}else
		if(Label.equals("") && ((long)LabelValue)!=0)
		{
			mTracker.send(new HitBuilders.EventBuilder().setCategory(Category).setAction(Action).setValue((long)LabelValue).build());
		}else
		if(!Label.equals("") && ((long)LabelValue)==0)
		{
			mTracker.send(new HitBuilders.EventBuilder().setCategory(Category).setAction(Action).setLabel(Label).build());
		}else
		{
			mTracker.send(new HitBuilders.EventBuilder().setCategory(Category).setAction(Action).setLabel(Label).setValue((long)LabelValue).build());
		}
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
