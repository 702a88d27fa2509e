// Stand-in for the Facebook Android SDK's GraphResponse.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
	private final JSONObject mObject;
	private final FacebookRequestError mError;

	GraphResponse(JSONObject object, FacebookRequestError error) {
		mObject = object;
		mError = error;
	}

	public FacebookRequestError getError() {
		return mError;
	}

	public JSONObject getJSONObject() {
		return mObject;
	}
}
