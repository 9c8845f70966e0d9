/*
 * Stores the application object in a static field at startup, keeps the analytics instance and
 * installs a global RxJava error handler; getInstance returns null until onCreate has run.
 */
package studio.cymevia.wallpaper;

import android.app.Application;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;

import io.reactivex.plugins.RxJavaPlugins;

public class MyApplication extends Application {
   private static final String TAG = "WellPaper.MyApplication";
   private GoogleAnalytics analytics;
    private static MyApplication instance;
   @Override
   public void onCreate() {
    super.onCreate();
    instance = this;
    analytics = GoogleAnalytics.getInstance(this);
    // Errors RxJava cannot deliver to a subscriber come here and are logged, with a fixed text
    // when both messages are null.
    RxJavaPlugins.setErrorHandler(e -> {
      String message = e.getMessage() != null ? e.getMessage() : e.getLocalizedMessage() != null ? e.getLocalizedMessage() : "throwable msg is null";
      Log.d(TAG, message);
      e.printStackTrace();
    });
  }

    public static MyApplication getInstance() {
        return instance;
    }

    public GoogleAnalytics getAnalytics() {
        return analytics;
    }
}
