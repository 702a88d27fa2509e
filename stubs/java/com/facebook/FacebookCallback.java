// Stand-in for the Facebook Android SDK's FacebookCallback (result of a sign-in or share screen).
package com.facebook;

public interface FacebookCallback<T> {
	void onSuccess(T result);

	void onCancel();

	void onError(FacebookException error);
}
