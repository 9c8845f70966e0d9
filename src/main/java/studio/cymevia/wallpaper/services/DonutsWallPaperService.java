/*
 * A live wallpaper that paints a background plus one donut image per entry in the category usage
 * list. Each donut's image is chosen from an asset JSON map by how today's category usage in
 * minutes compares to the daily screen-limit preference. Becoming visible posts runnableDraw,
 * which reloads usage at most every 20 seconds unless the category-changed flag is set, then
 * redraws on the main thread. A single tap, when enabled in preferences, sets triggeredBy to 2 and
 * runs animateRunnable, which fades icon-and-time labels in, holds them and fades them out. The
 * draw paths share categoryUsageList, isDrawOkay, triggeredBy and the opacity array.
 */
package studio.cymevia.wallpaper.services;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.GestureDetectorCompat;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import studio.cymevia.wallpaper.R;
import studio.cymevia.wallpaper.models.AppUsage;
import studio.cymevia.wallpaper.models.CategoryUsage;
import studio.cymevia.wallpaper.repo.usage.AppUsageManager;
import studio.cymevia.wallpaper.repo.usage.CategoryUsageManager;
import studio.cymevia.wallpaper.utils.AppConfig;
import studio.cymevia.wallpaper.utils.SharedPrefs;
import studio.cymevia.wallpaper.utils.Utils;

public class DonutsWallPaperService extends BaseWallPaperService {

    private static final String TAG = "WellPaper.DonutsService";

    /**
     * Each call builds a new engine bound to this service; the engine keeps the service as its
     * Context for resources, preferences and usage queries.
     */
    @Override
    public WallpaperService.Engine onCreateEngine() {
        return new WallpaperEngine(this);
    }

    @Override
    protected String getWallpaperTag() {
        return TAG;
    }

    /**
     * Engine state is only touched from its handlers and engine callbacks, except for the usage
     * query, which is subscribed on the io scheduler and delivered back on the main thread.
     */
    private final class WallpaperEngine extends BaseEngine {
        private final Context mContext;
        private int screenWidth, screenHeight;
        private Handler handler;
        /**
         * Sum of the rounded per-category minutes, reset and rebuilt on each usage reload.
         */
        private long totalUsageMinutes;
        PointF centerForDraw;
        Bitmap categoryBitmapForDraw;
        String categoryNameForDraw, timeTextForDraw;
        private List<AppUsage> appUsageList;
        private List<CategoryUsage> categoryUsageList;
        /**
         * Starting at 0 makes the first refresh after creation always load fresh stats, since the
         * gap from 0 is far above 20 seconds.
         */
        private long prevWallpaperUpdateTime = 0;
        private Paint paint, whitePaint, timePaint, labelPaint, bitmapOpacityPaint;
        private int MIN_PLANET_HEIGHT = 86;
        private int MAX_PLANET_HEIGHT_ADDON = 340;
        /**
         * Donut side length on a 360-unit-wide reference screen; draw scales it by screenWidth /
         * 360, so a 1080-pixel-wide screen gives 600-pixel donuts.
         */
        private final int DONUT_HEIGHT=200;

        //conf
        private float RECT_SIDE_LENGTH = 60;
        /**
         * These four layout values are overwritten in onCreate with dp conversions, so the initial
         * numbers here are not what gets drawn.
         */
        private float RECT_VERTICAL_OFFSET = 15;
        private float RECT_LEFT_OFFSET = 15;
        private float RECT_CORNER_RADIUS = 18;
        private final float TEXT_LEFT_OFFSET = 12;
        private final float TEXT_RIGHT_OFFSET = 30;
        private HashMap<String, Bitmap> categoryIconsMap;

        //contain json map
        private JSONObject donutsJson;

        //anim
        private final int ANIMATION_STEP = 60;
        private final int DELAY_STEP = 25;
        private final int ANIMATION_START_DURATION = 1000;
        private final int ANIMATION_GAP_DURATION = 1000;
        private final int ANIMATION_END_DURATION = 1000;

        /**
         * When 2, draw also paints labels; visibility and offset redraws reset it to 1 so labels
         * disappear.
         */
        private int triggeredBy = 1;//1 = default, 2 = on tap

        //flags
        private boolean isDrawOkay = false;
        private boolean isAnimationRunning = false;

        /**
         * Index 0 is the rising fade-in alpha and index 1 the falling fade-out alpha; an array
         * lets the anonymous runnable change them.
         */
        final int[] opacity = {0, 255};
        /**
         * Refreshed from preferences on every updateUsageData call and used as the base of the
         * donut percentage thresholds.
         */
        private int dailyScreenLimitMins = 0;

        //Gesture
        private GestureDetectorCompat mDetector;

        WallpaperEngine(Context context) {
            super(context);
            mContext = context;
        }

        @Override
        public void onCreate(final SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            Log.d(TAG, "onCreate");
            handler = new Handler();
            categoryUsageList = new ArrayList<>();
            appUsageList = new ArrayList<>();
            categoryIconsMap = new HashMap<>();
            // If the asset is missing or parsing throws, donutsJson stays null; the lookup in draw
            // then fails inside its catch and the default donut drawable is used.
            try {
                donutsJson = new JSONObject(loadJSONFromAsset());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Provisional size only; onSurfaceChanged replaces it with the real surface size
            // before drawing matters.
            screenWidth = this.getDesiredMinimumWidth();
            screenHeight = this.getDesiredMinimumHeight();
            //set size, corner radius from dp to pixel

            RECT_SIDE_LENGTH = Utils.dpToPixels(mContext, 40);
            RECT_CORNER_RADIUS = Utils.dpToPixels(mContext, 8);
            RECT_LEFT_OFFSET = Utils.dpToPixels(mContext, 5);
            RECT_VERTICAL_OFFSET = Utils.dpToPixels(mContext, 10);
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.FILL);

            whitePaint = new Paint();
            whitePaint.setColor(Color.WHITE);

            setTouchEventsEnabled(false);
            labelPaint = new Paint();
            labelPaint.setColor(Color.WHITE);
            labelPaint.setAlpha((int) (255 * 0.8));

            timePaint = new Paint();
            timePaint.setTextSize(Utils.dpToPixels(mContext, 15));
            timePaint.setTypeface(ResourcesCompat.getFont(mContext, R.font.one_plus_sans_text_65md));

            bitmapOpacityPaint = new Paint();

            // Must run after mContext is set, since each icon is loaded from resources through it.
            prepareCategoryIconsMap();

            setTouchEventsEnabled(true);
            // The detector turns raw touches from onTouchEvent into the single-tap callback in
            // MyGestureListener.
            mDetector = new GestureDetectorCompat(mContext, new MyGestureListener());

            // Preview engines skip the wallpaper-set report and the time-tracking events so only
            // the applied wallpaper counts.
            if (!isPreview())
                onWallpaperSet(WallPaper.DONUTS);
            prevWallpaperUpdateTime = 0;
        }


        @Override
        public final void onDestroy() {
            super.onDestroy();
            Log.d(TAG, "onDestroy");
            // Stops any still-queued draw from locking the canvas after teardown.
            isDrawOkay = false;
            if (!isPreview()) {
                Log.d(TAG, "wallpaper donuts removed");
                sendTimeTrackEventOnInterval(WallPaper.DONUTS, false);
            }

        }

        @Override
        public final void onVisibilityChanged(boolean visible) {
            if (visible) {
                Log.d(TAG, "onVisibilityChanged : visible");
                // Showing the wallpaper always starts without labels and schedules a usage
                // refresh.
                triggeredBy = 1;
                isDrawOkay = true;
                updateUsageData();
                if (!isPreview()) {
                    sendTimeTrackEventOnInterval(WallPaper.DONUTS, true);
                }
            } else {
                Log.d(TAG, "onVisibilityChanged : invisible");
                isDrawOkay = false;
                // Cancels queued refresh and animation and clears isAnimationRunning so the next
                // tap can start a fresh animation.
                handler.removeCallbacks(runnableDraw);
                animatorHandler.removeCallbacks(animateRunnable);
                isAnimationRunning = false;
            }
            super.onVisibilityChanged(visible);
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            isDrawOkay = true;
        }

        @Override
        protected void drawOnOffsetChange() {
            // Nothing to draw until the first usage load has filled the list.
            if (categoryUsageList == null || categoryUsageList.size() == 0) return;
            // Forcing a plain redraw without labels; draw also removes the queued animation step,
            // which ends any tap animation in progress.
            isAnimationRunning = false;
            isDrawOkay = true;
            triggeredBy = 1;
            draw(0);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            Log.d(TAG, "onSurfaceChanged");
            screenWidth = width;
            screenHeight = height;
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            super.onTouchEvent(event);
            // Taps only reach the detector when the preference is on; onSingleTapConfirmed checks
            // it again when the tap fires.
            if (SharedPrefs.isScreenTimeOnTapsEnabled(mContext))
                this.mDetector.onTouchEvent(event);
        }

        private void updateUsageData() {
            dailyScreenLimitMins = SharedPrefs.getScreenLimitPref(mContext);
            // Posting instead of calling keeps the refresh on the handler's queue, where draw can
            // cancel it with removeCallbacks.
            handler.post(runnableDraw);
        }

        /**
         * One step of the label animation. Fade-in draws at 0, 60, 120, 180, 240 every 25 ms;
         * after 240 the value becomes 300, so the next step waits 1000 ms. Fade-out then draws
         * 255, 195, 135, 75, 15, and once it reaches -45 the final branch draws alpha 0 and stops.
         */
        Runnable animateRunnable = new Runnable() {
            @Override
            public void run() {
                if (opacity[0] < 256 && isDrawOkay) {
                    isAnimationRunning = true;
                    // draw removes pending animateRunnable callbacks, so the next step must be
                    // posted after draw, as here, or it would be cancelled at once.
                    draw(opacity[0]);
                    opacity[0] += ANIMATION_STEP;
                    if (opacity[0] < 255)
                        animatorHandler.postDelayed(this, DELAY_STEP);
                    else
                        animatorHandler.postDelayed(this, ANIMATION_START_DURATION);
                } else if (opacity[1] >= 0 && isDrawOkay) {
                    draw(opacity[1]);
                    opacity[1] -= ANIMATION_STEP;
                    animatorHandler.postDelayed(this, DELAY_STEP);
                } else {
                    draw(0);
                    animatorHandler.removeCallbacks(this);
                    isAnimationRunning = false;
                    Log.d(TAG, "animateWithRunnable : stopped");
                }
            }
        };

        /**
         * Guards against restarting on repeated taps; resetting both alphas makes each run begin
         * with a full fade-in.
         */
        private void animateWithRunnable() {
            if (isAnimationRunning) {
                Log.d(TAG, "animateWithRunnable: alreadyRunning");
                return;
            }
            Log.d(TAG, "animateWithRunnable: start");
            opacity[0] = 0;
            opacity[1] = 255;
            animatorHandler.postDelayed(animateRunnable, 5L);
        }

        Handler animatorHandler = new Handler();
        /**
         * Throttled refresh: within 20 seconds of the last load it only repaints the current data,
         * unless the app category flag says categories changed.
         */
        Runnable runnableDraw = new Runnable() {
            @Override
            public void run() {
                final long nowTimeMillis = System.currentTimeMillis();
                // Math.abs keeps the gap positive if the clock moves backwards; it is divided to
                // seconds for the 20-second check.
                float secondsSinceLastWallpaperUpdate = (float) Math.abs(nowTimeMillis - prevWallpaperUpdateTime) / 1000;
                Log.d(TAG, "seconds since wallpaper last update = " + secondsSinceLastWallpaperUpdate);
                if (secondsSinceLastWallpaperUpdate < 20 && !isAppsCategoryChanged()) {
                    draw(0);
                    return;
                }
                if (isAppsCategoryChanged()) {
                    // Clearing the flag before reloading keeps the next call within 20 seconds on
                    // the cheap repaint path.
                    resetAppsCategoryChangedPref();
                }
                prevWallpaperUpdateTime = nowTimeMillis;
                // The app stats query runs on the handler's thread; only the category grouping
                // below is subscribed on the io scheduler.
                appUsageList = AppUsageManager.getTodaysUsageStats(mContext);
                CategoryUsageManager.getCategoryUsageListForService(mContext, appUsageList)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                ret -> {
                                    totalUsageMinutes = 0;
                                    categoryUsageList.clear();
                                    // The result list replaces the old one, which was cleared
                                    // first; the draw methods read this field, so they see the new
                                    // data only from here on.
                                    categoryUsageList = ret;
                                    //calculate category total usage in minutes from milliseconds
                                    //and update total usage minute
                                    for (int i = 0; i < categoryUsageList.size(); i++) {
                                        int usageInMinutes, usageInSec;
                                        // Milliseconds are rounded to the nearest minute: 150000
                                        // ms is 150 s, giving 2 minutes with a 30-second
                                        // remainder, so 3; 89000 ms gives 1 minute with 29 seconds
                                        // left, so it stays 1.
                                        usageInSec = (int) (categoryUsageList.get(i).getTotalCategoryUsage() / 1000);
                                        usageInMinutes = usageInSec / 60;
                                        if (usageInSec % 60 >= 30)
                                            usageInMinutes += 1;
                                        // From here on the category total holds minutes, not
                                        // milliseconds, which is what getDonutDisplayPercentage
                                        // and drawLabels expect.
                                        categoryUsageList.get(i).setTotalCategoryUsage(usageInMinutes);
                                        totalUsageMinutes += usageInMinutes;
                                    }

                                    //sort list
                                    categoryUsageList.sort((o1, o2) -> (int) (o1.getTotalCategoryUsage() - o2.getTotalCategoryUsage()));
                                    draw(0);
                                }
                                , e -> {
                                });
            }
        };

        /**
         * Locks the canvas only while drawing is allowed and always unlocks it in finally. It then
         * cancels both queued runnables, so any draw stops a pending refresh or animation step
         * unless the caller reposts one afterwards.
         */
        protected void draw(int textsOpacity) {
            final SurfaceHolder sh = getSurfaceHolder();
            Canvas c = null;
            try {
                if (isDrawOkay) {
                    c = sh.lockCanvas();
                    if (c != null) {
                        draw(c, textsOpacity);
                    }
                }
            } finally {
                if (c != null) {
                    sh.unlockCanvasAndPost(c);
                }
            }
            handler.removeCallbacks(runnableDraw);
            animatorHandler.removeCallbacks(animateRunnable);
        }

        private void draw(Canvas c, int textsOpacity) {
            Log.d(TAG, "draw");
            if (categoryUsageList == null || categoryUsageList.size() == 0) {
                Log.d(TAG, "draw: null or 0 categoryUsageList");
                return;
            }
            // Black fill first, then the background bitmap is stretched to the full canvas with
            // filtering on.
            c.drawColor(Color.BLACK);
            Log.d(TAG, "draw: opacity =" + textsOpacity + " width=" + screenWidth + " height=" + screenHeight);
            BitmapDrawable drawBG = (BitmapDrawable) ContextCompat.getDrawable(mContext, R.drawable.donuts_bg);
            Bitmap bitmap = drawBG.getBitmap();
            Rect destination = new Rect(0, 0, c.getWidth(), c.getHeight());
            Paint paint = new Paint();
            paint.setFilterBitmap(true);
            c.drawBitmap(bitmap, null, destination, paint);

            for(int i=0; i<categoryUsageList.size(); i++) {
                CategoryUsage categoryUsage = categoryUsageList.get(i);
                categoryNameForDraw = categoryUsage.getCategoryName();
                // The centre is given as fractions of the screen, so 0.5 by 0.5 on 1080 by 1920
                // gives a centre at 540 and 960.
                centerForDraw = AppConfig.getDonutsCentreRatio(categoryNameForDraw);
                int cX = (int) (centerForDraw.x * screenWidth);
                int cY = (int) (centerForDraw.y * screenHeight);

                float scale = screenWidth / 360f;
                float donut_size = scale * DONUT_HEIGHT;
                Log.d(TAG, "draw: donut " + cX + " " + cY);
                // Square donut around the centre: with a 600-pixel size and centre (540, 960) the
                // rect spans 240 to 840 horizontally and 660 to 1260 vertically.
                Rect location = new Rect((int) (cX-donut_size/2), (int) (cY-donut_size/2), (int) (cX + donut_size / 2),(int) (cY + donut_size / 2));
                Drawable dd= ContextCompat.getDrawable(mContext, R.drawable.donut_tools0);
                try {
                    // The JSON maps category name to percentage key ("0", "25", "50", "75", "100")
                    // to a drawable name; any failure leaves dd as donut_tools0.
                    String image_name = donutsJson.getJSONObject(categoryNameForDraw).getString(Integer.toString(getDonutDisplayPercentage(categoryUsage.getTotalCategoryUsage())));
                    dd = getImageFromString(mContext, image_name);
                    Log.d(TAG, " donut image name " + image_name);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                c.drawBitmap(((BitmapDrawable) dd).getBitmap(), null, location, null);
            }

            // Labels are drawn after every donut so they sit on top; only a tap sets triggeredBy
            // to 2.
            if (triggeredBy == 2)
                for (int i = 0; i < categoryUsageList.size(); i++)
                    drawLabels(c, categoryUsageList.get(i), textsOpacity);

        }

        /**
         * Buckets minutes against fractions of the daily limit (1/12, 1/6, 1/4). With a 240-minute
         * limit the cut-offs are 20, 40 and 60, so 30 minutes gives 50 and 61 gives 100. Zero
         * usage returns 0 before any check, and with a limit of 0 any nonzero usage returns 100.
         */
        int getDonutDisplayPercentage(long categoryTotalUsage_mins) {
            if(categoryTotalUsage_mins == 0)
                return 0;
            if (categoryTotalUsage_mins <= dailyScreenLimitMins * 0.083333333f)
                return 25;
            else if (categoryTotalUsage_mins <= dailyScreenLimitMins * 0.166666667f)
                return 50;
            else if (categoryTotalUsage_mins <= dailyScreenLimitMins * 0.25f)
                return 75;
            else
                return 100;
        }

        /**
         * Draws one category's icon and formatted time in a row near its donut centre, all at the
         * given alpha so the animation can fade them.
         */
        void drawLabels(Canvas c, CategoryUsage categoryUsage, int opacity) {
            //for each category draw its icon and usage time next to the donut
            categoryNameForDraw = categoryUsage.getCategoryName();
            centerForDraw = AppConfig.getDonutsCentreRatio(categoryNameForDraw);
            timeTextForDraw = Utils.formatMinutes((int) (categoryUsage.getTotalCategoryUsage()));
            categoryBitmapForDraw = categoryIconsMap.get(categoryNameForDraw);
            timePaint.setColor(Color.WHITE);
            labelPaint.setAlpha(opacity);
            timePaint.setAlpha(opacity);
            bitmapOpacityPaint.setAlpha(opacity);
            Rect rect = new Rect();
            timePaint.getTextBounds(timeTextForDraw, 0, timeTextForDraw.length(), rect);

            // Row width is the icon plus text plus padding; subtracting half of it centres the row
            // horizontally on the donut centre.
            float labelWidth = RECT_LEFT_OFFSET + categoryBitmapForDraw.getWidth() + TEXT_LEFT_OFFSET + rect.width() + TEXT_RIGHT_OFFSET;
            float xLabelCenter = centerForDraw.x * screenWidth;
            float yLabelCenter = centerForDraw.y * screenHeight;
            float xRect = xLabelCenter - labelWidth / 2;
            float yRect = yLabelCenter;
            // Per-category nudges are fractions of screen size: on a 1920-pixel-tall screen,
            // 0.0375 moves the row 72 pixels down.
            if (categoryNameForDraw.contentEquals("Lifestyle & Communication")) {
                yRect = yRect + screenHeight * 0.0375f;
                xRect = xRect - screenWidth * 0.083333333f;
            } else if (categoryNameForDraw.contentEquals("Tools")) {
                yRect = yRect - screenHeight * 0.0625f;
                xRect = xRect + screenWidth * 0.138888889f;
            } else if (categoryNameForDraw.contentEquals("Entertainment")) {
                yRect = yRect + screenHeight * 0.0375f;
                xRect = xRect + screenWidth * 0.111111111f;
            } else if (categoryNameForDraw.contentEquals("Social"))
                yRect = yRect - screenHeight * 0.05f;
            else if (categoryNameForDraw.contentEquals("Game")) {
                yRect = yRect - screenHeight * 0.05f;
                xRect = xRect + screenWidth * 0.083333333f;
            } else if (categoryNameForDraw.contentEquals("Information & Business"))
                yRect = yRect - screenHeight * 0.10625f;

            //draw bitmap first
            float leftOfBitmap = (xRect + RECT_LEFT_OFFSET);
            // Text is placed with its baseline at the icon's vertical centre.
            float yCenterOfText = yRect + RECT_VERTICAL_OFFSET + categoryBitmapForDraw.getHeight() / 2.0f;

            c.drawBitmap(categoryBitmapForDraw, leftOfBitmap, yRect + RECT_VERTICAL_OFFSET, bitmapOpacityPaint);
            c.drawText(timeTextForDraw, (leftOfBitmap + categoryBitmapForDraw.getWidth() + TEXT_LEFT_OFFSET), yCenterOfText, timePaint);
        }

        /**
         * Keys come from AppConfig.getCategories by index 0 to 5, so the names it returns must
         * match category names used in the usage list for drawLabels to find an icon.
         */
        void prepareCategoryIconsMap() {
            categoryIconsMap = new HashMap<String, Bitmap>() {{
                put(AppConfig.getCategories()[0], ((BitmapDrawable) (ContextCompat.getDrawable(mContext, R.drawable.ic_radial_info_bzns))).getBitmap());
                put(AppConfig.getCategories()[1], ((BitmapDrawable) (ContextCompat.getDrawable(mContext, R.drawable.ic_radial_entertainment))).getBitmap());
                put(AppConfig.getCategories()[2], ((BitmapDrawable) (ContextCompat.getDrawable(mContext, R.drawable.ic_radial_social))).getBitmap());
                put(AppConfig.getCategories()[3], ((BitmapDrawable) (ContextCompat.getDrawable(mContext, R.drawable.ic_radial_lifestyle_comm))).getBitmap());
                put(AppConfig.getCategories()[4], ((BitmapDrawable) (ContextCompat.getDrawable(mContext, R.drawable.ic_radial_game))).getBitmap());
                put(AppConfig.getCategories()[5], ((BitmapDrawable) (ContextCompat.getDrawable(mContext, R.drawable.ic_radial_tools))).getBitmap());
            }};
        }

        /**
         * A confirmed single tap, which is not reported while a double tap is still possible,
         * switches to label mode and starts the animation if the preference allows it.
         */
        class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (SharedPrefs.isScreenTimeOnTapsEnabled(mContext)) {
                    triggeredBy = 2;
                    animateWithRunnable();
                }
                return super.onSingleTapConfirmed(e);
            }


        }

        /**
         * getIdentifier returns 0 for an unknown name, and getDrawable then throws
         * Resources.NotFoundException, which the catch in draw absorbs by keeping the default
         * donut.
         */
        Drawable getImageFromString(Context context, String drawableName) {
            int identifier = getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
            return ContextCompat.getDrawable(context, identifier);
        }

        /**
         * Reads the whole asset in one buffer sized by available() and decodes it as UTF-8; on
         * IOException it returns null, which makes the JSON parse in onCreate fail.
         */
        String loadJSONFromAsset() {
            String json = null;
            try {
                InputStream is = getAssets().open("donuts_map.json");
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                json = new String(buffer, "UTF-8");
            } catch (IOException ex) {
                ex.printStackTrace();
                return null;
            }
            return json;
        }


    }

}
