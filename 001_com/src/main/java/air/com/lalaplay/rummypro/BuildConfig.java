package air.com.lalaplay.rummypro;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "air.com.lalaplay.rummypro";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 7002003;
    public static final String VERSION_NAME = "7.2.3";
}
