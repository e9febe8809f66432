package com.google.android.gms.common;

/** Stand-in for Play services' GooglePlayServicesRepairableException (caught by GoogleADID). */
public class GooglePlayServicesRepairableException extends Exception {
}
