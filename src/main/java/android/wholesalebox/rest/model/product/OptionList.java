/*
 * A product option, with its name, type, value, required flag and list of OptionValues, read from
 * JSON by Gson and passed between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must handle the fields in the same order, six strings and then the value list,
 * because Parcel reads are positional. A field added to one side must be added at the same spot in
 * the other. CREATOR is how Android rebuilds instances from a Parcel.
 */
package android.wholesalebox.rest.model.product;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OptionList implements Parcelable {

    @SerializedName("product_option_id")
    @Expose
    private String productOption;

    @SerializedName("option_id")
    @Expose
    private String option_id;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("type")
    @Expose
    private String type;

    @SerializedName("value")
    @Expose
    private String value;

    @SerializedName("required")
    @Expose
    private String required;

    /**
     * Initialised to an empty list, which runs before the Parcel constructor body, so readList
     * there always has a non-null list to append to.
     */
    @SerializedName("product_option_value")
    @Expose
    private ArrayList<OptionValues> productOptionValue = new ArrayList<>();

    /**
     * Reads in exactly the order writeToParcel writes; swapping two lines would put each value
     * into the wrong field without any error.
     */
    protected OptionList(Parcel in) {
        productOption = in.readString();
        option_id = in.readString();
        name = in.readString();
        type = in.readString();
        value = in.readString();
        required = in.readString();
        // Appends each element of the parcelled list, using the OptionValues class loader so the
        // elements can be rebuilt as OptionValues.
        in.readList(productOptionValue, OptionValues.class.getClassLoader());
    }

    /**
     * Android finds this static field by name when unparcelling; newArray serves typed array
     * creation.
     */
    public static final Creator<OptionList> CREATOR = new Creator<OptionList>() {
        @Override
        public OptionList createFromParcel(Parcel in) {
            return new OptionList(in);
        }

        @Override
        public OptionList[] newArray(int size) {
            return new OptionList[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getOption_id() {
        return option_id;
    }

    public String getProductOption() {
        return productOption;
    }

    /**
     * Returns the live list, so changes made by a caller change this option.
     */
    public ArrayList<OptionValues> getProductOptionValue() {
        return productOptionValue;
    }

    public String getRequired() {
        return required;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOption_id(String option_id) {
        this.option_id = option_id;
    }

    public void setProductOption(String productOption) {
        this.productOption = productOption;
    }

    public void setProductOptionValue(ArrayList<OptionValues> productOptionValue) {
        this.productOptionValue = productOptionValue;
    }

    public void setRequired(String required) {
        this.required = required;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }


    /**
     * Zero because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productOption);
        dest.writeString(option_id);
        dest.writeString(name);
        dest.writeString(type);
        dest.writeString(value);
        dest.writeString(required);
        // Written last to match the final readList call in the constructor; each OptionValues
        // element is parcelled through its own writeToParcel.
        dest.writeList(productOptionValue);
    }
}
