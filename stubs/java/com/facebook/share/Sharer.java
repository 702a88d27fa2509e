// Stand-in for the Facebook Android SDK's Sharer (its Result is a successful share).
package com.facebook.share;

public interface Sharer {
	final class Result {
	}
}
