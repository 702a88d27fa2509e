/*
 * Wraps a Google Play Games connection for the cocos2d-x host. One shared instance builds a
 * GoogleApiClient for the Games API and scope. It connects on configure and onResume and
 * disconnects on onPause and onDestroy through the PluginListener callbacks. On each successful
 * connection it unlocks the first achievement and fetches the advertising ID in the background
 * into the static mGAID. A failed connection starts at most one pending resolution, guarded by
 * mResolvingConnectionFailure, whose outcome returns through onActivityResult under RC_SIGN_IN;
 * the achievement, score and leaderboard calls act only while connected.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;

import java.io.IOException;

public class PluginGoogle implements PluginListener, GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks {

	/**
	 * Cast to Activity for resolutions and UI launches, so it has to be an Activity.
	 */
	private Context mContext;

	static final String TAG = "PluginGoogle";

	/**
	 * A compile-time true, so LogE and LogD always log.
	 */
	private final static boolean mDebug = true;

	/**
	 * Writes to the Android log and also prints the stack trace to stderr.
	 */
	protected static void LogE(String msg, Exception e) {
		if (mDebug) {
			Log.e(TAG, msg, e);
			e.printStackTrace();
		}
	}

	protected static void LogD(String msg) {
		if (mDebug) {
			Log.d(TAG, msg);
		}
	}	
	
	/**
	 * Built once in the constructor; every Google call in this class goes through this client.
	 */
	private GoogleApiClient mGoogleApiClient;
	private static final int RC_SIGN_IN = 9001;
	// Has the user clicked the sign-in button?
	private boolean mSignInClicked = false;
	/**
	 * Set just before a resolution attempt and kept only if a resolution activity was started; it
	 * stays set until onActivityResult sees RC_SIGN_IN, and while it is set further failures are
	 * ignored.
	 */
	private boolean mResolvingConnectionFailure = false;
	/**
	 * Lets the first connection failure start a resolution without a click; onConnectionFailed
	 * clears it after that one attempt.
	 */
	private boolean mAutoStartSignInFlow = true;
	
	/**
	 * The constructor also assigns this, so building a PluginGoogle directly replaces what
	 * getInstance returns.
	 */
	public static PluginGoogle instance = null;
	/**
	 * Stays empty until a background advertising-ID lookup finishes; it is written in
	 * onPostExecute on the main thread.
	 */
	public static String mGAID = "";
	
	/**
	 * Lazy and unsynchronized; the context is used only on first creation, and later calls ignore
	 * their argument.
	 */
	public static PluginGoogle getInstance(Context context){
		if(instance==null){
			instance = new PluginGoogle(context);
		}
		return instance;
	}
	
	private Activity getActivity() {
		return (Activity) mContext;
	}
	public PluginGoogle(Context context) {
		this.mContext = context;
		instance=this;
		// Only builds the client; the first connect happens in configure through onResume.
		mGoogleApiClient = new GoogleApiClient.Builder(mContext).addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this)
				.addApi(Games.API)
				.addScope(Games.SCOPE_GAMES)
				.build();
	}	
	
	public void configure() {
		PluginWrapper.addListener(this);
		onResume();
		
		// getAdvertisingIdInfo blocks, so it runs in doInBackground; each caught failure falls
		// through to an empty ID instead of throwing.
		AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
		    @Override
		    protected String doInBackground(Void... params) {
		        AdvertisingIdClient.Info idInfo = null;
		        try {
		            idInfo = AdvertisingIdClient.getAdvertisingIdInfo(mContext.getApplicationContext());
		        } catch (GooglePlayServicesNotAvailableException e) {
		            e.printStackTrace();
		        } catch (GooglePlayServicesRepairableException e) {
		            e.printStackTrace();
		        } catch (IOException e) {
		            e.printStackTrace();
		        }
		        // Any failure above leaves this empty string, which onPostExecute then stores into
		        // mGAID.
		        String advertId = "";
		        if (idInfo != null) {
		            try{
		                advertId = idInfo.getId();
		            }catch (NullPointerException e){
		                e.printStackTrace();
		            }
		        }
		        return advertId;


		    }

		    @Override
		    protected void onPostExecute(String advertId) {
		        if(advertId==null) {
		        	System.out.println("cocos GA null ");
		        } else {
		        	mGAID = advertId;
		        	System.out.println("cocos GA OK "+advertId);
		        }
		    }
		};
		
		task.execute();
		
	}

    @Override
    public void onConnected(Bundle bundle) {
        Log.d(TAG, "onConnected(): connected to Google APIs");
        // Index 0 selects the first ID in unlockAchievements' switch; the client is connected
        // here, so the unlock is actually sent.
        unlockAchievements(0); //连上了就激活个
        
		// Repeats the lookup from configure, so mGAID is refreshed on every successful connection,
		// including reconnects.
		AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
		    @Override
		    protected String doInBackground(Void... params) {
		        AdvertisingIdClient.Info idInfo = null;
		        try {
		            idInfo = AdvertisingIdClient.getAdvertisingIdInfo(mContext.getApplicationContext());
		        } catch (GooglePlayServicesNotAvailableException e) {
		            e.printStackTrace();
		        } catch (GooglePlayServicesRepairableException e) {
		            e.printStackTrace();
		        } catch (IOException e) {
		            e.printStackTrace();
		        }
		        String advertId = "";
		        if (idInfo != null) {
		            try{
		                advertId = idInfo.getId();
		            }catch (NullPointerException e){
		                e.printStackTrace();
		            }
		        }
		        return advertId;


		    }

		    @Override
		    protected void onPostExecute(String advertId) {
		        if(advertId==null) {
		        	System.out.println("cocos GA null ");
		        } else {
		        	mGAID = advertId;
		        	System.out.println("cocos GA OK "+advertId);
		        }
		    }
		};
		
		task.execute();
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Attempt to reconnect
        Log.d(TAG, "onConnectionSuspended(): attempting to reconnect");
        mGoogleApiClient.connect();
    }
	
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.d(TAG, "onConnectionFailed(): attempting to resolve");
        // Prevents a second resolution from starting while one is still waiting for its activity
        // result.
        if (mResolvingConnectionFailure) {
            Log.d(TAG, "onConnectionFailed(): already resolving, ignoring");
            return;
        }

        // Both flags are cleared, so only one automatic attempt is made; a later failure starts a
        // resolution only if mSignInClicked is true.
        if (mSignInClicked || mAutoStartSignInFlow) {
            mAutoStartSignInFlow = false;
            mSignInClicked = false;

            mResolvingConnectionFailure = true;
            // When no resolution activity was started (error dialog, nothing to show, or the
            // intent failed), the flag is cleared so that a later failure can try again.
            if (!resolveConnectionFailure(getActivity(), mGoogleApiClient, connectionResult, RC_SIGN_IN, "wait")) {
                mResolvingConnectionFailure = false;
            }
        }
    }
    
    /**
     * Returns true only if a resolution activity was started, whose result comes back to
     * onActivityResult under requestCode; otherwise it shows the Play services error dialog when
     * one exists and returns false.
     */
    public static boolean resolveConnectionFailure(Activity activity, GoogleApiClient googleApiClient, 
            ConnectionResult connectionResult, int requestCode, String fallbackErrorMessage) {
        boolean resolve = false;
            try {
            	if (connectionResult.hasResolution()) {
            		connectionResult.startResolutionForResult(activity,requestCode);
            		resolve = true;
            	} else {
            		// getErrorDialog returns null for error codes that have no dialog, hence the
            		// check.
            		Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(connectionResult.getErrorCode(),activity,requestCode);
            		if(errorDialog != null) {
            			errorDialog.show();
            		}
            	}
                
            } catch (IntentSender.SendIntentException e) {
                // The intent was canceled before it was sent.  Return to the default
                // state and attempt to connect to get an updated ConnectionResult.
                googleApiClient.connect();
            }
        return resolve;
    }

	
	/**
	 * Maps indexes 0 to 4 to fixed achievement IDs; any other index keeps the empty ID, which is
	 * still passed to unlock.
	 */
	public void unlockAchievements(int achievementIndex) {
		LogD("unlockAchievements");
		// When disconnected, the unlock is only logged and dropped; unlike showArchivements, no
		// reconnect is started.
		if (!mGoogleApiClient.isConnected()) {
			Log.d(TAG, "google not connected");
		} else {
			Log.d(TAG, "google connected");
			String strId = "";
			switch (achievementIndex) {
			case 0:
				strId = "CgkIkojsvYgYEAIQAg";
				break;
			case 1:
				strId = "CgkIkojsvYgYEAIQAw";
				break;
			case 2:
				strId = "CgkIkojsvYgYEAIQBA";
				break;
			case 3:
				strId = "CgkIkojsvYgYEAIQBQ";
				break;
			case 4:
				strId = "CgkIkojsvYgYEAIQBg";
				break;

			default:
				break;
			}
			Games.Achievements.unlock(mGoogleApiClient, strId);
		}
	}

	/**
	 * The score always goes to the fixed leaderboard ID that showLeaderboards also opens.
	 */
	public void submitScore(long num) {
		LogD("submitScore");
		
		if (!mGoogleApiClient.isConnected()) {
			Log.d(TAG, "google not connected");
		} else {
			System.out.print(num + "submitScore\n" ); 
			Games.Leaderboards.submitScore(mGoogleApiClient,
					"CgkIkojsvYgYEAIQBw", num);

		}
	}

	/**
	 * When disconnected it only starts a connect, so the caller must call again once connected.
	 */
	public void showArchivements() {
		LogD("showArchivements");
		if (!mGoogleApiClient.isConnected()) {
			Log.d(TAG, "google not connected");
			mGoogleApiClient.connect();
		} else {
			// 778899 is the request code that onActivityResult checks for
			// RESULT_RECONNECT_REQUIRED.
			getActivity().startActivityForResult(
					Games.Achievements.getAchievementsIntent(mGoogleApiClient),
					778899);

		}
	}

	public void showLeaderboards() {
		LogD("showLeaderboards");
		if (!mGoogleApiClient.isConnected()) {
			Log.d(TAG, "google not connected");
			mGoogleApiClient.connect();
		} else {
			getActivity().startActivityForResult(
					Games.Leaderboards.getLeaderboardIntent(mGoogleApiClient,
							"CgkIkojsvYgYEAIQBw"), 778899);

		}

	}

	/**
	 * configure also calls this for the first connect.
	 */
	@Override
	public void onResume() {
		mGoogleApiClient.connect();
		
	}

	@Override
	public void onPause() {
		if(mGoogleApiClient.isConnected()){
			mGoogleApiClient.disconnect();
		}
		
	}

	@Override
	public void onDestroy() {
		if(mGoogleApiClient.isConnected()){
			mGoogleApiClient.disconnect();
		}
	}

	/**
	 * Returns false for the sign-in result and for a reconnect-required result from the Games UI,
	 * and true for anything else.
	 */
	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult:requestCode=" + requestCode);
		Log.d(TAG, "onActivityResult:resultCode=" + resultCode);
		boolean bRet = true;
		if (requestCode == RC_SIGN_IN) {
			mSignInClicked = false;
	   		bRet = false;
            mResolvingConnectionFailure = false;
            // Only a successful sign-in reconnects; after a cancel the client stays disconnected
            // until the next onResume.
            if (resultCode == Activity.RESULT_OK) {
                mGoogleApiClient.connect();
            } 
        } else if (resultCode == GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED && requestCode == 778899) {
                Log.d(TAG,"mGoogleApiClient.disconnect(); in onActivityResult");
                mGoogleApiClient.disconnect();
                bRet = false;
        }
		
		return bRet;
	}
}
