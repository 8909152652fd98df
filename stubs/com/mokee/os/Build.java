package com.mokee.os;

/** A stand-in for com.mokee.os.Build (not rebuilt): the device's maintainer, unknown off such devices. */
public final class Build {
    public static final String MAINTAINER = "unknown";
}
