/*
 * Gson model whose app, mobile and name fields each arrive as a single comma-separated string. Its
 * getters split each string into a fresh list, returning an empty list when the field is null.
 */
package android.wholesalebox.rest.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;

public class BlackListModel {
    @SerializedName("app")
    @Expose
    private String app;
    @SerializedName("mobile")
    @Expose
    private String mobile;
    @SerializedName("name")
    @Expose
    private String name;


    public ArrayList<String> getAppPackageArrayList() {
        // Splits on commas without trimming: "a,b" gives [a, b], and " a" keeps its leading space.
        // Trailing empty pieces are dropped by String.split, so "a,b," gives [a, b]. A new list is
        // built on every call.
        return app == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(app.split(",")));
    }

    public ArrayList<String> getMobileArrayList() {
        return mobile == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(mobile.split(",")));
    }

    public ArrayList<String> getNameArrayList() {
        return name == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(name.split(",")));
    }
}
