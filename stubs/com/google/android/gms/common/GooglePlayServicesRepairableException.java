// Stand-in for Google Play services' GooglePlayServicesRepairableException (not rebuilt).
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception
{
}
