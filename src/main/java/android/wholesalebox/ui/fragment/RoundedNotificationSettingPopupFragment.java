/*
 * Shows a popup with a transparent background, a square image sized to 80% of the screen width and
 * a close icon. The destination type and channel id come from the arguments written by
 * newInstance. Tapping the image closes the popup, logs an event, sets a boolean preference and
 * opens one of three system settings screens chosen by the destination type.
 */
package android.wholesalebox.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.wholesalebox.R;
import android.wholesalebox.app.App;
import android.wholesalebox.util.NotificationUtils;
import android.wholesalebox.util.Utils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

public class RoundedNotificationSettingPopupFragment extends DialogFragment {

  private ImageView roundImage;
  private static final String DESTINATION_TYPE_INT_ARG = "DESTINATION_TYPE_INT_ARG";
  private static final String CHANNEL_ID_STRING_ARG = "CHANNEL_ID_STRING_ARG";
  /**
   * Destination codes for newInstance. The click handler checks only 1 and 2; any other value,
   * including 3, opens the common app settings.
   */
  public static final int OPEN_NOTICATION_CHANNEL_ID_SETTING = 1;
  public static final int OPEN_NOTIFICATION_CHANNEL_LIST = 2;
  public static final int OPEN_COMMON_APP_SETTING = 3;
  /**
   * Default destination of 1 is used when the argument key is absent.
   */
  private int destinationType = 1;
  private String channelID = "";
  Context mContext;
  private ImageView closeIV;

  /**
   * Mandatory empty constructor for the fragment manager to instantiate the
   * fragment (e.g. upon screen orientation changes).
   */
  public RoundedNotificationSettingPopupFragment() {
  }

  private void initLayout(View rootView) {
     roundImage = rootView.findViewById(R.id.roundImage);
     closeIV = rootView.findViewById(in.wholesalebox.R.id.closeIV);
  }

  public static RoundedNotificationSettingPopupFragment newInstance(int destinationType,  String channelID) {
    RoundedNotificationSettingPopupFragment fragment = new RoundedNotificationSettingPopupFragment();
    Bundle args = new Bundle();
    args.putInt(DESTINATION_TYPE_INT_ARG, destinationType);
    args.putString(CHANNEL_ID_STRING_ARG, channelID);
    fragment.setArguments(args);
    return fragment;
  }

  @SuppressLint("NewApi")
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.notification_setting_popup_fragment, container, false);
    mContext = getActivity();
    // Assumes arguments exist, which holds for any fragment built through newInstance, since it
    // always writes both keys.
    if (getArguments().containsKey(DESTINATION_TYPE_INT_ARG)) {
     destinationType = getArguments().getInt(DESTINATION_TYPE_INT_ARG);
    }
    if(getArguments().containsKey(CHANNEL_ID_STRING_ARG)) {
    channelID = getArguments().getString(CHANNEL_ID_STRING_ARG);
    }
    initLayout(rootView);
    WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
    // Fallback width used when no WindowManager is available.
    int width = 1080;
    if (wm != null) {
       width = wm.getDefaultDisplay().getWidth();
    }
   
    // Both sides are 80% of the width, truncated to int. Example: width 1080 gives a 864 x 864
    // image.
    roundImage.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.8), (int) (width * 0.8)));

    try {
      // If the dialog or its window is missing, the exception is caught and the popup keeps its
      // default background.
      getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    } catch (Exception e) {
      e.printStackTrace();
    }
    closeIV.setOnClickListener(v -> dismiss());

    // Dismisses first, then logs, sets the preference and opens settings, so the popup is already
    // closing when the settings screen comes up.
    roundImage.setOnClickListener(v -> {
       dismiss();
      App.registerEvent("OPEN_NOTIFICATION_SETTING", "FEATURE_USED");
      Utils.setSharedPreferenceBooleanData(mContext, "NOTIFICATION_SETTING_TURNED_OFF_BOOLEAN_PREF", true);
      if(destinationType == OPEN_NOTICATION_CHANNEL_ID_SETTING) {
           NotificationUtils.Companion.openNotificationChannelID(mContext, channelID);
      } else if(destinationType == OPEN_NOTIFICATION_CHANNEL_LIST) {
           NotificationUtils.Companion.openNotificationChannelList(mContext);
      } else {
           NotificationUtils.Companion.openCommonAppSettings(mContext);
      }
       } );

      return rootView;
  }

  


}
