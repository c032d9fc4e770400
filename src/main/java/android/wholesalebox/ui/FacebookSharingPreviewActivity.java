package android.wholesalebox.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.wholesalebox.R;
import android.wholesalebox.rest.model.product.Product;
import android.wholesalebox.util.Utils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * Shows what will be posted to Facebook (products, caption, number of images) before
 * FacebookSharingActivity asks for the permissions and starts the upload.
 */
public class FacebookSharingPreviewActivity extends AppCompatActivity {

    public static final String ARG_PRODUCT_LIST = "productListToPost";
    public static final String ARG_IMAGE_PATHS = "imagePaths";
    public static final String ARG_IS_FROM_STORE = "isFromStore";

    private ArrayList<Product> productArrayList;
    private ArrayList<String> imagePaths;
    private boolean isFromStore;
    private EditText captionET;

    public static Intent createIntent(Context context, ArrayList<Product> productArrayList, ArrayList<String> imagePaths, boolean isFromStore) {
        return new Intent(context, FacebookSharingPreviewActivity.class)
                .putParcelableArrayListExtra(ARG_PRODUCT_LIST, productArrayList)
                .putStringArrayListExtra(ARG_IMAGE_PATHS, imagePaths)
                .putExtra(ARG_IS_FROM_STORE, isFromStore);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(Utils.setLocale(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.facebook_sharing_preview_activity);

        productArrayList = getIntent().getParcelableArrayListExtra(ARG_PRODUCT_LIST);
        imagePaths = getIntent().getStringArrayListExtra(ARG_IMAGE_PATHS);
        isFromStore = getIntent().getBooleanExtra(ARG_IS_FROM_STORE, false);
        if (productArrayList == null || productArrayList.isEmpty()) {
            finish();
            return;
        }

        captionET = findViewById(R.id.captionET);
        TextView productCountTV = findViewById(R.id.productCountTV);
        Button shareBtn = findViewById(R.id.shareBtn);

        captionET.setText(Utils.treatNullValue(productArrayList.get(0).getShareMessage()));
        int imageCount = imagePaths == null ? 0 : imagePaths.size();
        productCountTV.setText(productArrayList.size() + " / " + imageCount);
        shareBtn.setOnClickListener(v -> share());
    }

    /**
     * The edited caption goes with the first product; the others keep their own share message.
     */
    private void share() {
        ArrayList<String> captionArray = new ArrayList<>();
        for (int i = 0; i < productArrayList.size(); i++) {
            if (i == 0) {
                captionArray.add(captionET.getText().toString());
            } else {
                captionArray.add(Utils.treatNullValue(productArrayList.get(i).getShareMessage()));
            }
        }
        Intent intent = new Intent(this, FacebookSharingActivity.class)
                .putParcelableArrayListExtra("productArrayList", productArrayList)
                .putStringArrayListExtra("captionArray", captionArray)
                .putExtra("faceBookIDToPost", "me")
                .putExtra("isPermissionToPublishPage", Boolean.parseBoolean(Utils.getSharedPreferenceStringData(this, "isPermissionToPublishPage")))
                .putExtra("isPermissionToCreateAlbum", Boolean.parseBoolean(Utils.getSharedPreferenceStringData(this, "isPermissionToCreateAlbum")))
                .putExtra(ARG_IS_FROM_STORE, isFromStore);
        startActivity(intent);
        finish();
    }
}
