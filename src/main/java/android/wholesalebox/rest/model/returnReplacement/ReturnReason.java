/*
 * Holds two groups of reason choices read by Gson under JSON keys that contain spaces. Each group
 * is a map of string keys to string values, kept in the order the server sent them.
 */
package android.wholesalebox.rest.model.returnReplacement;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.LinkedHashMap;

public class ReturnReason {
    @SerializedName("Replacement Issues")
    @Expose
    private LinkedHashMap<String, String> replacementIssues = null;
    @SerializedName("Others Issues")
    @Expose
    private LinkedHashMap<String, String> othersIssues = null;

    /**
     * Both getters return the field as is, so a group missing from the JSON yields null rather
     * than an empty map.
     */
    public LinkedHashMap<String, String> getReplacementIssues() {
        return replacementIssues;
    }

    public LinkedHashMap<String, String> getOthersIssues() {
        return othersIssues;
    }

    public void setReplacementIssues(LinkedHashMap<String, String> replacementIssues) {
        this.replacementIssues = replacementIssues;
    }

    public void setOthersIssues(LinkedHashMap<String, String> othersIssues) {
        this.othersIssues = othersIssues;
    }

}
