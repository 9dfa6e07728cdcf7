package net.pelvevo.connect.me.logic.puzzle;

import android.app.Application;

import com.google.android.gms.ads.MobileAds;
import com.squareup.picasso.PicassoProvider;

import app.components.IntCallbackAction;

/** The application: keeps its instance for the code that needs a context, and starts the image loader and the ads. */
public final class App extends Application {
    public static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Null until onCreate runs. It is set before the image loader and the ads start.
        instance = this;
        // The image loader takes its context from its provider, which not every host starts.
        new PicassoProvider().attachInfo(this, null);
        MobileAds.initialize(this, new IntCallbackAction(19));
    }
}
