package com.applovin.mediation;

public final class BuildConfig
{
    public static final boolean DEBUG         = false;
    public static final String  BUILD_TYPE    = "release";
    public static final String  FLAVOR        = "";
    public static final int     VERSION_CODE  = 9140600;
    public static final String  VERSION_NAME  = "9.14.6.0";
    public static final String  ADAPTER_VERSION  = "9.14.6.0";

    public static final String  LIBRARY_PACKAGE_NAME = "com.applovin.mediation";
    @Deprecated
    public static final String  APPLICATION_ID       = "com.applovin.mediation";
}
