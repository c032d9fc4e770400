/*
 * Shows a promotional popup described by a PopupModel as a dialog. newInstance stores the model
 * and the isFromStore flag, and onCreateView sizes the card to 80% of the screen width, hides each
 * banner, text or button whose field is empty, and wires the WhatsApp, call, action and close
 * controls. Each of these controls marks the popup as shown through
 * Utils.markPromotionalPopupAsShown and dismisses the dialog. A missing or null model dismisses at
 * once with no view; otherwise App.isPromotionalBannerShownInSession is set.
 */
package android.wholesalebox.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.wholesalebox.R;
import android.wholesalebox.app.App;
import android.wholesalebox.rest.model.Popup.PopupModel;
import android.wholesalebox.ui.MainPageSearchActivity;
import android.wholesalebox.ui.WebViewActivity;
import android.wholesalebox.util.Utils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;

import com.facebook.drawee.view.SimpleDraweeView;

public class PopupBannerFragment extends DialogFragment {

    Context mContext;
    private ImageView closeIV;
    private ImageView whatsAppIV;
    private ImageView callIV;
    private Button button1;
    private SimpleDraweeView bannerIV;
    private CardView topCV;
    private TextView summaryTV;
    private TextView subTitleTV;
    private TextView titleTV;

    private PopupModel popupModel;
    /**
     * Forwarded to MainPageSearchActivity when the action button has no web URL; false when the
     * argument is absent.
     */
    boolean isFromStore;

    private void initLayout(View view) {

        whatsAppIV = view.findViewById(R.id.whatsAppIV);
        closeIV = view.findViewById(in.wholesalebox.R.id.closeIV);
        callIV = view.findViewById(R.id.callIV);
        button1 = view.findViewById(R.id.button1);
        bannerIV = view.findViewById(R.id.bannerIV);
        topCV = view.findViewById(R.id.topCV);
        summaryTV = view.findViewById(R.id.summaryTV);
        subTitleTV = view.findViewById(R.id.subTitleTV);
        titleTV = view.findViewById(R.id.titleTV);
    }

    public static PopupBannerFragment newInstance(PopupModel popupModel, boolean isFromStore) {
        PopupBannerFragment fragment = new PopupBannerFragment();
        Bundle args = new Bundle();
        args.putSerializable("popup_model", popupModel);
        args.putBoolean("isFromStore", isFromStore);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.popup_banner_fragment, container, false);
        mContext  = getActivity();

        initLayout(view);

        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // Falls back to 1080 when no WindowManager is available, giving a card width of (int)(1080
        // * 0.8) = 864.
        int width = windowManager == null ? 1080 : windowManager.getDefaultDisplay().getWidth();
        // LinearLayout.LayoutParams, so the card's parent in the layout must be a LinearLayout.
        topCV.setLayoutParams (new LinearLayout.LayoutParams((int)(width * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT));

        if(getArguments()!= null && getArguments().containsKey("isFromStore")){
            isFromStore = getArguments().getBoolean("isFromStore");
        }

        if (getArguments() != null && getArguments().containsKey("popup_model")) {
           popupModel = (PopupModel)getArguments().getSerializable("popup_model");
           // A null model ends the dialog before any view is filled.
           if(popupModel == null) {
               dismiss();
               return null;
           }

           // A non-empty title is set both on the dialog and, further down, in titleTV.
           if(!popupModel.getPopupTitle().equals("")) {
               getDialog().setTitle(popupModel.getPopupTitle());
           }

            if(popupModel.getBannerImage().equals("")) {
                bannerIV.setVisibility(View.GONE);
            } else {
                // The banner keeps the model's aspect ratio at card width, e.g. a width of 1080
                // and a ratio of 2.0 give 864 x 432.
                int height =  (int)((width * 0.8) / popupModel.getBannerAspectRatio());
                bannerIV.setLayoutParams (new LinearLayout.LayoutParams((int)(width * 0.8), height));
                bannerIV.setVisibility(View.VISIBLE);
                bannerIV.setImageURI(Uri.parse(popupModel.getBannerImage()));
            }

            if(popupModel.shouldShowWhatsapp()){
                whatsAppIV.setVisibility(View.VISIBLE);
                whatsAppIV.setOnClickListener(view1 -> {
                    Utils.markPromotionalPopupAsShown(mContext, popupModel);
                    dismiss();
                    // An empty model number falls back to Utils.getCurrentWhatsAppNumber.
                    openWhatsApp(popupModel.getWhatsappNumber().equals("") ? Utils.getCurrentWhatsAppNumber(mContext ): popupModel.getWhatsappNumber());
                });
            } else {
                whatsAppIV.setVisibility(View.GONE);
            }

            if(popupModel.shouldShowCall()){
                callIV.setVisibility(View.VISIBLE);
                callIV.setOnClickListener(view1 -> {
                    Utils.markPromotionalPopupAsShown(mContext, popupModel);
                    dismiss();
                    String phoneToCall = popupModel.getCallingNumber().equals("") ? Utils.getSharedPreferenceStringData(mContext, "phoneCall") : popupModel.getCallingNumber();
                    // The number comes from the model, then the "phoneCall" preference, then a
                    // fixed fallback when both are empty.
                    phoneToCall = phoneToCall.equalsIgnoreCase("") ? "01000000000" : phoneToCall;
                    Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneToCall));
                    // ACTION_CALL throws SecurityException without the call permission; the
                    // fallback ACTION_DIAL only opens the dialer with the number filled in.
                    try {
                        startActivity(callIntent);
                    } catch (SecurityException e) {
                        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneToCall)));
                    }
                });
            } else {
                callIV.setVisibility(View.GONE);
            }

            if(popupModel.getActionButton().getButtonName().equals("")) {
                button1.setVisibility(View.GONE);
            } else {
                button1.setVisibility(View.VISIBLE);
                button1.setText(popupModel.getActionButton().getButtonName());
                button1.setOnClickListener(view1 -> {

                    Utils.markPromotionalPopupAsShown(mContext, popupModel);

                    // A web URL takes precedence and opens WebViewActivity with the headline;
                    // otherwise the action button itself is passed to MainPageSearchActivity.
                    if (!popupModel.getActionButton().getWebViewURL().equals("")) {
                        WebViewActivity.start(mContext, popupModel.getActionButton().getWebViewURL(), popupModel.getActionButton().getHeadline(), false);
                        dismiss();
                    } else {
                        Intent intent = MainPageSearchActivity.Companion.createIntent(mContext, isFromStore, popupModel.getActionButton(), null);
                        startActivity(intent);
                        dismiss();
                    }
                });
            }

            // A transparent window background lets the card's own shape show; any exception here
            // is only printed, so the popup still appears.
            try { getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); } catch (Exception exception) { exception.printStackTrace(); }

            if(popupModel.getPopupTitle().equals("")) {
                titleTV.setVisibility(View.GONE);
            } else {
                titleTV.setVisibility(View.VISIBLE);
                titleTV.setText(popupModel.getPopupTitle());
            }

            if(popupModel.getPopupSubTitle().equals("")) {
                subTitleTV.setVisibility(View.GONE);
            } else {
                subTitleTV.setVisibility(View.VISIBLE);
                subTitleTV.setText(popupModel.getPopupSubTitle());
            }

            if(popupModel.getPopupSummary().equals("")) {
                summaryTV.setVisibility(View.GONE);
            } else {
                summaryTV.setVisibility(View.VISIBLE);
                summaryTV.setText(popupModel.getPopupSummary());
            }


            // Closing counts as shown, the same as taking an action, so the popup is marked
            // whichever control the user taps.
            closeIV.setOnClickListener(view1 -> {
                dismiss();
                Utils.markPromotionalPopupAsShown(mContext, popupModel);
            });

        } else {
            dismiss();
            return null;
        }

        // Set only after a view has been built; the early-dismiss paths return before this.
        App.isPromotionalBannerShownInSession = true;

        return view;
    }

    private void openWhatsApp(String contact) {
        // Builds a WhatsApp send link with empty text and "+91" put before the contact, and opens
        // it with ACTION_VIEW.
        String url = "http://api.whatsapp.com/send?text=" + "" + "&phone=" + "+91" + contact;
        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
        sendIntent.setData(Uri.parse(url));
        startActivity(sendIntent);
    }

}
