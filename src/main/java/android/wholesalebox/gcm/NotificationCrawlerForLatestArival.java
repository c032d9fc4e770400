/*
 * Foreground service that turns a pushed latest-arrivals message into a notification for the items
 * at a given position. Each onStartCommand reads the position and the serialized GcmMessageNew
 * from the intent. It rebuilds four parallel lists (bitmaps, image URLs, prices, show-price flags)
 * sized to the item list. It then starts Fresco downloads through ImageUtils for the item at pos
 * and, when one exists, the item after it. The download callbacks fill the lists by index, then
 * call Utils.showLatestArrivalsNotification with them and stop the service; the lists, pos and the
 * counter are instance state shared between onStartCommand and those callbacks.
 */
package android.wholesalebox.gcm;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.util.Log;
import android.wholesalebox.rest.model.latestArrival.LatestArrival;
import android.wholesalebox.util.ImageUtils;
import android.wholesalebox.util.NotificationUtils;
import android.wholesalebox.util.Utils;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;

import java.util.ArrayList;

public class NotificationCrawlerForLatestArival extends Service {

    public GcmMessageNew gcmMessageNew;
    public static String NEXT="NEXT";
    public static String PREVIOUS="PREVIOUS";
    /**
     * Parallel lists indexed by item position: slot i holds the bitmap, image URL, price and
     * show-price flag of item i. onStartCommand replaces all four before each message is
     * processed.
     */
    ArrayList<Bitmap> bitmapArrayList = new ArrayList<>();
    ArrayList<String> imageUrlsArray = new ArrayList<>();
    ArrayList<String> priceArray = new ArrayList<>();
    ArrayList<String> showPriceArray = new ArrayList<>();
    /**
     * Number of download callbacks, success or failure, received in the two-image branch; when it
     * reaches 2 the service stops.
     */
    int totalImagesDownloaded = 0;
    /**
     * Index of the first item to show, taken from the position extra and passed on to the
     * notification.
     */
    public int pos = 0;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // Runs once per service instance, before any onStartCommand, so the service is already in
        // the foreground while images download.
        NotificationUtils.showServiceForegroundNotification(this,"4");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {



        // With START_STICKY the system may restart the service with a null intent. Such a start,
        // or one without a position extra or gcm message, does no work and leaves the service
        // running.
        if(intent!=null) {
            if (intent.getExtras() != null && intent.getExtras().containsKey("position")) {
                pos = intent.getExtras().getInt("position");
                Utils.loge("Notificatio3","Next pos get"+pos);
                // The gcm extra must be a serialized GcmMessageNew; any other serializable type
                // here throws ClassCastException.
                gcmMessageNew=(GcmMessageNew)intent.getExtras().getSerializable("gcm");
                if(gcmMessageNew!=null) {
                    bitmapArrayList=new ArrayList<>();
                    imageUrlsArray=new ArrayList<>();
                    priceArray=new ArrayList<>();
                    showPriceArray=new ArrayList<>();
                    // Pre-fill every list to the item count so set(i, ...) works for any valid
                    // index; with 5 items each list holds 5 nulls or empty strings. Slots that are
                    // never downloaded stay null or empty.
                    for (int i=0;i<gcmMessageNew.getImgUrlsArrayForLatestArrivals().size();i++){
                        bitmapArrayList.add(null);
                        imageUrlsArray.add("");
                        priceArray.add("");
                        showPriceArray.add("");

                    }

                    // Branch choice with 5 items: pos 3 gives 5 > 4, so items 3 and 4 are fetched
                    // here. pos 4 fails this test but passes the next one and fetches only item 4.
                    // pos 5 or more reaches the final else and stops.
                    if(gcmMessageNew.getImgUrlsArrayForLatestArrivals().size()>pos+1) {
                        //download two bitmaps only
                        totalImagesDownloaded=0;
                        for (int i = pos; i <=pos+1; i++) {
                            Log.e("finnal",i+"//"+pos+"//"+imageUrlsArray.size());

                            // Copy of the loop index for the anonymous subscriber, so each
                            // callback writes to its own slot in whatever order the results
                            // arrive.
                            final int finalI = i;
                            imageUrlsArray.set(i, ((LatestArrival) gcmMessageNew.getImgUrlsArrayForLatestArrivals().get(i)).getImage());
                            priceArray.set(i, ((LatestArrival) gcmMessageNew.getImgUrlsArrayForLatestArrivals().get(i)).getPrice());
                            showPriceArray.set(i, ((LatestArrival) gcmMessageNew.getImgUrlsArrayForLatestArrivals().get(i)).getIsShowPrice());
                            ImageUtils.Companion.getBitmap(this,((LatestArrival) gcmMessageNew.getImgUrlsArrayForLatestArrivals().get(i)).getImage(),new BaseBitmapDataSubscriber() {

                                @Override
                                protected void onNewResultImpl(Bitmap bitmap) {
                                    totalImagesDownloaded++;
                                    // Fresco releases the pipeline's bitmap once this callback
                                    // returns, so a mutable copy is what gets stored.
                                    bitmapArrayList.set(finalI,bitmap.copy(bitmap.getConfig(),true));
                                    // The notification is built only here, after the second
                                    // callback, and a failed download leaves its slot null. When a
                                    // failure is the second callback to arrive, the service stops
                                    // with no notification.
                                    if(totalImagesDownloaded>=2){
                                        stopSelf();
                                        Utils.showLatestArrivalsNotification(NotificationCrawlerForLatestArival.this, bitmapArrayList, imageUrlsArray, priceArray,  showPriceArray, gcmMessageNew, pos, false);
                                    }
                                }

                                @Override
                                protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                                    totalImagesDownloaded++;
                                    if(totalImagesDownloaded>=2){
                                        stopSelf();
                                    }
                                }

                            });
                        }
                    }
                    else if(gcmMessageNew.getImgUrlsArrayForLatestArrivals().size()>pos) {

                        // Last item: each list gets the item at pos and a second copy appended.
                        // With 5 items and pos 4 the lists grow to 6, and slots 4 and 5 hold the
                        // same item.
                        imageUrlsArray.set(pos,((LatestArrival) gcmMessageNew.getImgUrlsArrayForLatestArrivals().get(pos)).getImage());
                        imageUrlsArray.add(((LatestArrival) gcmMessageNew.getImgUrlsArrayForLatestArrivals().get(pos)).getImage());
                        priceArray.set(pos,((LatestArrival) gcmMessageNew.getImgUrlsArrayForLatestArrivals().get(pos)).getPrice());
                        priceArray.add(((LatestArrival) gcmMessageNew.getImgUrlsArrayForLatestArrivals().get(pos)).getPrice());
                        showPriceArray.set(pos,((LatestArrival) gcmMessageNew.getImgUrlsArrayForLatestArrivals().get(pos)).getIsShowPrice());
                        showPriceArray.add(((LatestArrival) gcmMessageNew.getImgUrlsArrayForLatestArrivals().get(pos)).getIsShowPrice());

                        ImageUtils.Companion.getBitmap(this, ((LatestArrival) gcmMessageNew.getImgUrlsArrayForLatestArrivals().get(pos)).getImage(), new BaseBitmapDataSubscriber() {

                            @Override
                            protected void onNewResultImpl(final Bitmap bitmap) {
                                // Two separate copies, matching the duplicated entry made in the
                                // other three lists.
                                bitmapArrayList.set(pos,bitmap.copy(bitmap.getConfig(),true));
                                bitmapArrayList.add(bitmap.copy(bitmap.getConfig(),true));
                                Utils.showLatestArrivalsNotification(NotificationCrawlerForLatestArival.this, bitmapArrayList, imageUrlsArray, priceArray, showPriceArray, gcmMessageNew, pos, false);
                                stopSelf();

                            }

                            @Override
                            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                                // A failed download stops the service without a notification.
                                stopSelf();

                            }

                        });



                    }else{
                        stopSelf();
                    }
                }
            }


        }

        // Asks the system to recreate the service if it is killed; the null-intent check above
        // handles such restarts.
        return START_STICKY;
    }

}
