// Stand-in for the Facebook Android SDK's FacebookRequestError (error of a graph request).
package com.facebook;

public class FacebookRequestError {
	private final int mCode;
	private final String mMessage;

	public FacebookRequestError(int code, String message) {
		mCode = code;
		mMessage = message;
	}

	public int getErrorCode() {
		return mCode;
	}

	public String getErrorMessage() {
		return mMessage;
	}
}
