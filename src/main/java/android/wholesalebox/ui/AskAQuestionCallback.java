/*
 * Handles the response to an ask-a-question request sent from the product details screen. Every
 * success callback dismisses the shared progress dialog first; a status of "1" then closes the
 * activity's question dialog if one is open, while any other status or a null body shows the
 * default error toast. Failures are passed to Utils.onFailure.
 */
package android.wholesalebox.ui;

import android.wholesalebox.R;
import android.wholesalebox.rest.model.AskAQuestionRequest;
import android.wholesalebox.rest.model.AskAQuestionResponse;
import android.wholesalebox.util.Utils;
import android.widget.Toast;

import com.google.gson.Gson;

import retrofit.Callback;
import retrofit.RetrofitError;

class AskAQuestionCallback implements Callback<AskAQuestionResponse> {
    final  ProductDetailsActivity activity;
    final  AskAQuestionRequest askAQuestionRequest;

    AskAQuestionCallback( ProductDetailsActivity activity,  AskAQuestionRequest askAQuestionRequest) {
        this.activity = activity;
        this.askAQuestionRequest = askAQuestionRequest;
    }

    @Override
    public void success(AskAQuestionResponse askAQuestionResponse, retrofit.client.Response response) {

        Utils.dismissProDialog();
        if (askAQuestionResponse != null && askAQuestionResponse.getStatus().equalsIgnoreCase("1")) {

                if(activity.alertDialog != null){
                    activity.alertDialog.dismiss();
                }
        } else {
            Utils.dismissProDialog();
            Toast.makeText(activity, activity.getString(R.string.default_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void failure(RetrofitError retrofitError) {

        // The request is serialized with Gson so the failure handler receives the data that was
        // sent.
        Utils.onFailure(
                retrofitError,
                activity,
                new Gson().toJson(askAQuestionRequest)
        );
        Utils.dismissProDialog();
    }
}
