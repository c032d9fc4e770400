package android.wholesalebox.rest.model.mapsApi;

/**
 * One address component of a maps look-up. Nothing reads its fields.
 */
public class MapsApiSingle {
}
