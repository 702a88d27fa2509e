// Stand-in for Play services' Scope (a sign-in scope handed to GoogleApiClient.Builder; not rebuilt here).
package com.google.android.gms.common.api;

public final class Scope {
}
