// Stand-in for the Facebook Android SDK's DefaultAudience (who sees posts made after sign-in).
package com.facebook.login;

public enum DefaultAudience {
	FRIENDS
}
