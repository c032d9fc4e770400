/*
 * Obtains the Facebook login permissions needed to post products, then hands the products and
 * captions to FacebookShareService2 and closes. onCreate reads the products, captions, target id
 * and two permission flags from the intent extras and picks a starting step. With both flags set
 * it uploads at once; with only the publish flag it asks for album permission; otherwise it first
 * asks for publish permission and then chains to the album step. Each successful login stores its
 * flag in shared preferences, and onActivityResult forwards login results to the CallbackManager
 * so those callbacks fire.
 */
package android.wholesalebox.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.wholesalebox.R;
import android.wholesalebox.rest.model.product.Product;
import android.wholesalebox.util.FacebookShareService2;
import android.wholesalebox.util.Utils;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.ArrayList;
import java.util.Arrays;

public class FacebookSharingActivity extends AppCompatActivity {

    /**
     * Both are created by whichever permission method runs. Login results reach the registered
     * callback only through callbackManager in onActivityResult.
     */
    private LoginManager manager;
    private CallbackManager callbackManager;

    ArrayList<Product> productArrayList;

    ArrayList<String> caption;
    Button createShare;
    Button shareOnlyButton;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(Utils.setLocale(newBase));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result is what triggers the onSuccess, onCancel or onError callbacks
        // registered in the permission methods.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Flags decide the starting step in onCreate; getBoolean returns false for a missing key, so
     * an absent flag leads to a permission request.
     */
    Boolean isPermissionToPublishPage = false;
    Boolean isPermissionToCreateAlbum = false;
    String faceBookIDToPost = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setThemeIfNeeded(this);

        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.sharing_activity);

        createShare = findViewById(R.id.createShare);
        shareOnlyButton = findViewById(R.id.shareOnlyButton);

        if (getIntent().getExtras() != null) {
            productArrayList = getIntent().getExtras().<Product>getParcelableArrayList("productArrayList");
            caption =  getIntent().getExtras().getStringArrayList("captionArray");
            isPermissionToPublishPage = getIntent().getExtras().getBoolean("isPermissionToPublishPage");
            isPermissionToCreateAlbum = getIntent().getExtras().getBoolean("isPermissionToCreateAlbum");
            faceBookIDToPost =  getIntent().getExtras().getString("faceBookIDToPost");
        }
        else {
            finish();
        }

        if(isPermissionToPublishPage){
            if(isPermissionToCreateAlbum){
                startBulkUploading();
            }
            else {
                takePermissionToCreateAlbum();
            }
        }
        else {
         takePermissionToPost();
        }
    }

    public void startBulkUploading(){
        // The target id "me" means the user's own wall; any other id is announced as a page.
        if (faceBookIDToPost.equalsIgnoreCase("me")) {
            Toast.makeText(this, R.string.your_product_will_be_shared_on_your_wall, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, R.string.your_product_will_be_shared_on_your_page, Toast.LENGTH_SHORT).show();
        }
        // The current access token is placed in a static field on the service before the service
        // starts; the activity then finishes, leaving the upload to the service.
        FacebookShareService2.accessToken = com.facebook.AccessToken.getCurrentAccessToken();
        Intent intent = new Intent(FacebookSharingActivity.this, FacebookShareService2.class);
        intent.putStringArrayListExtra("captionArray", caption);
        intent.putParcelableArrayListExtra("productArrayList", productArrayList);
        intent.putExtra("faceBookIDToPost", faceBookIDToPost);

        android.wholesalebox.util.Utils.startService(FacebookSharingActivity.this, intent);
        finish();
    }

    /**
     * Requests the user_photos read permission after a 100 ms delay. Success stores the flag as
     * the string "true" and starts uploading; cancel and error leave the activity open without
     * uploading.
     */
    public void takePermissionToCreateAlbum(){
        callbackManager = CallbackManager.Factory.create();
        manager = LoginManager.getInstance();
        android.os.Handler handler = new android.os.Handler();
        handler.postDelayed(() -> {
            manager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    Utils.setSharedPreferenceStringData(FacebookSharingActivity.this,"isPermissionToCreateAlbum",String.valueOf(true));
                    startBulkUploading();
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onError(FacebookException exception) {
                    exception.printStackTrace();
                }
            });
            manager.logInWithReadPermissions(FacebookSharingActivity.this, new ArrayList<String>(Arrays.asList("user_photos")));
        },100);
    }

    /**
     * Requests publish_pages the same way. On success it stores the publish flag and moves on to
     * takePermissionToCreateAlbum, which creates a new CallbackManager, so the two logins run one
     * after the other.
     */
    public void takePermissionToPost(){
        callbackManager = CallbackManager.Factory.create();
        manager = LoginManager.getInstance();
        android.os.Handler handler = new android.os.Handler();
        handler.postDelayed(() -> {
            manager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    Utils.setSharedPreferenceStringData(FacebookSharingActivity.this,"isPermissionToPublishPage",String.valueOf(true));
                    takePermissionToCreateAlbum();
                }

                @Override
                public void onCancel() {
                    Log.e("post12","oncancel");
                }

                @Override
                public void onError(FacebookException exception) {
                    exception.printStackTrace();
                }
            });

            manager.logInWithPublishPermissions(FacebookSharingActivity.this, new ArrayList<String>(Arrays.asList("publish_pages")));

        },100);
    }
}
