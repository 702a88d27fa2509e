// Stand-in for the Facebook Android SDK's GraphRequest (Graph API, not reached here): answers on
// the main thread from a small in-memory graph kept with the current token; GET me answers the
// token's user.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
	public interface Callback {
		void onCompleted(GraphResponse response);
	}

	public interface GraphJSONObjectCallback {
		void onCompleted(JSONObject object, GraphResponse response);
	}

	private final AccessToken mToken;
	private final String mPath;
	private final HttpMethod mMethod;
	private final Callback mCallback;
	private Bundle mParameters;
	private JSONObject mBody;

	public GraphRequest(AccessToken token, String path, Bundle parameters, HttpMethod method, Callback callback) {
		mToken = token;
		mPath = path.startsWith("/") ? path.substring(1) : path;
		mParameters = parameters == null ? new Bundle() : parameters;
		mMethod = method == null ? HttpMethod.GET : method;
		mCallback = callback;
	}

	public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
		return new GraphRequest(token, "me", null, HttpMethod.GET, r -> callback.onCompleted(r.getJSONObject(), r));
	}

	public static GraphRequest newGraphPathRequest(AccessToken token, String path, Callback callback) {
		return new GraphRequest(token, path, null, HttpMethod.GET, callback);
	}

	public static GraphRequest newPostRequest(AccessToken token, String path, JSONObject graphObject, Callback callback) {
		GraphRequest request = new GraphRequest(token, path, null, HttpMethod.POST, callback);
		request.mBody = graphObject;
		return request;
	}

	public void setParameters(Bundle parameters) {
		mParameters = parameters;
	}

	public void executeAsync() {
		Log.d("GraphRequest", "executeAsync(" + mMethod + " " + mPath + ", " + mParameters + ", " + mBody + ")");
		new Handler(Looper.getMainLooper()).post(() -> {
			GraphResponse response = answer();
			if (mCallback != null) {
				mCallback.onCompleted(response);
			}
		});
	}

	/**
	 * Unlike the Graph API, a valid token that is no longer the current one is refused with code
	 * 190.
	 */
	private GraphResponse answer() {
		if (mToken == null || mToken.isExpired() || mToken != AccessToken.getCurrentAccessToken()) {
			return new GraphResponse(null, new FacebookRequestError(190, "no live access token for " + mPath));
		}
		try {
			JSONArray items = mToken.mGraph.get(mPath);
			if (mMethod == HttpMethod.DELETE) {
				mToken.mGraph.remove(mPath);
				return new GraphResponse(new JSONObject().put("success", items != null), null);
			}
			if (mMethod == HttpMethod.POST) {
				// Newest first, as a feed lists them.
				JSONObject posted = new JSONObject(mBody == null ? "{}" : mBody.toString());
				for (String key : mParameters.keySet()) {
					posted.put(key, mParameters.get(key));
				}
				JSONArray kept = new JSONArray().put(posted);
				for (int i = 0; items != null && i < items.length(); i++) {
					kept.put(items.get(i));
				}
				mToken.mGraph.put(mPath, kept);
				// The Graph API answers a post with the new object's id, but here the whole posted
				// object comes back.
				return new GraphResponse(posted, null);
			}
			String fields = mParameters.getString("fields");
			if (mPath.equals("me")) {
				// Only the listed fields come back, while the Graph API also adds id.
				return new GraphResponse(fields == null ? mToken.mUser : new JSONObject(mToken.mUser, fields.split(",")), null);
			}
			JSONArray data = new JSONArray();
			for (int i = 0; items != null && i < items.length(); i++) {
				JSONObject item = items.getJSONObject(i);
				data.put(fields == null ? item : new JSONObject(item, fields.split(",")));
			}
			return new GraphResponse(new JSONObject().put("data", data), null);
		} catch (JSONException e) {
			return new GraphResponse(null, new FacebookRequestError(100, e.getMessage()));
		}
	}
}
