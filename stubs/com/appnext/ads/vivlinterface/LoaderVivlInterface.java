// Stand-in for the ad service's loader, which is not rebuilt here: it shows no ad, reports a
// load at once and, on back, closes the activity it was made for.
package com.appnext.ads.vivlinterface;

import android.app.Activity;
import android.widget.LinearLayout;

public class LoaderVivlInterface {

    public interface LoadAdMainListener {
        void onLoad();
    }

    private final Activity activity;

    private LoaderVivlInterface(Activity activity) {
        this.activity = activity;
    }

    public static LoaderVivlInterface init(Activity activity) {
        return new LoaderVivlInterface(activity);
    }

    public void lanzarActAdMain(LoadAdMainListener listener) {
        listener.onLoad();
    }

    public void lanzarPublicidad(LinearLayout container, boolean banner) {
    }

    public void doBack() {
        activity.finish();
    }
}
