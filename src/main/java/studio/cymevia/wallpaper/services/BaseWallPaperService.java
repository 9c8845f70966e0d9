/*
 * Supplies the shared parts of the wallpaper services: an engine base that redraws whenever the
 * home-screen offsets change, the WallPaper enum of wallpaper kinds with their string values, and
 * time tracking. onWallpaperSet sends a user event and stores the current time per wallpaper in
 * SharedPrefs. sendTimeTrackEventOnInterval later reads that stored time, sends the elapsed
 * seconds as a time event and stores the new time. The two methods therefore share one
 * per-wallpaper timestamp.
 */
package studio.cymevia.wallpaper.services;

import android.content.Context;
import android.os.Build;
import android.service.wallpaper.WallpaperService;
import android.util.Log;

import java.time.Duration;
import java.time.Instant;

import studio.cymevia.wallpaper.utils.AnalyticsManager;
import studio.cymevia.wallpaper.utils.SharedPrefs;

public class BaseWallPaperService extends WallpaperService {

  private static final String TAG = "WellPaper.BaseWallPaperService";
  /**
   * Seconds in a day; a quarter of it, 21600 s or six hours, is the shortest gap between time
   * events while the wallpaper stays set.
   */
  private static final int DAY_SECONDS = 24 * 60 * 60;

  @Override
  public Engine onCreateEngine() {
    return null;
  }

  /**
   * The tag the engines log under; each service gives its own.
   */
  protected String getWallpaperTag() {
    return TAG;
  }

  /**
   * An engine that redraws through drawOnOffsetChange when the home screen pages move the
   * wallpaper offsets.
   */
  public abstract class BaseEngine extends Engine {

    private final Context context;

    public BaseEngine(Context context) {
      super();
      this.context = context;
    }

    /**
     * True once the store lookup has stored new app categories since the last reset.
     */
    protected boolean isAppsCategoryChanged() {
      return SharedPrefs.isAppsCategoryChanged(context);
    }

    protected void resetAppsCategoryChangedPref() {
      SharedPrefs.setAppsCategoryChanged(context, false);
    }

    @Override
    public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep,
        int xPixelOffset, int yPixelOffset) {
      super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
      Log.d(getWallpaperTag(), "offsets changed: " + xOffset + ", " + yOffset);
      // Every offset change triggers a redraw; the offset values are only logged and are not
      // passed to drawOnOffsetChange.
      drawOnOffsetChange();
    }

    protected abstract void drawOnOffsetChange();
  }

  public enum WallPaper {
    COMPOSITION("composition"),
    RADIAL("radial"),
    GLOW("glow"),
    COSMOS("cosmos"),
    DONUTS("donuts"),
    BOTANICAL("botanical"),
    NONE("none");

    public String value;

    WallPaper(String value) {
      this.value = value;
    }
  }

  /**
   * Starts a tracking interval by storing the current epoch millis, which
   * sendTimeTrackEventOnInterval reads later. Both branches yield epoch millis; Instant is used
   * only from API 26.
   */
  void onWallpaperSet(WallPaper type) {
    AnalyticsManager.getInstance().sendUserEvent(type);
    long currentTime = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Instant.now().toEpochMilli() : System.currentTimeMillis();
    SharedPrefs.setWallpaperLastTrackedTime(this, type, currentTime);
    Log.d(TAG, "wallpaper " + type + " set at " + currentTime);
  }

  /**
   * Sends the seconds since the stored time and restarts the interval there. With isSet true
   * nothing happens until six hours have passed; with isSet false it always sends. Example: stored
   * 10:00, now 13:00, isSet true gives 10800 < 21600, so it returns.
   */
  void sendTimeTrackEventOnInterval(WallPaper type, boolean isSet) {
    long lastTrackedTime = SharedPrefs.getWallpaperLastTrackedTime(this, type);
    long currentTime;
    long diffSeconds;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      Instant presentTime = Instant.now();
      currentTime = presentTime.toEpochMilli();
      diffSeconds = Duration.between(Instant.ofEpochMilli(lastTrackedTime), presentTime).getSeconds();
    } else {
      currentTime = System.currentTimeMillis();
      diffSeconds = (long) ((currentTime - lastTrackedTime) / 1000.0f);
    }
    // Math.abs also holds back the event when the clock went backwards by less than six hours.
    if (isSet && Math.abs(diffSeconds) < DAY_SECONDS / 4) {
      return;
    }
    SharedPrefs.setWallpaperLastTrackedTime(this, type, currentTime);
    Log.d(TAG, " last tracked time = " + lastTrackedTime + " current time =" + currentTime + " wallpaper duration tracked = " + diffSeconds);
    // A negative gap is reported as zero.
    AnalyticsManager.getInstance().sendTimeEvent(type, diffSeconds < 0 ? 0 : diffSeconds);
  }

}
