package android.wholesalebox.util;

import android.util.Log;

import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.imagepipeline.request.ImageRequest;
import com.google.gson.Gson;

import java.util.Map;

public class FrescoCustomListner implements RequestListener {
    @Override
    public void onRequestStart(ImageRequest imageRequest, Object o, String s, boolean b) {

    }

    @Override
    public void onRequestSuccess(ImageRequest imageRequest, String s, boolean b) {

    }

    @Override
    public void onRequestFailure(ImageRequest imageRequest, String s, Throwable throwable, boolean b) {
        Utils.logi("fresco",s+"/onRequestFailure/"+imageRequest.getSourceUri());
    }

    @Override
    public void onRequestCancellation(String s) {
        Utils.logi("fresco",s+"/onRequestCancellation/");
    }

    @Override
    public void onProducerStart(String s, String s1) {

    }

    @Override
    public void onProducerEvent(String s, String s1, String s2) {

    }

    @Override
    public void onProducerFinishWithSuccess(String s, String s1, Map<String, String> map) {
        Utils.logi("fresco",s+"/onProducerFinishWithSuccess/"+s1+"/"+new Gson().toJson(map));
    }

    @Override
    public void onProducerFinishWithFailure(String s, String s1, Throwable throwable, Map<String, String> map) {
        Log.i("fresco",s1+"/"+((map==null)?"":new Gson().toJson(map)));
        throwable.printStackTrace();

    }

    @Override
    public void onProducerFinishWithCancellation(String s, String s1, Map<String, String> map) {
        Utils.logi("fresco",s+"/onProducerFinishWithCancellation/"+s1+"/"+new Gson().toJson(map));
    }

    @Override
    public void onUltimateProducerReached(String s, String s1, boolean b) {

    }

    @Override
    public boolean requiresExtraMap(String s) {
        return false;
    }
}
