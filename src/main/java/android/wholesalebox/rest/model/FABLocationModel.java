/*
 * Bundles twelve public float margins, four in each one-letter group, as a Serializable value; the
 * only constructor takes no arguments and leaves every margin at 0.
 */
package android.wholesalebox.rest.model;

import java.io.Serializable;

public class FABLocationModel implements Serializable {

    public float topMMargin;
    public float leftMMargin;
    public float rightMMargin;
    public float bottomMMargin;

    public float leftCMargin;
    public float leftWMargin;
    public float rightCMargin;
    public float rightWMargin;
    public float topWMargin;
    public float topCMargin = 0;
    public float bottomCMargin;
    public float bottomWMargin;

    public FABLocationModel() {

    }
}
