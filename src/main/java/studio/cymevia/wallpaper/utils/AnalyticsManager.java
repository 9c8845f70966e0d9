/*
 * Sends usage events to the analytics service through one shared Tracker. Callers reach the single
 * instance through getInstance, and each send method builds one event. The event's category comes
 * from the Category enum, and its action is either a wallpaper type's value or an Action's value.
 * getDefaultTracker builds the tracker on first use, from the application's analytics object and
 * the global_tracker configuration, and then reuses it for every later event.
 */
package studio.cymevia.wallpaper.utils;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import studio.cymevia.wallpaper.MyApplication;
import studio.cymevia.wallpaper.R;
import studio.cymevia.wallpaper.services.BaseWallPaperService;

public class AnalyticsManager {

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static AnalyticsManager instance = null;
    /**
     * Built on the first getDefaultTracker call and shared by all send methods.
     */
    private Tracker sTracker;

    public enum Action {
        EDIT("edit");

        String value;
        Action(String val){ value=val; }
    }

    enum Category {
        USER("wallpaper_user"), TIME("wallpaper_time"), TIME_LIMIT("time_limit");
        String value;

        Category(String val){ value=val; }
    }

    private AnalyticsManager(){ }

    /**
     * Synchronized so that two threads making the first call at once cannot each build their own
     * instance.
     */
    public static synchronized AnalyticsManager getInstance(){
        if (instance == null) instance = new AnalyticsManager();
        return instance;
    }

    /**
     * Synchronized on the instance, so concurrent first sends create only one tracker.
     */
    public synchronized Tracker getDefaultTracker(){
        if(sTracker == null) {
            sTracker = MyApplication.getInstance().getAnalytics().newTracker(R.xml.global_tracker);
        }
        return sTracker;
    }

    public void sendUserEvent(BaseWallPaperService.WallPaper wallPaperType){
        getDefaultTracker().send(
                new HitBuilders.EventBuilder()
                        .setCategory(Category.USER.value)
                        .setAction(wallPaperType.value)  //selected wallpaper type
                        .build()
        );
    }

    /**
     * timeSpent goes in as the event's numeric value. Its unit is whatever the caller passes.
     */
    public void sendTimeEvent(BaseWallPaperService.WallPaper wallPaperType, long timeSpent){

        getDefaultTracker().send(
                new HitBuilders.EventBuilder()
                        .setCategory(Category.TIME.value)
                        .setAction(wallPaperType.value)  //selected wallpaper type
                        .setValue(timeSpent)
                        .build()
        );
    }

    /**
     * Reports a change to the time limit under the TIME_LIMIT category.
     */
    public void sendTimeEditEvent(AnalyticsManager.Action action){
        getDefaultTracker().send(
                new HitBuilders.EventBuilder()
                        .setCategory(Category.TIME_LIMIT.value)
                        .setAction(action.value)
                        .build()
        );
    }
}
