package android.wholesalebox;

/**
 * Build constants of the app module. The application id differs from the Java package.
 */
public final class BuildConfig {
  public static final String APPLICATION_ID = "in.wholesalebox";
}
