package com.campmobile.core.sos.library.model;

/**
 * Stand-in for the SOS upload library's server environment (release, stage or development): here
 * each names the one upload host of the run, the stand-in server's (setting "sos.host").
 */
public class Environment {
    private final String name;

    public Environment(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
