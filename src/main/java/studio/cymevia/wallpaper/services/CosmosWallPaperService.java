/*
 * Draws a live wallpaper that paints one planet bitmap per app-usage category over a starfield,
 * with each planet sized by that category's share of today's usage minutes. When the wallpaper
 * becomes visible, runnableDraw either redraws or reloads usage: it converts each category's
 * milliseconds to rounded minutes, sums them into totalUsageMinutes, sorts the categories and
 * draws. A confirmed single tap, when the screen-time-on-taps preference is on, sets triggeredBy
 * to 2 and starts animateRunnable, which fades the time labels in, holds them, then fades them out
 * through repeated draw calls. isDrawOkay gates every canvas lock and is cleared when the
 * wallpaper is hidden or destroyed.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import studio.cymevia.wallpaper.R;
import studio.cymevia.wallpaper.models.AppUsage;
import studio.cymevia.wallpaper.models.CategoryUsage;
import studio.cymevia.wallpaper.repo.usage.AppUsageManager;
import studio.cymevia.wallpaper.repo.usage.CategoryUsageManager;
import studio.cymevia.wallpaper.utils.AppConfig;
import studio.cymevia.wallpaper.utils.SharedPrefs;
import studio.cymevia.wallpaper.utils.Utils;

/**
 * Hands out a new WallpaperEngine for each engine request, passing the service itself as the
 * Context used for resources and preferences.
 */
public class CosmosWallPaperService extends BaseWallPaperService {

    private static final String TAG = "WellPaper.CosmosService";


    @Override
    public WallpaperService.Engine onCreateEngine() {
        return new WallpaperEngine(this);
    }

    @Override
    protected String getWallpaperTag() {
        return TAG;
    }

    private final class WallpaperEngine extends BaseEngine {
        private Handler handler;
        private List<AppUsage> appUsageList;
        private List<CategoryUsage> categoryUsageList;
        private HashMap<String, Bitmap> categoryIconsMap;
        private HashMap<String, Bitmap> cosmosPlanetMap;
        private GestureDetectorCompat mDetector;
        private int screenWidth;
        private int screenHeight;
        private Paint paint, whitePaint;
        private Paint labelPaint, timePaint, bitmapOpacityPaint;
        /**
         * Zero makes the first runnableDraw pass always reload, because the gap from zero to the
         * current time is far above 20 seconds.
         */
        private long prevWallpaperUpdateTime = 0;
        /**
         * Sum of the rounded per-category minutes from the last reload, and the divisor for each
         * planet's usage share.
         */
        private long totalUsageMinutes;


        /**
         * The planet diameter is (MIN_PLANET_HEIGHT + MAX_PLANET_HEIGHT_ADDON * share) times
         * screenWidth/360, so a category with zero share still gets the 86-unit minimum.
         */
        private int MIN_PLANET_HEIGHT = 86;
        private int MAX_PLANET_HEIGHT_ADDON = 340;


        /**
         * These defaults are replaced in onCreate with dp-converted pixel values.
         */
        private float RECT_SIDE_LENGTH = 60f;
        private float RECT_VERTICAL_OFFSET = 15f;
        private float RECT_LEFT_OFFSET = 15f;
        private float RECT_CORNER_RADIUS = 18f;
        private final float TEXT_LEFT_OFFSET = 12f;
        private final float TEXT_RIGHT_OFFSET = 30f;

        private final Context mContext;


        WallpaperEngine(Context context) {
            super(context);
            this.mContext = context;
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            Log.d(TAG, "onCreate");
            handler = new Handler();


            categoryUsageList = new ArrayList<>();
            appUsageList = new ArrayList<>();


            categoryIconsMap = new HashMap<>();
            cosmosPlanetMap = new HashMap<>();

            // These are only starting sizes; onSurfaceChanged replaces them with the real surface
            // dimensions used for all placement.
            screenWidth = getDesiredMinimumWidth();
            screenHeight = getDesiredMinimumHeight();

            RECT_SIDE_LENGTH = Utils.dpToPixels(mContext, 40f);
            RECT_CORNER_RADIUS = Utils.dpToPixels(mContext, 8f);
            RECT_LEFT_OFFSET = Utils.dpToPixels(mContext, 5f);
            RECT_VERTICAL_OFFSET = Utils.dpToPixels(mContext, 10f);

            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.FILL);

            whitePaint = new Paint();
            whitePaint.setColor(Color.WHITE);
            setTouchEventsEnabled(false);

            labelPaint = new Paint();
            labelPaint.setColor(Color.WHITE);
            labelPaint.setAlpha(204);

            timePaint = new Paint();
            timePaint.setTextSize(Utils.dpToPixels(mContext, 15f));
            timePaint.setTypeface(ResourcesCompat.getFont(mContext, R.font.one_plus_sans_text_65md));

            bitmapOpacityPaint = new Paint();

            prepareCategoryIconsMap();
            prepareCosmosMap();

            setTouchEventsEnabled(true);

            mDetector = new GestureDetectorCompat(mContext, new MyGestureListener());

            // A preview engine does not report the wallpaper as set.
            if (!isPreview()) {
                onWallpaperSet(WallPaper.COSMOS);
            }

            // Resetting to zero forces the first visible draw to load fresh usage instead of only
            // repainting.
            prevWallpaperUpdateTime = 0;
        }

        @Override
        public final void onDestroy() {
            super.onDestroy();
            Log.d(TAG, "onDestroy");
            // Clearing the flag turns any later draw into a no-op so nothing locks the surface
            // after destroy.
            isDrawOkay = false;

            if (!isPreview()) {
                Log.d(TAG, "wallpaper cosmos removed");
                sendTimeTrackEventOnInterval(WallPaper.COSMOS, false);
            }
        }

        @Override
        public final void onVisibilityChanged(boolean visible) {
            if (visible) {
                Log.d(TAG, "onVisibilityChanged : visible");
                // Becoming visible returns to planets-only mode, because labels are drawn only
                // when triggeredBy is 2.
                triggeredBy = 1;

                isDrawOkay = true;
                updateUsageData();

                if (!isPreview()) {
                    sendTimeTrackEventOnInterval(WallPaper.COSMOS, true);
                }

            } else {
                Log.d(TAG, "onVisibilityChanged : invisible");
                isDrawOkay = false;
                // Pending reloads and fade steps are dropped while hidden, and the running flag is
                // cleared so the next tap can start a fresh fade.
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
            // Offset changes repaint the planets only, and only when data exists; draw(0) also
            // cancels any queued fade step, so scrolling ends a label fade.
            if (categoryUsageList != null && categoryUsageList.size() != 0) {
                isAnimationRunning = false;
                isDrawOkay = true;
                triggeredBy = 1;
                draw(0);
            }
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
            // The detector only receives touches while the preference is on, and the tap listener
            // checks the same preference again.
            if (SharedPrefs.isScreenTimeOnTapsEnabled(mContext)) {
                this.mDetector.onTouchEvent(event);
            }
        }

        private Runnable runnableDraw = new Runnable() {
            @Override
            public void run() {
                long currentMillis = System.currentTimeMillis();
                // Math.abs keeps the gap positive if the clock moves backwards; for example, 12.5
                // seconds since the last reload with no category change only repaints.
                float deltaSeconds = Math.abs(currentMillis - prevWallpaperUpdateTime) / 1000f;
                Log.d(TAG, "seconds since wallpaper last update = " + deltaSeconds);

                // reload usage at most every 20 seconds unless app categories changed
                if (deltaSeconds < 20f && !isAppsCategoryChanged()) {
                    draw(0);
                } else {
                    if (isAppsCategoryChanged()) {
                        resetAppsCategoryChangedPref();
                    }

                    // The timestamp is set before the asynchronous result arrives, so further
                    // posts within 20 seconds repaint instead of starting another reload.
                    prevWallpaperUpdateTime = currentMillis;

                    // Raw app usage is read on the calling thread, while the grouping into
                    // categories runs on the io scheduler and its result is handled on the main
                    // thread.
                    appUsageList = AppUsageManager.getTodaysUsageStats(mContext);
                    CategoryUsageManager.getCategoryUsageListForService(mContext, appUsageList)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(categoryUsages -> {

                                totalUsageMinutes = 0;
                                categoryUsageList.clear();
                                categoryUsageList = categoryUsages;

                                for (int i = 0; i < categoryUsageList.size(); ++i) {

                                    // Milliseconds are rounded to the nearest minute and written
                                    // back into the same object, so after a reload
                                    // getTotalCategoryUsage holds minutes: 95,000 ms is 95 s,
                                    // which is 1 minute with 35 s left over, so it rounds up to 2.
                                    int totalSeconds = (int) (categoryUsageList.get(i).getTotalCategoryUsage() / 1000);
                                    int rounded = totalSeconds / 60;
                                    int seconds = totalSeconds % 60;
                                    if (seconds >= 30) {
                                        rounded = rounded + 1;
                                    }
                                    categoryUsageList.get(i).setTotalCategoryUsage(rounded);

                                    totalUsageMinutes += rounded;
                                }

                                // Ascending order means the categories with the most minutes are
                                // painted last, on top of smaller planets that overlap them.
                                categoryUsageList.sort((o1, o2) -> (int) (o1.getTotalCategoryUsage() - o2.getTotalCategoryUsage()));
                                isAnimationRunning = false;
                                draw(0);

                            }, throwable -> {
                            });
                }
            }

        };

        private void updateUsageData() {
            // Posting rather than running inline lets the visibility callback return before the
            // reload or draw work begins.
            handler.post(runnableDraw);
        }


        /**
         * ANIMATION STUFF
         */
        private final int ANIMATION_STEP = 60;
        /**
         * Fade-in draws alpha 0, 60, 120, 180 and 240 at 25 ms intervals, then holds for 1000 ms;
         * fade-out draws 255, 195, 135, 75 and 15, then a final draw(0) stops the loop.
         */
        private final int DELAY_STEP = 25;
        private final int ANIMATION_START_DURATION = 1000;
        private final int ANIMATION_GAP_DURATION = 1000;
        private final int ANIMATION_END_DURATION = 1000;

        int triggeredBy = 1;

        private boolean isDrawOkay = false;
        private boolean isAnimationRunning = false;
        /**
         * Index 0 counts the fade-in alpha upward and index 1 counts the fade-out alpha downward;
         * animateWithRunnable resets both before each run.
         */
        final int[] opacity = {0, 255};
        Handler animatorHandler = new Handler();

        Runnable animateRunnable = new Runnable() {
            @Override
            public void run() {
                // If drawing is not allowed, both alpha branches are skipped and the else branch
                // ends the animation.
                if (opacity[0] < 256 && isDrawOkay) {
                    isAnimationRunning = true;
                    draw(opacity[0]);
                    opacity[0] += ANIMATION_STEP;
                    if (opacity[0] < 255) {
                        animatorHandler.postDelayed(this, DELAY_STEP);
                    } else {
                        animatorHandler.postDelayed(this, ANIMATION_START_DURATION);
                    }
                } else if (opacity[1] >= 0 && isDrawOkay) {
                    draw(opacity[1]);
                    opacity[1] -= ANIMATION_STEP;
                    animatorHandler.postDelayed(this, DELAY_STEP);
                } else {
                    // triggeredBy is still 2 at this point, so this last frame draws the labels at
                    // alpha 0, which leaves only the planets visible.
                    draw(0);
                    animatorHandler.removeCallbacks(this);
                    isAnimationRunning = false;
                    Log.d(TAG, "animateWithRunnable : stopped");
                }
            }
        };

        private void animateWithRunnable() {
            // This guard keeps repeated taps from restarting the fade partway through.
            if (isAnimationRunning) {
                Log.d(TAG, "animateWithRunnable: alreadyRunning");
                return;
            }

            Log.d(TAG, "animateWithRunnable: start");

            opacity[0] = 0;
            opacity[1] = 255;

            animatorHandler.postDelayed(animateRunnable, 5);
        }

        /**
         * ANIMATION STUFF END
         */


        private Bitmap categoryBitmapForDraw;
        private String categoryNameForDraw;
        private PointF centerForDraw;
        private String timeTextForDraw;

        /**
         * Locks the canvas only while isDrawOkay is set and always unlocks it in finally.
         * Afterwards it cancels any queued runnableDraw and animateRunnable, which is why
         * animateRunnable re-posts itself only after its draw call.
         */
        protected void draw(int textOpacity) {

            final SurfaceHolder holder = getSurfaceHolder();
            Canvas c = null;
            try {
                if (isDrawOkay) {
                    c = holder.lockCanvas();
                    if (c != null) {
                        draw(c, textOpacity);
                    }
                }
            } finally {
                if (c != null) holder.unlockCanvasAndPost(c);
            }

            handler.removeCallbacks(runnableDraw);
            animatorHandler.removeCallbacks(animateRunnable);
        }

        private void draw(Canvas canvasToDraw, int textsOpacity) {
            Log.d(TAG, "draw");

            // With no data, the locked canvas is posted back without new painting.
            if (categoryUsageList == null || categoryUsageList.size() == 0) {
                Log.d(TAG, "draw: null or 0 categoryUsageList");
                return;
            }

            canvasToDraw.drawColor(Color.BLACK);

            Log.d(TAG, "draw: opacity =" + textsOpacity + " width=" + screenWidth + " height=" + screenHeight);

            // The background is fetched on every draw and stretched with filtering to the full
            // canvas size.
            Drawable bg = ContextCompat.getDrawable(mContext, R.drawable.cosmos_bg);
            Bitmap bitmap = ((BitmapDrawable) bg).getBitmap();
            Rect destRect = new Rect(0, 0, canvasToDraw.getWidth(), canvasToDraw.getHeight());
            Paint dPaint = new Paint();
            dPaint.setFilterBitmap(true);
            canvasToDraw.drawBitmap(bitmap, null, destRect, dPaint);

            //draw planets
            for (int i = 0; i < categoryUsageList.size(); ++i) {
                CategoryUsage catUsage = categoryUsageList.get(i);
                categoryNameForDraw =  catUsage.getCategoryName();

                // Example: a category with 30 of 120 total minutes gets a share of 0.25; a total
                // of zero gives every planet a share of 0.
                final float runningUsageRatio = totalUsageMinutes > 0 ? catUsage.getTotalCategoryUsage() / (float) totalUsageMinutes : 0;

                centerForDraw = AppConfig.getCosmosCentreRatio(categoryNameForDraw);
                int centreX = (int) (centerForDraw.x * screenWidth);
                int centreY = (int) (centerForDraw.y * screenHeight);

                // screenWidth / 360 is integer division, so 1080 gives a scale of 3 while 1079
                // gives 2; with a share of 0.25 at width 1080, the diameter is (86 + 85) * 3 = 513
                // px.
                float planetDiameter = (MIN_PLANET_HEIGHT + (MAX_PLANET_HEIGHT_ADDON * runningUsageRatio))
                        * (screenWidth / 360);
                Log.d(TAG, "draw: flower " + centreX + " " + centreY);
                Rect destinationRect = new Rect((int) (centreX - (planetDiameter / 2)), (int) (centreY - (planetDiameter / 2)),
                        (int) (centreX + (planetDiameter / 2)),
                        (int) (centreY + (planetDiameter / 2)));
                // The planet is stretched into a square centred on the category's AppConfig ratio
                // point, scaled to the screen.
                canvasToDraw.drawBitmap(cosmosPlanetMap.get(categoryNameForDraw), null, destinationRect, null);
            }

            // Labels are drawn after all planets so that they sit above every planet.
            if (triggeredBy == 2) {
                for (int i = 0; i < categoryUsageList.size(); ++i) {
                    drawLabels(canvasToDraw, categoryUsageList.get(i), textsOpacity);
                }
            }


        }

        /**
         * Places the category icon just below the planet centre, with the formatted minutes to its
         * right. rectWidth covers the icon, the text and the padding, and is used only to centre
         * that row horizontally on the planet.
         */
        void drawLabels(Canvas canvasToDraw, CategoryUsage usage, int opacity) {
            //draw label
            categoryNameForDraw = usage.getCategoryName();
            centerForDraw = AppConfig.getCosmosCentreRatio(categoryNameForDraw);

            timeTextForDraw = Utils.formatMinutes((int) usage.getTotalCategoryUsage());
            categoryBitmapForDraw = categoryIconsMap.get(categoryNameForDraw);

            timePaint.setColor(Color.WHITE);
            // All three paints share one alpha, so the icon and the text fade together.
            labelPaint.setAlpha(opacity);
            timePaint.setAlpha(opacity);
            bitmapOpacityPaint.setAlpha(opacity);

            Rect bounds = new Rect();
            // The measured text width feeds rectWidth, so longer time strings shift the row
            // further left to stay centred.
            timePaint.getTextBounds(timeTextForDraw, 0, timeTextForDraw.length(), bounds);

            float rectWidth = RECT_LEFT_OFFSET + categoryBitmapForDraw.getWidth() + TEXT_LEFT_OFFSET + bounds.width() + TEXT_RIGHT_OFFSET;


            float textLeft = (centerForDraw.x * screenWidth) - (rectWidth / 2) + RECT_LEFT_OFFSET;
            float bitmapLeft = textLeft;

            // The text baseline sits at the vertical offset plus half the icon height below the
            // centre, which lines the text up with the middle of the icon.
            float textTop = (centerForDraw.y * screenHeight) + RECT_VERTICAL_OFFSET +
                    (categoryBitmapForDraw.getHeight() / 2f);


            // The icon's top is set RECT_LEFT_OFFSET pixels below the planet centre.
            float bitmapTop = (centerForDraw.y * screenHeight) + RECT_LEFT_OFFSET;

            canvasToDraw.drawBitmap(categoryBitmapForDraw, bitmapLeft, bitmapTop, bitmapOpacityPaint);
            canvasToDraw.drawText(timeTextForDraw, textLeft + categoryBitmapForDraw.getWidth() + TEXT_LEFT_OFFSET, textTop, timePaint);
        }


        /**
         * Turns a confirmed single tap into the label fade; it is fed only through onTouchEvent.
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
         * HashMap Preparation
         */
        void prepareCategoryIconsMap() {
            // Maps the first six AppConfig category names, in array order, to their icon bitmaps;
            // draw and drawLabels look these up by the names in the usage data.
            categoryIconsMap = new HashMap<String, Bitmap>() {{
                put(AppConfig.getCategories()[0], ((BitmapDrawable) ContextCompat.getDrawable(mContext, R.drawable.ic_radial_info_bzns)).getBitmap());
                put(AppConfig.getCategories()[1], ((BitmapDrawable) ContextCompat.getDrawable(mContext, R.drawable.ic_radial_entertainment)).getBitmap());
                put(AppConfig.getCategories()[2], ((BitmapDrawable) ContextCompat.getDrawable(mContext, R.drawable.ic_radial_social)).getBitmap());
                put(AppConfig.getCategories()[3], ((BitmapDrawable) ContextCompat.getDrawable(mContext, R.drawable.ic_radial_lifestyle_comm)).getBitmap());
                put(AppConfig.getCategories()[4], ((BitmapDrawable) ContextCompat.getDrawable(mContext, R.drawable.ic_radial_game)).getBitmap());
                put(AppConfig.getCategories()[5], ((BitmapDrawable) ContextCompat.getDrawable(mContext, R.drawable.ic_radial_tools)).getBitmap());
            }};
        }

        /**
         * Uses the same category indices as the icon map, so each category name resolves to a
         * matching planet and icon.
         */
        void prepareCosmosMap() {
            cosmosPlanetMap = new HashMap<String, Bitmap>() {{
                put(AppConfig.getCategories()[0], ((BitmapDrawable) ContextCompat.getDrawable(mContext, R.drawable.info_planet)).getBitmap());
                put(AppConfig.getCategories()[1], ((BitmapDrawable) ContextCompat.getDrawable(mContext, R.drawable.ent_planet)).getBitmap());
                put(AppConfig.getCategories()[2], ((BitmapDrawable) ContextCompat.getDrawable(mContext, R.drawable.social_planet)).getBitmap());
                put(AppConfig.getCategories()[3], ((BitmapDrawable) ContextCompat.getDrawable(mContext, R.drawable.lifestyle_planet)).getBitmap());
                put(AppConfig.getCategories()[4], ((BitmapDrawable) ContextCompat.getDrawable(mContext, R.drawable.game_planet)).getBitmap());
                put(AppConfig.getCategories()[5], ((BitmapDrawable) ContextCompat.getDrawable(mContext, R.drawable.tools_planet)).getBitmap());

            }};
        }
    }
}
