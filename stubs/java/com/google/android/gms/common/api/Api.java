// Stand-in for Play services' Api (a service API handed to GoogleApiClient.Builder; not rebuilt here).
package com.google.android.gms.common.api;

public final class Api {
}
