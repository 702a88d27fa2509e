/*
 * Wraps the Facebook Android SDK for a cocos2d-x plugin layer: login, link sharing through the
 * share dialog, raw Graph API calls, score posting and app-event logging. The constructor
 * initializes the SDK and creates the CallbackManager that both login and share dialogs register
 * with. It also adds a lifecycle listener that forwards activity results to that manager, which is
 * how those callbacks fire. A static access token, kept current by a tracker, and the
 * pending-share fields mPostingToFacebook and mPostingData are shared state. They let share() hand
 * off to login() and resume the share once login succeeds. Outcomes are reported as numeric codes
 * through UserWrapper.onActionResult for login and ShareWrapper.onShareResult for sharing and
 * scores.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Currency;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.cocos2dx.app.CocosApplication;
import org.cocos2dx.util.ResourceUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PluginFacebook
{
    /**
     * Split on commas by logInWithReadPermissions into separate permission names; login() requests
     * this set only when no unexpired token exists.
     */
    public static final String LOGIN_REQUESTED_PERMISSIONS = "public_profile,user_friends,email";

    public static final String LOGIN_DEFAULT_REQUESTED_PERMISSIONS = "public_profile";
    /**
     * Sent as the "fields" parameter of the /me request in doUserInfoRequest, whose callback reads
     * id, first_name and last_name with getString, so dropping any of those three here makes that
     * callback throw before reporting.
     */
    public static final String LOGIN_ACCESS_FIELD_SET = "id,name,first_name,last_name";
    private static final String LOG_TAG = "PluginFacebook";
    /**
     * Values stored in mLoginCallbackType; doUserInfoRequest routes its "retrieved_player_info"
     * report to UserWrapper for 1 and to ShareWrapper for 2.
     */
    static final int kFBLoginCallback = 1;
    static final int kFBPermissionCallback = 2;
    /**
     * Assigned by the constructor and read by getInstance, so the most recently constructed object
     * is the one handed out.
     */
    private static PluginFacebook instance;
    private static com.facebook.login.DefaultAudience defaultAudience;
    private static com.facebook.login.LoginBehavior loginBehavior;
    /**
     * Updates mAccessToken whenever the SDK's current token changes, until onDestroy calls
     * stopTracking.
     */
    private static AccessTokenTracker mAccessTokenTracker;
    /**
     * Cached token read by isLoggedIn, share, api, shareScore and doUserInfoRequest instead of
     * asking the SDK each time.
     */
    private static AccessToken mAccessToken;
    private static boolean bDebug;
    /**
     * One manager per instance, registered with LoginManager in login() and with every ShareDialog
     * in share(); both flows only complete because onActivityResult passes results to it.
     */
    private final CallbackManager mCallbackManager;
    private String mPlayerID;
    private String mUserFirstName;
    private String mUserLastName;
    /**
     * Written by logInWithReadPermissions or logInWithPublishPermissions before login starts and
     * read by the login success callback to pick the report target.
     */
    private int mLoginCallbackType;
    /**
     * Together with mPostingData this marks a share waiting on login: share() sets both, the login
     * callbacks test both, and they are cleared on login error or cancel or when the dialog is
     * about to show.
     */
    private boolean mPostingToFacebook;
    private Hashtable<String, String> mPostingData;
    /**
     * Used as the Activity for login and dialogs through getActivity's cast, so it must be an
     * Activity.
     */
    private Context mContext;

    /**
     * Sets up SDK initialization, the callback manager, token tracking and lifecycle hooks; create
     * it through getInstance so later calls reuse it.
     */
    public PluginFacebook(Context context)
    {
        this.mPostingToFacebook = false;
        this.mPostingData = null;
        this.mContext = context;
        // Registered before SDK setup so getInstance sees this object immediately.
        PluginFacebook.instance = this;
        FacebookSdk.sdkInitialize(this.mContext.getApplicationContext(), new FacebookSdk.InitializeCallback()
        {
            public void onInitialized()
            {
                LogD("InitializeCallback");
                // Once the SDK reports it is initialized, app-event logging is activated with the
                // application ID read from the manifest metadata key
                // com.facebook.sdk.ApplicationId.
                AppEventsLogger.activateApp(CocosApplication.getInstance(), ResourceUtils.getAppMetaStringRes(CocosApplication.getInstance(), "com.facebook.sdk.ApplicationId"));
            }
        });
        mCallbackManager = CallbackManager.Factory.create();
        PluginFacebook.mAccessTokenTracker = new AccessTokenTracker()
        {
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken)
            {
                PluginFacebook.mAccessToken = currentAccessToken;
            }
        };

        // Seeds the cache with any token already present, because the tracker only reports later
        // changes.
        PluginFacebook.mAccessToken = AccessToken.getCurrentAccessToken();
        PluginWrapper.addListener(new PluginListener()
        {
            public void onResume()
            {
                AppEventsLogger.activateApp(getActivity());
            }

            public void onPause()
            {
                AppEventsLogger.deactivateApp(getActivity());
            }

            public void onDestroy()
            {
                // Stops the tracker first, then logs out, so each destroy ends the Facebook
                // session for the next launch.
                PluginFacebook.mAccessTokenTracker.stopTracking();
                PluginFacebook.this.logout();
            }

            public boolean onActivityResult(int requestCode, int resultCode, Intent data)
            {
                // Returns false when the callback manager consumed the result, true otherwise.
                return !PluginFacebook.this.mCallbackManager.onActivityResult(requestCode, resultCode, data);
            }
        });
    }


    protected static void LogE(String msg, Exception e)
    {
        Log.e(LOG_TAG, msg, e);
        // Prints the stack trace to standard error as well as to the Android log.
        e.printStackTrace();
    }

    protected static void LogD(String msg)
    {
        Log.d(LOG_TAG, msg);
    }

    private Activity getActivity()
    {
        // Throws ClassCastException if the context given to the constructor is not an Activity.
        return (Activity) mContext;
    }

    /**
     * Builds a map whose keys and values are the same elements, so callers can use containsValue
     * as a membership test; for example {"email","public_profile"} becomes {email=email,
     * public_profile=public_profile}, and an empty set gives an empty map.
     */
    public Map<String, String> convertSetToMap(Set<String> set)
    {
        Map<String, String> myObjectMap = new HashMap<String, String>();
        for (String myObject : set)
        {
            myObjectMap.put(myObject, myObject);
        }
        return myObjectMap;
    }

    static {

        // Defaults applied by login() only on the path that starts a fresh login: friends audience
        // and native-app login with web fallback.
        PluginFacebook.defaultAudience = com.facebook.login.DefaultAudience.FRIENDS;
        PluginFacebook.loginBehavior = com.facebook.login.LoginBehavior.NATIVE_WITH_FALLBACK;
        PluginFacebook.mAccessTokenTracker = null;
        PluginFacebook.mAccessToken = null;
        // Starts true, but enableDebug is the only place that acts on it.
        PluginFacebook.bDebug = true;
    }

    /**
     * Runs on the main thread. It registers the login callback, then either completes at once from
     * an existing token or starts a read-permission login. With an unexpired token that carries
     * public_profile it resumes a pending share or reports code 0. With an unexpired token lacking
     * public_profile it reports nothing.
     */
    public void login()
    {
        PluginWrapper.runOnMainThread(new Runnable()
        {
            public void run()
            {
                LogD("logging in to facebook!");

                LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>()
                {
                    @Override
                    public void onSuccess(LoginResult result)
                    {
                        LogD("login successful");
                        // Starts the async /me request; with kFBLoginCallback this later sends a
                        // second code-0 report, "retrieved_player_info", after the "Login
                        // Successful" one sent below.
                        doUserInfoRequest(mLoginCallbackType);
                        if (mPostingToFacebook && mPostingData != null && !mPostingData.isEmpty())
                        {
                            // A share was waiting for login, so share() runs again now that a
                            // valid token exists, instead of reporting login success.
                            share(mPostingData);

                        }
                        else
                        {

                            UserWrapper.onActionResult(UserFacebook.getmAdapter(), 0, "Login Successful");
                        }
                    }

                    @Override
                    public void onError(FacebookException error)
                    {

                        LogD("error on login");
                        final String msg = error.getMessage();
                        if (mPostingToFacebook && mPostingData != null && !mPostingData.isEmpty())
                        {

                            // Clears the pending share so a later, unrelated login does not post
                            // it.
                            mPostingToFacebook = false;
                            mPostingData = null;
                            // Shows the SDK error text as a toast and reports code 1 to the share
                            // side, posted via runOnMainThread with a second argument of 100.
                            PluginWrapper.runOnMainThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                                    ShareWrapper.onShareResult(ShareFacebook.getmAdapter(), 1, "Share Error");
                                }
                            }, 100);


                        }
                        else
                        {
                            PluginWrapper.runOnMainThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {

                                    Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                                    UserWrapper.onActionResult(UserFacebook.getmAdapter(), 1, "Login Failed");
                                }
                            }, 100);


                        }
                    }

                    @Override
                    public void onCancel()
                    {

                        LogD("cancelled login");
                        // Mirrors the error path without a toast: code 1 goes to the share side if
                        // a share was pending, otherwise to the login side.
                        if (mPostingToFacebook && mPostingData !=null && !mPostingData.isEmpty()) {
                            mPostingToFacebook = false;
                            mPostingData = null;
                            PluginWrapper.runOnMainThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {

                                    ShareWrapper.onShareResult(ShareFacebook.getmAdapter(), 1, "Share Cancle!");
                                }
                            }, 100);


                        }
                        else
                        {
                            PluginWrapper.runOnMainThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {

                                    UserWrapper.onActionResult(UserFacebook.getmAdapter(), 1, "Login Cancle!");
                                }
                            }, 100);


                        }
                    }


                });

                // Reads the SDK's current token directly rather than the cached mAccessToken.
                final AccessToken accessToken = AccessToken.getCurrentAccessToken();
                boolean isLoggedIn = accessToken != null && !accessToken.isExpired();
                if (isLoggedIn)
                {
                    Map<String, String> permissions = convertSetToMap(accessToken.getPermissions());
                    String strNeededPermission = "public_profile";


                    // public_profile is the only permission checked; a token granting
                    // {public_profile, email} passes, while one granting only {email} falls
                    // through with no report.
                    if (permissions.containsValue(strNeededPermission))
                    {
                        if ((mPostingToFacebook)&&(mPostingData !=null)&& !mPostingData.isEmpty())
                            share(mPostingData);
                        else
                        {
                            UserWrapper.onActionResult(UserFacebook.getmAdapter(), 0, "Login Successful");
                        }
                    }
                }
                else
                {
                    LoginManager.getInstance().setDefaultAudience(defaultAudience);
                    LoginManager.getInstance().setLoginBehavior(loginBehavior);
                    // Passes kFBLoginCallback so the success callback's info request reports to
                    // UserWrapper.
                    logInWithReadPermissions(LOGIN_REQUESTED_PERMISSIONS, kFBLoginCallback);
                }
            }
        });

    }


    /**
     * Fetches the user's id and names asynchronously and stores them in the fields the getters
     * return. A missing field or a null object throws inside the callback; the exception is caught
     * and printed, and no result is reported. Fields assigned before the throw keep their new
     * values. For example, if first_name is absent, mPlayerID is updated while both names keep
     * their previous values.
     */
    private void doUserInfoRequest(final int cbType)
    {
        GraphRequest request = GraphRequest.newMeRequest(mAccessToken, new GraphRequest.GraphJSONObjectCallback()
        {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response)
            {
                try
                {
                    mPlayerID = object.getString("id");
                    mUserFirstName = object.getString("first_name");
                    mUserLastName = object.getString("last_name");
                    // An unrecognized cbType sends no report but still reaches the debug log line
                    // below.
                    switch (cbType)
                    {
                        case kFBLoginCallback:
                            UserWrapper.onActionResult(UserFacebook.getmAdapter(), 0, "retrieved_player_info");
                            break;
                        case kFBPermissionCallback:
                            ShareWrapper.onShareResult(ShareFacebook.getmAdapter(), 0, "retrieved_player_info");
                            break;
                        default:
                    }


                    LogD("\n-------------------------\n mPlayerID = " + mPlayerID + ", mUserFirstName = " + mUserFirstName + ", mUserLastName = " + mUserLastName);

                }
                catch (NullPointerException e)
                {
                    e.printStackTrace();
                }
                catch (NumberFormatException e)
                {
                    e.printStackTrace();
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }


            }
        });

        Bundle parameters = new Bundle();
        parameters.putString("fields", LOGIN_ACCESS_FIELD_SET);
        request.setParameters(parameters);
        // Returns immediately; results arrive later in onCompleted.
        request.executeAsync();
    }

    public boolean isLoggedIn()
    {
        // Uses the cached token, so it reflects the latest change seen by the tracker.
        return (PluginFacebook.mAccessToken != null && !PluginFacebook.mAccessToken.isExpired());
    }

    public void logout()
    {
        LoginManager.getInstance().logOut();
    }

    public String getPlayerId(String item)
    {
        // The argument is not used; the id saved by the last successful /me request, or null, is
        // returned.
        return mPlayerID;
    }

    public String getPlayerFirstName()
    {
        return mUserFirstName;
    }

    public String getPlayerLastName()
    {
        return mUserLastName;
    }

    /**
     * Sends an arbitrary Graph API request to path with the given string parameters. params must
     * be non-null because its keySet is iterated. If the SDK is not initialized, it logs and
     * returns without sending anything.
     */
    public void api(final String path, final String method, final Map<String, String> params, final String tag)
    {
        if (!FacebookSdk.isInitialized())
        {
            Log.e("UserFacebook", "api: call FacebookSdk.sdkInitialize(); first");
            return;
        }
        Bundle paramBundle = new Bundle();
        for (String key : params.keySet())
        {
            paramBundle.putString(key, params.get(key));
        }

        // Only the exact strings "POST" and "DELETE" change the method; anything else, including
        // "post", is sent as GET.
        HttpMethod httpMethod = HttpMethod.GET;

        if (method.equals("POST"))
        {
            httpMethod = HttpMethod.POST;
        }
        else if (method.equals("DELETE"))
        {
            httpMethod = HttpMethod.DELETE;
        }

        GraphRequest.Callback callback = new GraphRequest.Callback()
        {
            public void onCompleted(GraphResponse response)
            {

                try {


                    int nErrorID = 0;
                    String strError = null;
                    JSONObject jsonValue = null;
                    if (response.getError() == null) {
                        nErrorID = 0;
                    } else {
                        nErrorID = response.getError().getErrorCode();
                    }

                    if (response.getError() != null) {
                        strError = response.getError().getErrorMessage();
                        // Strips the socket-timeout exception prefix so only the message text
                        // remains.
                        strError = strError.replace("java.net.SocketTimeoutException: ", "");
                    }
                    if (response.getJSONObject() != null) {
                        jsonValue = response.getJSONObject();
                        String strRet = jsonValue.toString();
                    }


                    if (tag.equals("__fb_me_friends__")) {
                        try {
                            String strFriends = response.getJSONObject().getString("data");

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }catch (Exception e)
                {

                }
            }
        };
        // Built with the token cached at call time, then executed asynchronously from the main
        // thread.
        final GraphRequest request = new GraphRequest(mAccessToken, path, paramBundle, httpMethod, callback);
        try
        {
           PluginWrapper.runOnMainThread(new Runnable()
           {
               @Override
               public void run()
               {

                   request.executeAsync();
               }
           });


        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Records callbackType before starting login so the success callback knows where to report. An
     * empty string skips the login but still overwrites mLoginCallbackType. Splitting does not
     * trim, so "a, b" requests "a" and " b".
     */
    public void logInWithPublishPermissions(String permissions, int callbackType)
    {
        mLoginCallbackType = callbackType;
        if (permissions.length() > 0)
        {
            LoginManager.getInstance().logInWithPublishPermissions(getActivity(), Arrays.asList(permissions.split(",")));
        }
    }

    /**
     * Same routing and splitting rules as logInWithPublishPermissions, but requests read
     * permissions.
     */
    public void logInWithReadPermissions(String permissions, int callbackType)
    {
        mLoginCallbackType = callbackType;
        if (permissions.length() > 0)
        {
            LoginManager.getInstance().logInWithReadPermissions(getActivity(), Arrays.asList(permissions.split(",")));
        }
    }


    /**
     * Enabling adds REQUESTS logging to the SDK; disabling only clears the flag and leaves any
     * behavior already added in place.
     */
    public void enableDebug(boolean bEnabled)
    {
        bDebug = bEnabled;
        if (bDebug)
        {
            FacebookSdk.addLoggingBehavior(LoggingBehavior.REQUESTS);
        }


    }

    public void setDebugMode(boolean bEnabled)
    {
        // Delegates to enableDebug.
        enableDebug(bEnabled);
    }

    public String getSDKVersion()
    {
        return FacebookSdk.getSdkVersion();
    }

    public String getPluginVersion()
    {
        // Returns the same SDK version string as getSDKVersion.
        return FacebookSdk.getSdkVersion();
    }


    /**
     * Shows the share dialog only when the cached token is unexpired and includes public_profile.
     * Otherwise it stores curInfo as a pending share and calls login(), whose success path calls
     * share() again. curInfo is read for the keys message, downloadText, appUrl and imgURL.
     */
    public void share(Hashtable<String, String> curInfo)
    {
        if ((PluginFacebook.mAccessToken != null && !PluginFacebook.mAccessToken.isExpired()))
        {

            final Map<String, String> permissions = convertSetToMap(PluginFacebook.mAccessToken.getPermissions());
            String strNeededPermission = "public_profile";
            if (!permissions.containsValue(strNeededPermission))
            {
                mPostingToFacebook = true;
                mPostingData = curInfo;
                login();
            }
            else
            {
                // Pending state is cleared before showing the dialog so the same post is not
                // replayed by a later login.
                mPostingToFacebook = false;
                mPostingData = null;

                // Held in a final local so the Runnable below can read it.
                final Hashtable<String, String> fbInfo = curInfo;
                PluginWrapper.runOnMainThread(new Runnable()
                {

                    @Override
                    public void run()
                    {


                        ShareDialog shareDialog = new ShareDialog(getActivity());

                        // Registered on the shared callback manager; the dialog outcome arrives
                        // through the onActivityResult forwarding set up in the constructor.
                        shareDialog.registerCallback(mCallbackManager, new FacebookCallback<Sharer.Result>()
                        {
                            @Override
                            public void onSuccess(Sharer.Result result)
                            {
                                PluginWrapper.runOnMainThread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {

                                        // Share outcome codes: 0 on success, 2 when cancelled and
                                        // 1 on error with a toast.
                                        ShareWrapper.onShareResult(ShareFacebook.getmAdapter(), 0, "Share success");
                                    }
                                }, 100);


                            }

                            @Override
                            public void onCancel()
                            {
                                PluginWrapper.runOnMainThread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {

                                        ShareWrapper.onShareResult(ShareFacebook.getmAdapter(), 2, "Share cancelled");


                                    }
                                }, 100);

                            }

                            @Override
                            public void onError(FacebookException error)
                            {
                                final String msg = error.getMessage();
                                PluginWrapper.runOnMainThread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                                        ShareWrapper.onShareResult(ShareFacebook.getmAdapter(), 1, "Share Error");
                                    }
                                }, 100);


                            }
                        });


                        // Maps message to the title, downloadText to the description, appUrl to
                        // the link and imgURL to the preview image.
                        ShareLinkContent linkContent = new ShareLinkContent.Builder()
                                .setContentTitle(fbInfo.get("message"))
                                .setContentDescription(fbInfo.get("downloadText"))
                                .setContentUrl(Uri.parse(fbInfo.get("appUrl")))
                                .setImageUrl(Uri.parse(fbInfo.get("imgURL")))
                                .build();

                        shareDialog.show(linkContent);

                    }
                });
            }
        }
        else
        {
            mPostingToFacebook = true;
            mPostingData = curInfo;

            login();
        }

    }

    /**
     * Does nothing and reports nothing when not logged in. Otherwise it reads the user's stored
     * score from /me/scores and posts newScore only when it is higher. It reports code 4 on
     * success or when no post is needed, and code 5 with the SDK error message on failure. For
     * example, stored 120 and argScore 100 gives code 4 with no POST; argScore 150 posts
     * {"score":150} and then reports 4 or 5.
     */
    public void shareScore(long argScore)
    {
        if (this.isLoggedIn())
        {
            final long newScore = argScore;
            GraphRequest request = GraphRequest.newGraphPathRequest(mAccessToken, "/me/scores", new GraphRequest.Callback()
            {
                @Override
                public void onCompleted(GraphResponse response)
                {
                    FacebookRequestError error = response.getError();
                    if (error == null)
                    {
                        JSONArray responseData = null;
                        try
                        {
                            responseData = response.getJSONObject().getJSONArray("data");
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                        int currentScore = 0;
                        // Only the first entry's score counts; with no entries the current score
                        // stays 0, so any positive score is posted.
                        if (responseData.length() > 0)
                            currentScore = responseData.optJSONObject(0).optInt("score");

                        // Compares the long argument against an int; values beyond int range still
                        // compare correctly because the int is widened.
                        if (newScore > currentScore)
                        {
                            JSONObject scoreParam = null;
                            try
                            {
                                scoreParam = new JSONObject().put("score", newScore);

                            }
                            catch (JSONException e)
                            {
                                e.printStackTrace();
                            }

                            final GraphRequest request = GraphRequest.newPostRequest(mAccessToken, "/me/scores", scoreParam, new GraphRequest.Callback()
                            {
                                @Override
                                public void onCompleted(GraphResponse response)
                                {
                                    FacebookRequestError error = response.getError();
                                    if (error == null)
                                    {
                                        ShareWrapper.onShareResult(ShareFacebook.getmAdapter(), 4, "score submit succesful");
                                    }
                                    else
                                    {
                                        ShareWrapper.onShareResult(ShareFacebook.getmAdapter(), 5, response.getError().getErrorMessage());
                                    }

                                }
                            });
                            request.executeAsync();

                        }
                        else
                        {
                            ShareWrapper.onShareResult(ShareFacebook.getmAdapter(), 4, "score submit succesful");
                        }

                    }
                    else
                    {
                        ShareWrapper.onShareResult(ShareFacebook.getmAdapter(), 5, error.getErrorMessage());
                    }

                }
            });
            Bundle parameters = new Bundle();
            // Asks only for the score field, which the callback reads from the first element of
            // "data".
            parameters.putString("fields", "score");
            request.setParameters(parameters);
            request.executeAsync();

        }
    }
    
    /**
     * Lazily creates the plugin on first call; after that ctx is ignored and the existing object
     * is returned.
     */
    public static PluginFacebook getInstance(Context ctx)
    {
        PluginFacebook p = PluginFacebook.instance;
        if (p == null)
        {
            p = new PluginFacebook(ctx);
        }
        
        return p;
    }

    public void logEvent(String eventName){
        // A new logger is created on each call, and the event name is also printed to standard
        // output.
        AppEventsLogger logger = AppEventsLogger.newLogger(getActivity());
        System.out.printf("fb bunN %s\n",eventName);
        logger.logEvent(eventName);
    }
    /**
     * Expects myjson shaped as {"fb":{name:{"t":type,"v":value}}} and copies each entry into a
     * Bundle by its type tag: int, bool, float, double or string. For example
     * {"fb":{"level":{"t":"int","v":3}}} gives putInt("level", 3). Unknown tags are logged and
     * skipped. A JSONException stops the loop but keeps the entries already copied, and the event
     * is still logged.
     */
    public void logEvent(String eventName,JSONObject myjson){
        AppEventsLogger logger = AppEventsLogger.newLogger(getActivity());
        Bundle parameters = new Bundle();
        JSONObject paramsJSON = null;
        try
        {
            paramsJSON = myjson.getJSONObject("fb");
            Iterator<?> keys = paramsJSON.keys();
            while( keys.hasNext() ){
                String key = keys.next().toString();
                JSONObject eachJson = (JSONObject) paramsJSON.get(key);
                if(eachJson.getString("t").equals("int")){
                    int value=eachJson.getInt("v");
                    parameters.putInt(key, value);
                }else if(eachJson.getString("t").equals("bool")){
                    boolean value=eachJson.getBoolean("v");
                    parameters.putBoolean(key, value);
                }else if(eachJson.getString("t").equals("float")){
                    double value=eachJson.getDouble("v");
                    parameters.putFloat(key, (float)value);
                }else if(eachJson.getString("t").equals("double")){
                    double value=eachJson.getDouble("v");
                    parameters.putDouble(key, value);
                }else if(eachJson.getString("t").equals("string")){
                    String value=eachJson.getString("v");
                    parameters.putString(key, value);
                }else{
                    Log.e("error","jsonobject2bundle error");
                }
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        }

        System.out.printf("fb bunN %s %s %s\n",eventName,myjson.toString(),parameters.toString());
        // With no parameters collected, for example when "fb" is missing, the event is logged by
        // name alone.
        if(parameters.size()>0){
            logger.logEvent(eventName,parameters);
        }else{
            logger.logEvent(eventName);
        }
    }

    /**
     * Logs a purchase from the "v" values of the Cash and Currency entries under "fb"; for example
     * {"fb":{"Cash":{"v":1.99},"Currency":{"v":"USD"}}} logs 1.99 in USD. Cash is kept as a float
     * and passed through BigDecimal.valueOf.
     */
    public void logPurchase(String eventName,JSONObject myjson)
    {
        AppEventsLogger logger=AppEventsLogger.newLogger(getActivity());

        JSONObject paramsJSON = null;
        float cash=0;
        String currency="";
        try
        {
            paramsJSON = myjson.getJSONObject("fb");
            Iterator<?> keys = paramsJSON.keys( );
            while( keys.hasNext() )
            {
                String key = keys.next().toString();
                JSONObject eachJson=(JSONObject)paramsJSON.get(key);
                // Only the keys "Cash" and "Currency" are read; other keys are ignored.
                if(key.equals("Cash"))
                {
                    cash=(float)eachJson.getDouble("v");
                }
                if(key.equals("Currency"))
                {
                    currency=eachJson.getString("v");
                }


            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        System.out.printf("fb bunN %s %s %f %s\n", "us",myjson.toString(),cash,currency);
        // Skips logging only when both values are still at their defaults, cash 0 and an empty
        // currency string.
        if(cash!=0||!currency.equals(""))
            logger.logPurchase(BigDecimal.valueOf(cash), Currency.getInstance(currency) );
    }

}
