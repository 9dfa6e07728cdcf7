package net.pelvevo.connect.me.logic.puzzle;

import android.app.Application;

import com.google.android.gms.ads.MobileAds;
import com.squareup.picasso.Picasso;

import app.components.IntCallbackAction;

/** The application: keeps its instance for the code that needs a context, and starts the image loader and the ads. */
public final class App extends Application {
    public static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The image loader is set up here as well as by its provider, which not every host starts.
        // A host that creates the app again in one process (one test after another) keeps the
        // first instance: Picasso takes it only once.
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(this).build());
        } catch (IllegalStateException alreadySet) {
        }
        MobileAds.initialize(this, new IntCallbackAction(19));
    }
}
