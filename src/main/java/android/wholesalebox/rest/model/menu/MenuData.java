/*
 * Models one menu entry, and through its "children" list a whole menu tree, as Gson reads it.
 * Every string getter passes its field through Utils.treatNullValue, and getSubMenuList swaps a
 * null list for a new empty one. The link title, link type and value setters return this, so calls
 * can be chained on an entry built by hand from the no-arg constructor. The class is Serializable,
 * and because each child is itself a MenuData, serializing an entry carries its whole subtree.
 */
package android.wholesalebox.rest.model.menu;

import android.wholesalebox.util.Utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MenuData
        implements Serializable {
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("language_id")
    private String languageId;
    @Expose
    @SerializedName("store_id")
    private String storeId;
    @Expose
    @SerializedName("menu_id")
    private String menuId;
    @Expose
    @SerializedName("parent_id")
    private String parentId;

    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("position")
    private String position;
    @Expose
    @SerializedName("megamenu")
    private String megamenu;
    @Expose
    @SerializedName("link_type")
    private String linkType;
    @Expose
    @SerializedName("link_title")
    private String linkTitle;
    @Expose
    @SerializedName("value")
    private String value;
    @Expose
    @SerializedName("href")
    private String href;
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("name_for_id")
    private String nameForId;
    @Expose
    @SerializedName("promotion")
    private String promotion;

    /**
     * Nested entries of the same type, so the tree can be any depth; the initializer only covers
     * an absent key, since a JSON null still leaves the field null.
     */
    @Expose
    @SerializedName(value = "children")
    private List<MenuData> subMenuList = new ArrayList<>();

    /**
     * Read from the "isExpanded" key if present, otherwise false, and afterwards changed only
     * through setExpanded. It is a non-transient field, so Java serialization keeps it and Gson
     * writes it out when the object is serialized.
     */
    @Expose
    @SerializedName("isExpanded")
    private boolean isExpanded;


    //----------------------------------------------------------------------------------------------
    public MenuData() {
    }   //constructor
    //-----------------------------------------------------------------------------------------------
    public String getHref() {
        // Passes the raw href through Utils.treatNullValue, as every string getter here does, so
        // callers get whatever that helper returns for a missing key.
        return Utils.treatNullValue(href);
    }
    //----------------------------------------------------------------------------------------------
    public String getId() {
        return Utils.treatNullValue(id);
    }
    //----------------------------------------------------------------------------------------------
    public String getLanguageId() {
        return Utils.treatNullValue(languageId);
    }
    //----------------------------------------------------------------------------------------------
    public String getLinkTitle() {
        return Utils.treatNullValue(linkTitle);
    }
    //----------------------------------------------------------------------------------------------
    public MenuData setLinkTitle(String linkTitle) {
        this.linkTitle = linkTitle;
        // Returning this lets calls chain, e.g. new
        // MenuData().setLinkTitle(t).setLinkType(k).setValue(v) builds an entry in one expression.
        return this;
    }   //setLinkTitle
    //----------------------------------------------------------------------------------------------
    public String getLinkType() {
        return Utils.treatNullValue(linkType);
    }
    //----------------------------------------------------------------------------------------------
    public MenuData setLinkType(String linkType) {
        this.linkType = linkType;
        return this;
    }   //setLinkType
    //----------------------------------------------------------------------------------------------
    public String getMegamenu() {
        return Utils.treatNullValue(megamenu);
    }
    //----------------------------------------------------------------------------------------------
    public String getMenuId() {
        return Utils.treatNullValue(menuId);
    }
    //----------------------------------------------------------------------------------------------
    public String getNameForId() {
        return Utils.treatNullValue(nameForId);
    }
    //----------------------------------------------------------------------------------------------
    public String getParentId() {
        return Utils.treatNullValue(parentId);
    }
    //----------------------------------------------------------------------------------------------
    public String getPosition() {
        return Utils.treatNullValue(position);
    }
    //----------------------------------------------------------------------------------------------
    public String getPromotion() {
        return Utils.treatNullValue(promotion);
    }
    //----------------------------------------------------------------------------------------------
    public String getStatus() {
        return Utils.treatNullValue(status);
    }
    //----------------------------------------------------------------------------------------------
    public String getStoreId() {
        return Utils.treatNullValue(storeId);
    }
    //----------------------------------------------------------------------------------------------
    public List<MenuData> getSubMenuList() {
        // A null list is replaced by a new empty list on each call, so items added to that result
        // are not kept in the entry. Only a non-null parsed list is shared with the caller and can
        // be changed through it.
        return subMenuList == null ? new ArrayList<MenuData>() : subMenuList;
    }   //getSubMenuList
    //----------------------------------------------------------------------------------------------
    public String getType() {
        return Utils.treatNullValue(type);
    }
    //----------------------------------------------------------------------------------------------
    public String getValue() {
        return Utils.treatNullValue(value);
    }
    //----------------------------------------------------------------------------------------------
    public MenuData setValue(String value) {
        // Stores the value as given, null included; the next getValue call then passes it through
        // Utils.treatNullValue.
        this.value = value;
        return this;
    }   //setValue
    //----------------------------------------------------------------------------------------------
    public boolean isExpanded() {
        return isExpanded;
    }
    //----------------------------------------------------------------------------------------------
    public void setExpanded(boolean expanded) {
        // Apart from Gson, this is the only writer of the flag.
        isExpanded = expanded;
    }
    //----------------------------------------------------------------------------------------------
}   //class MenuData
