// Stand-in for the Facebook Android SDK's ShareLinkContent (what the share screen shows).
package com.facebook.share.model;

import android.net.Uri;

/**
 * Fields are public here, while the SDK class gives them through getters.
 */
public final class ShareLinkContent {
	public final String title;
	public final String description;
	public final Uri link;
	public final Uri image;

	private ShareLinkContent(Builder b) {
		title = b.mTitle;
		description = b.mDescription;
		link = b.mLink;
		image = b.mImage;
	}

	public static class Builder {
		private String mTitle;
		private String mDescription;
		private Uri mLink;
		private Uri mImage;

		public Builder setContentTitle(String title) {
			mTitle = title;
			return this;
		}

		public Builder setContentDescription(String description) {
			mDescription = description;
			return this;
		}

		public Builder setContentUrl(Uri link) {
			mLink = link;
			return this;
		}

		public Builder setImageUrl(Uri image) {
			mImage = image;
			return this;
		}

		public ShareLinkContent build() {
			return new ShareLinkContent(this);
		}
	}
}
