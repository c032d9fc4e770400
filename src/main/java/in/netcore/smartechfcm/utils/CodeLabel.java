/*
 * Pairs an integer code with a text label in two public mutable fields.
 */
package in.netcore.smartechfcm.utils;

public class CodeLabel {

    public CodeLabel(int code, String label) {
        this.code = code;
        this.label = label;
    }

    public int code;
    public String label;
}
