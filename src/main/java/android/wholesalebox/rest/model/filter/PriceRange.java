/*
 * Reads the minimum and maximum price from JSON as strings. The class has no setters, so only Gson
 * fills its fields.
 */
package android.wholesalebox.rest.model.filter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PriceRange {
	@Expose
    @SerializedName("maximum_price")
	private String maximum_price;

	@Expose
    @SerializedName("minimum_price")
	private String minimum_price;

	public String getMaximumPrice() {
		return maximum_price;
	}

	public String getMinimumPrice() {
		return minimum_price;
	}
}
