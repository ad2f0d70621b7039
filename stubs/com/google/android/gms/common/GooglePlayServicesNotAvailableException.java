// Stand-in for Google Play services' GooglePlayServicesNotAvailableException (not rebuilt).
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception
{
}
