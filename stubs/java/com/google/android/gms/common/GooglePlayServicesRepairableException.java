// Stand-in for Play services' GooglePlayServicesRepairableException (host app needs repair; not rebuilt here).
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
