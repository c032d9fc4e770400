/*
 * Passes refreshed Firebase messaging tokens to EventTracker for storage.
 */
package android.wholesalebox.gcm;

import android.wholesalebox.util.analytics.EventTracker;

import com.google.firebase.messaging.FirebaseMessagingService;

import org.jetbrains.annotations.NotNull;

public class MyInstanceIDListenerService extends FirebaseMessagingService {


    @Override
    public void onNewToken(@NotNull String token) {
        super.onNewToken(token);
        // The token is handed to EventTracker after the base handling.
        EventTracker.Companion.saveNewToken(this,token);
    }
}
