/*
 * Reacts to a successful add-to-website call from the product details screen by showing the
 * website product card, hiding the add button row and showing the added label.
 */
package android.wholesalebox.ui;

import android.view.View;
import android.wholesalebox.ui.interfaces.RetrofitCustomCallBack;

class AddToWebsiteCallback extends RetrofitCustomCallBack {
    final  ProductDetailsActivity activity;

    AddToWebsiteCallback( ProductDetailsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        activity.websiteProductCV.setVisibility(View.VISIBLE);
        activity.addToWebsiteButtonLL.setVisibility(View.GONE);
        activity.addedToWebsiteTV.setVisibility(View.VISIBLE);
    }
}
