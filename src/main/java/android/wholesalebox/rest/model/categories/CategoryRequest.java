/*
 * Category request that only passes its context and API URL to BaseRequest.
 */
package android.wholesalebox.rest.model.categories;

import android.content.Context;
import android.wholesalebox.rest.model.BaseRequest;

public class CategoryRequest extends BaseRequest {

	public CategoryRequest(Context context, String apiUrl) {
		super(context, apiUrl);
	}
}
