/*
 * Request for the blacklist route that extends BaseRequest with app, mobile and installed-app
 * lists. Its setters return this typed as BlackContentRequest so chained calls keep the subclass
 * type.
 */
package android.wholesalebox.rest.model;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BlackContentRequest extends BaseRequest {
    @SerializedName("app")
    @Expose
    private String app;
    @SerializedName("mobile")
    @Expose
    private String mobile;
    @SerializedName("other_app_package_installed")
    @Expose
    private ArrayList<String> otherAppPackageInstalled;
    @SerializedName("other_app_name_installed")
    @Expose
    private ArrayList<String> otherAppNameInstalled;

    public BlackContentRequest(Context context) {
        super(context, "/index.php?route=restapi/restapi/blacklist/");
    }

    public BlackContentRequest setApp(String app) {
        this.app = app;
        return this;
    }

    /**
     * Overridden only to narrow the return type so chained calls keep the subclass type.
     */
    @Override
    public BlackContentRequest setName(String name) {
        super.setName(name);
        return this;
    }

    public BlackContentRequest setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    /**
     * Package-private, so only code in the model package can attach the installed-app lists.
     */
    BlackContentRequest setOtherAppNameInstalled(ArrayList<String> otherAppNameInstalled) {
        this.otherAppNameInstalled = otherAppNameInstalled;
        return this;
    }

    BlackContentRequest setOtherAppPackageInstalled(ArrayList<String> otherAppPackageInstalled) {
        this.otherAppPackageInstalled = otherAppPackageInstalled;
        return this;
    }
}
