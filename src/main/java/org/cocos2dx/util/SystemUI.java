package org.cocos2dx.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxHelper;

@SuppressLint("NewApi")
public class SystemUI {
	private static int hideTick = 0; 
	 
	private static Timer hideTimer = new Timer();
	
    public static boolean checkDeviceHasNavigationBar(Context context) {
    	boolean ret = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            
            // check menu key and back key 
            boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
            // A device with neither a permanent menu key nor a back key is taken to have an
            // on-screen navigation bar.
            boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
    		
    		if (!hasMenuKey && !hasBackKey) {
    			ret = true;
    		}
        }
    	return ret;   	
    }
    
    public static void hideSystemUIByView(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {            

            // go to immersive mode 
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            		| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            		| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN 
            		| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION 
            		| View.SYSTEM_UI_FLAG_FULLSCREEN; 
            
            // use another flag for kitkat
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            	// Sticky immersive keeps bars hidden after a swipe reveal; older releases get
            	// LOW_PROFILE instead.
            	uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            } else {
            	uiOptions |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
            }
            
            view.setSystemUiVisibility(uiOptions);
        }    	
    }
    
    public static void setSystemUIListenerByView(View view) {
    	if (view != null) {
    		view.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {			
				@SuppressLint("NewApi")
				@Override
				public void onSystemUiVisibilityChange(int visibility) {
					switch(visibility) {
					// Only HIDE_NAVIGATION | FULLSCREEN exactly; any other combination, such as
					// one with LOW_PROFILE set, falls through both cases.
					case View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN:
						// stay hidden, reset hide tick
						hideTick = -1; 
						break;
						
					case View.SYSTEM_UI_FLAG_VISIBLE:
						// system UI became visible, check to hide after 2secs
						hideByTimer();
						
						break;
					}
				}
			});
    	}
    }
    
    public static void checkNHideSystemUI(Activity activity) {
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

        	// check menu key and back key 
        	boolean hasMenuKey = ViewConfiguration.get(activity).hasPermanentMenuKey();
    		boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
    		
    		if (!hasMenuKey && !hasBackKey) {
    	        View view = activity.getWindow().getDecorView();
	            hideSystemUIByView(view);
    		}
        }
	}
    
    public static void hideSystemUI(Activity activity) {
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
	        View view = activity.getWindow().getDecorView();	   

            hideSystemUIByView(view);
    	}
    }
    
    public static void showSystemUI(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            
            View view = activity.getWindow().getDecorView();
            // Layout flags stay set so content keeps its full-screen layout while the bars show.
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        		| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        		| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        		);
        }
    	
    }
    
    public void destroy() {
    	// Cancelling the shared static timer stops it for good; later hideByTimer calls will throw
    	// IllegalStateException.
    	hideTimer.cancel();
    }
    
    public static void hideByTimer() {
    	
    	// A tick of 0 or -1 starts a new 2000 ms re-hide; a pending one (tick 1 or 2) is only
    	// pushed back by one more run.
    	if (hideTick <= 0) {
    		// first request, show
    		// schedule to re-hide after 2secs
			hideTick = 1; 
    	} else {
    		// Each timer run decrements once, so tick 2 means the hide fires on the run scheduled
    		// below, not on the pending one: 2 -> 1 at the first run, no hide.
    		hideTick = 2;
    	}
			hideTimer.schedule(new TimerTask() {
							
				@Override
				public void run() {
					Log.w("hideByTimer", "TimerTask run");
					
					// hideTick is written from the timer thread and the UI listener without
					// locking.
					hideTick--;
					
					if (hideTick == 0) 
						Cocos2dxHelper.hideSystemUI();
					
				}
			}, 2000);
    }
}
