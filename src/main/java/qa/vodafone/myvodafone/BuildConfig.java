package qa.vodafone.myvodafone;

/**
 * The build's constants, as the Android build would generate them (Maven has no such step).
 * ENV_TAG names the backend environment: not "env_prd" here.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "qa.vodafone.myvodafone";
    public static final int VERSION_CODE = 8103;
    public static final String VERSION_NAME = "10.4.7";
    public static final String ENV_TAG = "env_uat";
}
