/*
 * Holds one product specification as a key/value pair plus a text_color_show string, read by Gson
 * from JSON and passed between Android components as a Parcelable. Values are stored and returned
 * unchanged, with no null handling.
 */
package android.wholesalebox.rest.model.product;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Specifications implements Parcelable {

    @SerializedName("key")
    @Expose
    private String key;
    @SerializedName("value")
    @Expose
    private String value;

    /**
     * Kept as the raw JSON string with no conversion or default, so it may be null.
     */
    @SerializedName("text_color_show")
    @Expose
    private String textColorShow;

    /**
     *
     * @return
     * The key
     */
    public String getKey() {
        return key;
    }

    public String getTextColorShow() {
        return textColorShow;
    }

    /**
     *
     * @param key
     * The key
     */
    public void setKey(String key) {
        this.key = key;
    }

    public void setTextColorShow(String  textColorShow) {
        this.textColorShow = textColorShow;
    }
    /**
     *
     * @return
     * The value
     */
    public String getValue() {
        return value;
    }

    /**
     *
     * @param value
     * The value
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Reads key, value and textColorShow in the same order writeToParcel writes them; changing the
     * order in only one of the two swaps fields on the way back.
     */
    protected Specifications(Parcel in) {
        key = in.readString();
        value = in.readString();
        textColorShow = in.readString();
    }

    /**
     * Android calls this to rebuild instances from a Parcel through the protected constructor.
     */
    public static final Creator<Specifications> CREATOR = new Creator<Specifications>() {
        @Override
        public Specifications createFromParcel(Parcel in) {
            return new Specifications(in);
        }

        @Override
        public Specifications[] newArray(int size) {
            return new Specifications[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(value);
        dest.writeString(textColorShow);
    }
}
