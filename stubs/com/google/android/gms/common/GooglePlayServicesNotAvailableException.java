package com.google.android.gms.common;

/** Stand-in for Play services' GooglePlayServicesNotAvailableException (caught by GoogleADID). */
public class GooglePlayServicesNotAvailableException extends Exception {
}
