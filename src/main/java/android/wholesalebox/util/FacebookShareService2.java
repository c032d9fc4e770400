/*
 * A background service that posts product images to the user's wall or a page through the Graph
 * API. onStartCommand resets the counters, reads the products, captions and target id, then calls
 * startBulkUploading. That method counts every image and, for each product, calls
 * createAlbumAndShare, which creates an album and then calls ShareSingle3 once per image. Each
 * photo callback adds to the shared or failed count. When shared plus failed equals the image
 * total, the last callback shows the result, records the post ids through Utils.addNewSharing and
 * stops the service. The static accessToken must be set before starting, because with it null no
 * request is made.
 */
package android.wholesalebox.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.wholesalebox.R;
import android.wholesalebox.rest.model.product.Product;
import android.wholesalebox.ui.FacebookSharingPreviewActivity;

import androidx.core.app.NotificationCompat;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import java.util.ArrayList;

import org.json.JSONException;

public class FacebookShareService2 extends Service {

    /**
     * Static, so it is shared by every instance and set from outside the service.
     */
    public static AccessToken accessToken;
    ArrayList<Product> productArrayList;
    ArrayList<String> captionArray;
    /**
     * The completion check compares this total with totalProductshared + totalProductFailed.
     */
    int totalProductImageCount = 0;
    int totalProductCount = 0;
    int totalProductshared = 0;
    int totalProductFailed = 0;
    ArrayList<String> postIDArray = new ArrayList<>();
    /**
     * "me" selects "wall" wording and the "facebook" sharing type. Any other id is treated as a
     * page.
     */
    String id = "me";

    /**
     * Posts one photo by URL, with its caption, into the given album. The completion logic runs
     * inside the response callback.
     */
    public void ShareSingle3(String imagepath, String msg, String albumId) {
        // The callback given here does nothing and is replaced by setCallback below.
        GraphRequest graph = GraphRequest.newPostRequest(accessToken,
                albumId + "/photos", null, new GraphRequest.Callback() {
                    public void onCompleted(GraphResponse response) {
                    }
                });

        Bundle parameters = graph.getParameters();
        // Paths that do not contain "https" have "http" rewritten to "https", and a null path is
        // sent unchanged.
        if (imagepath != null && !imagepath.contains("https")) {
            imagepath = imagepath.replace("http", "https");
        }
        parameters.putString("url", imagepath);
        parameters.putString("caption", msg);
        graph.setParameters(parameters);
        graph.setCallback(new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                // A response with a JSON body counts as shared even if post_id is missing, because
                // the JSONException is caught first. Duplicate post ids are kept only once.
                if (response != null && response.getJSONObject() != null) {
                    try {

                        String postid = response.getJSONObject().getString("post_id");
                        //add post id to array only if doesn't contain
                        if (postIDArray.indexOf(postid) == -1) {
                            postIDArray.add(postid);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    totalProductshared++;
                } else {
                    if (response != null && response.getError() != null) {
                        Utils.loge("post1212", response.getError().toString());
                    } else {
                        Utils.loge("post1212", "nulll");

                    }
                    // failed to share data.
                    // show failed noti to person
                    //start activity for product which failed to share
                    //noti - didn't share bcoz error
                    if (id.equalsIgnoreCase("me")) {
                        // Every notification uses id 0, so this failure notice replaces the
                        // in-progress one.
                        showNotification(totalProductCount + " " + String.format(getResources().getString(R.string.fb_noti_fail_title_in_progress), "wall"), false);
                    } else {
                        showNotification(totalProductCount + " " + String.format(getResources().getString(R.string.fb_noti_fail_title_in_progress), "page"), false);
                    }
                    totalProductFailed++;

                }
                // This runs when the last outstanding image resolves. For example, products with 3
                // and 2 images give 5, so the block runs when shared plus failed reaches 5.
                if (totalProductImageCount == totalProductshared + totalProductFailed) {

                    if (totalProductFailed > 0) {
                        // failure notice already shown for the images that could not be shared
                    } else if (totalProductCount == 1) {
                        if (id.equalsIgnoreCase("me")) {
                            showNotification(totalProductCount + " " + String.format(getResources().getString(R.string.fb_notif_success_title_single), "wall"), true);
                        } else {
                            showNotification(totalProductCount + " " + String.format(getResources().getString(R.string.fb_notif_success_title_single), "page"), true);
                        }
                    } else {
                        if (id.equalsIgnoreCase("me")) {
                            showNotification(totalProductCount + " " + String.format(getResources().getString(R.string.fb_noti_success_title_multi), "wall"), true);
                        } else {
                            showNotification(totalProductCount + " " + String.format(getResources().getString(R.string.fb_noti_success_title_multi), "page"), true);

                        }
                    }
                    // Product ids and post ids are comma-joined and paired by index, starting from
                    // element 0. An exception for an index missing from postIDArray is caught and
                    // joining continues.
                    if (productArrayList != null && !postIDArray.isEmpty()) {


                        String  productID = "";
                        String postid = "";

                        String type;
                        if (productArrayList.size() == 1) {
                            type = "single";
                            productID = productArrayList.get(0).getProductId();
                            postid = postIDArray.get(0);
                        } else {
                            type = "multiple";
                            productID = productArrayList.get(0).getProductId();
                            postid =  postIDArray.get(0);

                            for (int i = 1; i < productArrayList.size(); i++) {
                                try {
                                    productID = productID + "," + productArrayList.get(i).getProductId();
                                    postid = postid + "," + postIDArray.get(i);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        if (id.equalsIgnoreCase("me")) {
                            Utils.addNewSharing(FacebookShareService2.this,"facebook",type,productID,postid);
                        } else {
                            Utils.addNewSharing(FacebookShareService2.this,"facebook_page",type,productID,postid);
                        }
                    }

                    // Stops the service only once every expected image has been accounted for.
                    stopSelf();
                }

            }


        });
        graph.executeAsync();
    }

    /**
     * Creates an album on the target id, then shares each image into it. On failure, all of the
     * album's images are counted as failed so the completion check can still be reached.
     */
    public void createAlbumAndShare(final ArrayList<String> imagesTosShare, final String msg, final String id) {
        if (accessToken != null) {

            GraphRequest albumRequest = GraphRequest.newPostRequest(accessToken, id + "/albums",
                    null, new GraphRequest.Callback() {
                        public void onCompleted(GraphResponse response) {
                        }
                    });

            Bundle albumRequestParams = albumRequest.getParameters();
            albumRequestParams.putString("name", "wholesale");
            albumRequest.setParameters(albumRequestParams);
            albumRequest.setCallback(new GraphRequest.Callback() {
                @Override
                public void onCompleted(GraphResponse response) {
                    // If the id cannot be read, idAlbum stays "me", and the photos then go to
                    // "me/photos".
                    if (response.getJSONObject() != null) {
                        String idAlbum = "me";
                        try {
                            idAlbum = response.getJSONObject().getString("id");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        for (int i = 0; i < imagesTosShare.size(); i++) {
                            ShareSingle3(imagesTosShare.get(i), msg, idAlbum);
                        }
                    } else {
                        if (response.getError() != null && response.getError().getErrorCode() == 190) {
                            // token no longer valid: clear the stored posting permissions
                            Utils.setSharedPreferenceStringData(FacebookShareService2.this, "isPermissionToPost", "");
                            Utils.setSharedPreferenceStringData(FacebookShareService2.this, "isPermissionToCreateAlbum", "");
                        }
                        // none of this album's images can be shared
                        totalProductFailed += imagesTosShare.size();
                        showNotification(totalProductCount + " " + String.format(getResources().getString(R.string.fb_noti_fail_title_in_progress), id.equalsIgnoreCase("me") ? "wall" : "page"), false);
                        if (totalProductImageCount == totalProductshared + totalProductFailed) {
                            stopSelf();
                        }
                    }
                }

            });
            albumRequest.executeAsync();
        }
    }

    /**
     * Tapping the failure notification reopens the preview screen with the same product list.
     */
    public PendingIntent failedPendingIntent() {
        Intent intent = new Intent(this, FacebookSharingPreviewActivity.class)
                .putExtra("productListToPost", productArrayList);
        return PendingIntent.getActivity(this, 0, intent, 0);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The service is shown as a foreground notification as soon as it is created.
        NotificationUtils.showServiceForegroundNotification(this, "1");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // re initialize values
        totalProductImageCount = 0;
        totalProductCount = 0;
        totalProductshared = 0;
        totalProductFailed = 0;
        postIDArray = new ArrayList<>();
        if (intent != null && intent.getExtras() != null) {
            productArrayList = intent.getExtras()
                    .getParcelableArrayList("productArrayList");
            captionArray = intent.getExtras()
                    .getStringArrayList("captionArray");
            id = intent.getExtras()
                    .getString("faceBookIDToPost");
            startBulkUploading();
        } else {
            stopSelf();
        }
        return Service.START_STICKY;
    }


    /**
     * When flag is false, tapping opens the preview through failedPendingIntent. When it is true,
     * the notification has no tap action.
     */
    public void showNotification(String title, Boolean flag) {
        PendingIntent pendingIntent = null;
        if (!flag) {
            pendingIntent = failedPendingIntent();
        }
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, "in.wholesalebox.simple_notification")
                        .setTicker(title)
                        .setSmallIcon(R.drawable.white_logo)
                        .setContentTitle(title)
                        // Set the intent that will fire when the user taps the notification
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true);

        NotificationManager notificationManager = new NotificationUtils(this).getManager();

        Notification notification = notificationBuilder.build();
        //set light and other thing
        Utils.setNotificationLightFlag(this, notification);
        notificationManager.notify(0, notification);

    }

    /**
     * The sub-image list is read from index 1, so its first entry is not posted. For example, a
     * product with a main image and 4 sub-images contributes 4 images. captionArray must hold one
     * entry for each product index.
     */
    public void startBulkUploading() {
        showNotification(getString(R.string.fb_noti_success_title_in_progress), true);
        for (int i = 0; i < productArrayList.size(); i++) {
            //put image path in array as fb share an multiple image with caption

            ArrayList<String> imagesToShare = new ArrayList<>();
            //add first image
            imagesToShare.add(productArrayList.get(i).getImage());
            //count every image that will be shared
            totalProductImageCount++;
            for (int j = 1; j < productArrayList.get(i).getSubImages().size(); j++) {
                imagesToShare.add(productArrayList.get(i).getSubImages().get(j));
                totalProductImageCount++;
            }

            createAlbumAndShare(imagesToShare, captionArray.get(i), id);
            totalProductCount++;
        }

    }
}
