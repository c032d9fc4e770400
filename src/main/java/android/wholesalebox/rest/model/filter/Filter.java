/*
 * Carries one filter option as Gson reads it from the response: an id, a name, a selected flag and
 * a value, all kept as strings. Each getter passes its field through Utils.treatNullValue instead
 * of returning the raw field.
 */
package android.wholesalebox.rest.model.filter;

import android.wholesalebox.util.Utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Filter {
	@Expose
    @SerializedName("filter_id")
	private String filterId;
	@Expose
    @SerializedName("name")
	private String name;
	/**
	 * Kept as the string the server sends, not as a boolean.
	 */
	@Expose
    @SerializedName("selected")
	private String selected;
	@Expose
    @SerializedName("value")
	private String value;

	public String getFilterId() {
		return Utils.treatNullValue(filterId);
	}

	public String getName() {
		return Utils.treatNullValue(name);
	}

	public String getSelected() {
		return Utils.treatNullValue(selected);
	}

	public String getValue() {
		return Utils.treatNullValue(value);
	}

	public void setFilterId(String filterId) {
		this.filterId = filterId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSelected(String selected) {
		this.selected = selected;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
