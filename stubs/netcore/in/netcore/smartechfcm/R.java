/*
 * Stand-in for the resource class of the Netcore Smartech SDK (no registry serves the SDK, so
 * no build step makes this R). It holds only the resource that the project's own Utils2 copy
 * reads; the string itself lives in the app's res/values, so the id is the app's.
 */
package in.netcore.smartechfcm;

public final class R {

    private R() {
    }

    public static final class string {
        public static final int NC_ERROR_SOUND_NOT_SUPPORTED = android.wholesalebox.R.string.NC_ERROR_SOUND_NOT_SUPPORTED;

        private string() {
        }
    }
}
