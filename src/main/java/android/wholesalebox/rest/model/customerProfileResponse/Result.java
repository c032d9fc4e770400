/*
 * Serializable Gson model of one block of a main page: its layout, modules, colours, text, action
 * button and visibility rules. Getters supply defaults for missing data, such as an empty module
 * list, a new Layout and an empty gradient. The colour getters pass white and black colour strings
 * to Utils.treatNullValue along with the raw values. getLayoutType picks the view type from an
 * optional custom value. isVisible uses the store-app flag and the store visibility value to
 * decide whether the block appears in the current store.
 */
package android.wholesalebox.rest.model.customerProfileResponse;

import android.content.Context;
import android.graphics.Color;
import android.wholesalebox.rest.model.MainPageItem;
import android.wholesalebox.rest.model.gcm.Action;
import android.wholesalebox.util.Utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class Result extends MainPageItem implements Serializable {
    @SerializedName("action_button")
    @Expose
    private Action actionButton;

    @SerializedName("background_gradient_color_list")
    @Expose
    private ArrayList<String> backgroundGradientColorList;

    @SerializedName("background_hex_color")
    @Expose
    private String backgroundHexColor;

    @SerializedName("is_category_layout")
    @Expose
    private String isCategoryLayout;

    @SerializedName("layout")
    @Expose
    private Layout layout;

    @SerializedName("layout_id")
    @Expose
    private String layoutId;

    /**
     * Primitive int, so a missing layout_index becomes 0 rather than null.
     */
    @SerializedName("layout_index")
    @Expose
    private int layoutIndex;

    @SerializedName("module")
    @Expose
    private ArrayList<Module> module = null;

    @SerializedName("module_id")
    @Expose
    private String moduleId;

    @SerializedName("text_hex_color")
    @Expose
    private String textColor;

    @SerializedName("text_to_display")
    @Expose
    private String textToDisplay;

    @SerializedName("layout_type_custom")
    @Expose
    private Integer layoutTypeCustom;

    @SerializedName("should_show_in_store_app")
    @Expose
    private Boolean shouldShowInStoreApp;

    @SerializedName("store_visibility")
    @Expose
    private String storeVisibility;

    /**
     * Converts colour strings to ARGB ints in list order with Color.parseColor, e.g.
     * ["#ff0000","#0000ff"] gives {0xFFFF0000, 0xFF0000FF}. A single unparseable entry throws
     * IllegalArgumentException, and no array is returned.
     */
    private static int[] convertIntegers(ArrayList<String> integers) {
        int[] ret = new int[integers.size()];
        Iterator<String> iterator = integers.iterator();
        for (int i = 0; i < ret.length; i++) {
            ret[i] = Color.parseColor(iterator.next());
        }
        return ret;
    }

    public Action getActionButton() {
        return actionButton;
    }

    public int[] getBackgroundGradientHexColorList() {
        // A null list becomes an empty one, so the result is a zero-length array rather than null.
        return convertIntegers((backgroundGradientColorList == null) ? (new ArrayList<>()) : (backgroundGradientColorList));
    }

    public String getBackgroundHexColor() {
        return Utils.treatNullValue(backgroundHexColor, "#ffffff");
    }

    public Layout getLayout() {
        return layout == null ? new Layout() : layout;
    }

    public String getLayoutId() {
        return layoutId;
    }

    public Integer getLayoutIndex() {
        return layoutIndex;
    }

    @Override
    public int getLayoutType() {

        // a custom layout type overrides the default one
        if (layoutTypeCustom != null && !layoutTypeCustom.equals(""))
            return layoutTypeCustom;

        if (actionButton != null && actionButton.getActionImageURL().equals("") && actionButton.getButtonName().equals("")) {
            return 2;
        }

        // Without a custom type the result is 2, whereas Category reports 0.
        return 2;
    }

    public ArrayList<Module> getModule() {
        // A null module list yields a new empty list that is not stored, so items added to it are
        // lost.
        return module == null ? new ArrayList<>() : module;
    }

    public String getModuleId() {
        return moduleId;
    }

    public String getTextColor() {
        return Utils.treatNullValue(textColor, "#000000");
    }

    public String getTextToDisplay() {
        return Utils.treatNullValue(textToDisplay);
    }

    public boolean isCategoryLayout() {
        // Only the exact strings "1" and "true" count, case-sensitively, so "TRUE" or null give
        // false.
        return isCategoryLayout != null && (isCategoryLayout.equals("1") || isCategoryLayout.equals("true"));
    }

    public boolean isVisible(Context context, boolean isStoreContext) {
        // In a store context, an explicit false for should_show_in_store_app hides the block
        // before store_visibility is checked; a null flag skips this test.
        if (this.shouldShowInStoreApp != null && isStoreContext & !this.shouldShowInStoreApp)
            return false;

        // A missing, empty or "both" store visibility shows the block in either store.
        if (this.storeVisibility == null || this.storeVisibility.equals("") || this.storeVisibility.equals("both"))
            return true;

        if (this.storeVisibility.equals("singles") && Utils.isSingleStore(context))
            return true;

        if (this.storeVisibility.equals("wholesale") && Utils.isWholesaleStore(context))
            return true;

        // Any other value, or a store type that does not match, hides the block: for example,
        // "wholesale" in a store where Utils.isWholesaleStore is false returns false.
        return false;
    }

    public void setActionButton(Action actionButton) {
        this.actionButton = actionButton;
    }

    public void setBackgroundGradientHexColorList(ArrayList<String> backgroundGradientHexColorList) {
        this.backgroundGradientColorList = backgroundGradientHexColorList;
    }

    public void setBackgroundHexColor(String backgroundHexColor) {
        this.backgroundHexColor = backgroundHexColor;
    }

    public void setIsCategoryLayout(String isCategoryLayout) {
        this.isCategoryLayout = isCategoryLayout;
    }

    public void setLayout(Layout layout) {
        this.layout = layout;
    }

    public void setLayoutId(String layoutId) {
        this.layoutId = layoutId;
    }

    /**
     * The Integer is unboxed into the int field, so passing null throws NullPointerException.
     */
    public void setLayoutIndex(Integer layoutIndex) {
        this.layoutIndex = layoutIndex;
    }

    public void setLayoutTypeCustom(Integer layoutTypeCustom) {
        this.layoutTypeCustom = layoutTypeCustom;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public void setTextToDisplay(String textToDisplay) {
        this.textToDisplay = textToDisplay;
    }
}
