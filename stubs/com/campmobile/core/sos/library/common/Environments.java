package com.campmobile.core.sos.library.common;

import com.campmobile.core.sos.library.model.Environment;

/** Stand-in for the SOS upload library's environments. */
public class Environments {
    public static final Environment RELEASE = new Environment("release");
    public static final Environment STAGE = new Environment("stage");
    public static final Environment DEV = new Environment("dev");
}
