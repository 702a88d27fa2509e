// Stand-in for Play services' GooglePlayServicesNotAvailableException (host app missing; not rebuilt here).
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
}
