/*
 * Live wallpaper that paints a floral background and one flower for each app-usage category, sized
 * by that category's share of today's screen time. A single tap can fade in time labels and fade
 * them out again. When the wallpaper becomes visible, runnableDraw is posted on handler. It
 * reloads usage at most every 20 seconds, unless the category-changed flag is set, and aggregates
 * the categories on an Rx io thread. It then rounds each category to minutes, sorts them and
 * draws. draw(int) locks the surface and hands the work to draw(Canvas,int), while animateRunnable
 * drives the label alpha through the opacity array on animatorHandler. isDrawOkay gates every
 * paint and is cleared when the wallpaper is hidden or destroyed.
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

public class BotanicalWallPaperService extends BaseWallPaperService {

    private static final String TAG = "WellPaper.BotanicalService";

    @Override
    public WallpaperService.Engine onCreateEngine() {
        return new WallpaperEngine(this);
    }

    private final class WallpaperEngine extends BaseEngine {

        private Handler handler;
        private final Context mContext;
        private List<CategoryUsage> categoryUsageList;
        private List<AppUsage> appUsageList;
        private Paint whitePaint;
        private Paint paint;
        private Paint labelPaint;
        private Paint timePaint;
        private Paint bitmapOpacityPaint;
        private long prevWallpaperUpdateTime = 0;
        /**
         * A flower's side is (MIN_FLOWER_HEIGHT + share × MAX_FLOWER_HEIGHT_ADDON) units, then
         * scaled by screen width. A category holding all the usage gets 60 + 240 = 300 units.
         */
        private int MIN_FLOWER_HEIGHT = 60;
        private int MAX_FLOWER_HEIGHT_ADDON = 240;

        /**
         * These RECT_ values are replaced in onCreate with dp-based pixel sizes. The TEXT_ offsets
         * stay in raw pixels.
         */
        private float RECT_SIDE_LENGTH = 60;
        private float RECT_VERTICAL_OFFSET = 15;
        private float RECT_LEFT_OFFSET = 15;
        private float RECT_CORNER_RADIUS = 18;
        private final float TEXT_LEFT_OFFSET = 12;
        private final float TEXT_RIGHT_OFFSET = 30;

        private int screenWidth;
        private int screenHeight;
        /**
         * Sum of the rounded per-category minutes, and the denominator of each flower's time
         * share.
         */
        private long totalUsageMinutes;

        /*
         * Fade in fade out animation parameters
         */
        private final int ANIMATION_STEP = 60;
        /**
         * Frames are DELAY_STEP ms apart and change alpha by ANIMATION_STEP. Fade-in draws alpha
         * 0, 60, 120, 180 and 240, then holds for ANIMATION_GAP_DURATION. Fade-out draws 255, 195,
         * 135, 75 and 15, then one final draw at 0.
         */
        private final int DELAY_STEP = 25;
        private final int ANIMATION_START_DURATION = 1000;
        private final int ANIMATION_GAP_DURATION = 1000;
        private final int ANIMATION_END_DURATION = 1000;
        private int triggeredBy = 1;

        /*
        2 : onTap
        1 : when wallpaper came to view. -- default
         */

        private boolean isDrawOkay = false;
        /**
         * Stops a second tap from starting an overlapping fade. It is cleared when the fade ends,
         * when the wallpaper is hidden and on offset redraws.
         */
        private boolean isAnimationRunning = false;

        /**
         * Both maps are keyed by the six names from AppConfig.getCategories(). Every category in
         * the usage list must be one of them, or draw and drawLabels get a null bitmap.
         */
        private HashMap<String, Bitmap> categoryIconsMap;
        private HashMap<String, Bitmap> floralFlowersMap;

        private GestureDetectorCompat mDetector;

        WallpaperEngine(Context context) {
            super(context);
            mContext = context;
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            Log.d(TAG, "onCreate");

            handler = new Handler();
            categoryUsageList = new ArrayList<>();
            appUsageList = new ArrayList<>();
            categoryIconsMap = new HashMap<>();
            floralFlowersMap = new HashMap<>();

            screenWidth = getDesiredMinimumWidth();
            screenHeight = getDesiredMinimumHeight();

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
            labelPaint.setAlpha(204); // 80% opacity;


            timePaint = new Paint();
            timePaint.setTextSize(Utils.dpToPixels(mContext, 15));
            timePaint.setTypeface(ResourcesCompat.getFont(mContext, R.font.one_plus_sans_text_65md));

            bitmapOpacityPaint = new Paint();

            // The bitmaps must be loaded before the first draw, which reads both maps.
            prepareCategoryIconsMap();
            prepareFloralFlowerMap();

            setTouchEventsEnabled(true);
            mDetector = new GestureDetectorCompat(mContext, new MyGestureListener());

            // Preview engines do not report the wallpaper as set. The same check guards time
            // tracking in onDestroy and onVisibilityChanged.
            if (!isPreview())
                onWallpaperSet(WallPaper.BOTANICAL);

            // A zero timestamp makes the first runnableDraw see far more than 20 seconds elapsed,
            // so it always fetches fresh usage.
            prevWallpaperUpdateTime = 0;
        }

        @Override
        public final void onDestroy() {
            super.onDestroy();
            Log.d(TAG, "onDestroy");
            isDrawOkay = false;
            if (!isPreview()) {
                Log.d(TAG, "wallpaper botanical removed");
                sendTimeTrackEventOnInterval(WallPaper.BOTANICAL, false);
            }
        }

        @Override
        public final void onVisibilityChanged(boolean visible) {
            if (visible) {
                Log.d(TAG, "onVisibilityChanged : visible");
                triggeredBy = 1;
                isDrawOkay = true;
                updateUsageData();
                if (!isPreview())
                    sendTimeTrackEventOnInterval(WallPaper.BOTANICAL, true);
            } else {
                Log.d(TAG, "onVisibilityChanged : invisible");
                isDrawOkay = false;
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
            if (categoryUsageList == null || categoryUsageList.size() == 0)
                return;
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
            if (SharedPrefs.isScreenTimeOnTapsEnabled(mContext))
                mDetector.onTouchEvent(event);
        }

        /**
         * Decides between redrawing cached data and reloading usage, and in both cases ends by
         * drawing at opacity 0.
         */
        private Runnable runnableDraw = new Runnable() {
            @Override
            public void run() {
                long wallpaperUpdateTime = System.currentTimeMillis();
                // time in seconds from last wallpaper update
                float secondsSinceUpdate = Math.abs(wallpaperUpdateTime - prevWallpaperUpdateTime) / 1000f;
                Log.d(TAG, "seconds since wallpaper last update = " + secondsSinceUpdate);
                // For example, 12 seconds after the last load with no category change, it redraws
                // the existing flowers without querying usage.
                if (secondsSinceUpdate < 20 && !isAppsCategoryChanged()) {
                    draw(0);
                    return;
                }
                // apps category needs to be updated.
                if (isAppsCategoryChanged())
                    resetAppsCategoryChangedPref();
                // The timestamp is set before the async work. A failed load is therefore not
                // retried for another 20 seconds.
                prevWallpaperUpdateTime = wallpaperUpdateTime;
                // App stats are read on the handler's thread; only the category aggregation below
                // runs on Schedulers.io().
                appUsageList = AppUsageManager.getTodaysUsageStats(mContext);
                // Errors are swallowed, which leaves the previous list and drawing in place.
                CategoryUsageManager.getCategoryUsageListForService(mContext, appUsageList)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(list -> {
                            // This runs on the main thread, so the list and the total are replaced
                            // before draw reads them.
                            totalUsageMinutes = 0;
                            categoryUsageList.clear();
                            categoryUsageList = list;
                            for (int i = 0; i < categoryUsageList.size(); i++) {
                                // convert to minutes, rounding to the nearest minute
                                int totalSeconds = (int) (categoryUsageList.get(i).getTotalCategoryUsage() / 1000);
                                int totalMinutes = totalSeconds / 60;
                                int remainingSeconds = totalSeconds % 60;
                                int rounded = (remainingSeconds >= 30) ? (totalMinutes + 1) : totalMinutes;
                                categoryUsageList.get(i).setTotalCategoryUsage(rounded);
                                totalUsageMinutes += rounded;
                            }
                            // sort ascending based on usage time
                            categoryUsageList.sort((o1, o2) -> (int) (o1.getTotalCategoryUsage() - o2.getTotalCategoryUsage()));
                            draw(0);
                        }, err -> {
                        });
            }
        };


        private void updateUsageData() {
            handler.post(runnableDraw);
        }


        /**
         * opacity[0] drives the fade-in and opacity[1] the fade-out. Once both are spent, or
         * drawing is disabled, it draws without labels and stops.
         */
        private Runnable animateRunnable = new Runnable() {

            @Override
            public void run() {
                // The bound 256 lets the last step, which pushes alpha to 300, fall through to the
                // fade-out on the next run.
                if (opacity[0] < 256 && isDrawOkay) {
                    isAnimationRunning = true;
                    draw(opacity[0]);
                    opacity[0] += ANIMATION_STEP;
                    if (opacity[0] < 255) {
                        animatorHandler.postDelayed(this, DELAY_STEP);
                    } else {
                        // reached max alpha of 255
                        animatorHandler.postDelayed(this, ANIMATION_GAP_DURATION);
                    }
                } else if (opacity[1] >= 0 && isDrawOkay) {
                    draw(opacity[1]);
                    opacity[1] -= ANIMATION_STEP;
                    animatorHandler.postDelayed(this, DELAY_STEP);
                } else {
                    // set to default
                    draw(0);
                    animatorHandler.removeCallbacks(this);
                    isAnimationRunning = false;
                    Log.d(TAG, "animateWithRunnable : stopped");
                }
            }
        };

        private void animateWithRunnable() {
            if (isAnimationRunning) {
                Log.d(TAG, "animateWithRunnable: alreadyRunning");
                return;
            }
            Log.d(TAG, "animateWithRunnable: start");
            opacity[0] = 0;
            opacity[1] = 255;
            // The arrays are reset before posting, so every tap starts a full fade-in from alpha
            // 0.
            animatorHandler.postDelayed(animateRunnable, 5);
        }


        /**
         * The finally block releases a locked canvas even if drawing throws. The later removals
         * cancel a queued refresh. They also cancel a pending fade frame, except that
         * animateRunnable re-posts itself only after its own draw call, so only draws from other
         * callers stop the fade.
         */
        protected void draw(int opacity) {
            SurfaceHolder holder = getSurfaceHolder();
            Canvas canvas = null;
            try {
                if (isDrawOkay) {
                    canvas = holder.lockCanvas();
                    if (canvas != null) {
                        draw(canvas, opacity);
                    }
                }
            } finally {
                if (canvas != null) {
                    holder.unlockCanvasAndPost(canvas);
                }
            }
            handler.removeCallbacks(runnableDraw);
            animatorHandler.removeCallbacks(animateRunnable);
        }

        private int[] opacity = new int[]{0, 255};
        /**
         * A separate handler keeps fade frames apart from refresh posts so each can be cancelled
         * on its own. Both Handlers bind to the looper of the thread that creates them.
         */
        Handler animatorHandler = new Handler();

        /**
         * Scratch values overwritten for each category during draw and drawLabels. They hold
         * nothing between frames.
         */
        String categoryNameForDraw;
        PointF centerForDraw;
        String timeTextForDraw;
        Bitmap categoryBitmapForDraw;

        /**
         * Paints black, then the background stretched to the full canvas, then one flower per
         * category. Labels are added only in tap mode.
         */
        private void draw(Canvas canvas, int textsOpacity) {
            Log.d(TAG, "draw");
            if (categoryUsageList == null || categoryUsageList.size() == 0) {
                Log.d(TAG, "draw: null or 0 categoryUsageList");
                return;
            }

            //Set black background of the canvas
            canvas.drawColor(Color.BLACK);
            Log.d(TAG, "draw: opacity =" + textsOpacity + " width=" + screenWidth + " height=" + screenHeight);

            Bitmap wallpaperBitmap = ((BitmapDrawable) ContextCompat.getDrawable(mContext,
                    R.drawable.floral_bg)).getBitmap();
            Rect destRect = new Rect(0, 0, canvas.getWidth(), canvas.getHeight());
            Paint p = new Paint();
            p.setFilterBitmap(true);
            canvas.drawBitmap(wallpaperBitmap, null, destRect, p);

            for (int j = 0; j < categoryUsageList.size(); j++) {
                CategoryUsage cu = categoryUsageList.get(j);
                categoryNameForDraw = cu.getCategoryName();
                float timeWeight = 0;
                if (totalUsageMinutes > 0)
                    timeWeight = cu.getTotalCategoryUsage() / (float) totalUsageMinutes;
                centerForDraw = AppConfig.getFloralCentreRatio(categoryNameForDraw);
                int flowerX = (int) (centerForDraw.x * screenWidth);
                int flowerY = (int) (centerForDraw.y * screenHeight);
                // screenWidth / 360 is integer division. A 1080 px width gives a scale of 3, so a
                // 0.25 share becomes (60 + 60) × 3 = 360 px, and widths below 360 give a scale of
                // 0.
                float flowerHeight = (MIN_FLOWER_HEIGHT + timeWeight * MAX_FLOWER_HEIGHT_ADDON) * (screenWidth / 360);
                Log.d(TAG, "draw: flower " + flowerX + " " + flowerY);
                // The bitmap is scaled into a square centred on the category's position given as a
                // fraction of the screen.
                Rect finalRect = new Rect((int) (flowerX - flowerHeight / 2f), (int) (flowerY - flowerHeight / 2f), (int) (flowerX + flowerHeight / 2f), (int) (flowerY + flowerHeight / 2f));
                canvas.drawBitmap(floralFlowersMap.get(categoryNameForDraw), null, finalRect, null);
            }

            // draw labels only if single tapped
            if (triggeredBy == 2) {
                for (int j = 0; j < categoryUsageList.size(); j++) {
                    drawLabels(canvas, categoryUsageList.get(j), textsOpacity);
                }
            }
        }

        /**
         * Icons are bound by index to AppConfig.getCategories(), so reordering that array moves
         * the icons to other categories.
         */
        void prepareCategoryIconsMap() {
            categoryIconsMap = new HashMap<String, Bitmap>() {{
                put(AppConfig.getCategories()[0], ((BitmapDrawable) ContextCompat.getDrawable(mContext,
                        R.drawable.ic_radial_info_bzns)).getBitmap());
                put(AppConfig.getCategories()[1], ((BitmapDrawable) ContextCompat.getDrawable(mContext,
                        R.drawable.ic_radial_entertainment)).getBitmap());
                put(AppConfig.getCategories()[2], ((BitmapDrawable) ContextCompat.getDrawable(mContext,
                        R.drawable.ic_radial_social)).getBitmap());
                put(AppConfig.getCategories()[3], ((BitmapDrawable) ContextCompat.getDrawable(mContext,
                        R.drawable.ic_radial_lifestyle_comm)).getBitmap());
                put(AppConfig.getCategories()[4], ((BitmapDrawable) ContextCompat.getDrawable(mContext,
                        R.drawable.ic_radial_game)).getBitmap());
                put(AppConfig.getCategories()[5], ((BitmapDrawable) ContextCompat.getDrawable(mContext,
                        R.drawable.ic_radial_tools)).getBitmap());
            }};
        }

        /**
         * Uses the same index-to-category binding as the icon map, here for the flower bitmaps.
         */
        void prepareFloralFlowerMap() {
            floralFlowersMap = new HashMap<String, Bitmap>() {{
                put(AppConfig.getCategories()[0], ((BitmapDrawable) ContextCompat.getDrawable(mContext,
                        R.drawable.info_flow)).getBitmap());
                put(AppConfig.getCategories()[1], ((BitmapDrawable) ContextCompat.getDrawable(mContext,
                        R.drawable.ent_flow)).getBitmap());
                put(AppConfig.getCategories()[2], ((BitmapDrawable) ContextCompat.getDrawable(mContext,
                        R.drawable.social_flow)).getBitmap());
                put(AppConfig.getCategories()[3], ((BitmapDrawable) ContextCompat.getDrawable(mContext,
                        R.drawable.lifestyle_flow)).getBitmap());
                put(AppConfig.getCategories()[4], ((BitmapDrawable) ContextCompat.getDrawable(mContext,
                        R.drawable.games_flow)).getBitmap());
                put(AppConfig.getCategories()[5], ((BitmapDrawable) ContextCompat.getDrawable(mContext,
                        R.drawable.tools_flow)).getBitmap());
            }};
        }

        /**
         * Lays out one label as an icon followed by the formatted minutes. The label is centred
         * horizontally on the flower's x, and its top sits at the flower's y. The same opacity is
         * applied to the icon and the text.
         */
        void drawLabels(Canvas canvas, CategoryUsage cu, int opacity) {
            categoryNameForDraw = cu.getCategoryName();
            centerForDraw = AppConfig.getFloralCentreRatio(categoryNameForDraw);
            timeTextForDraw = Utils.formatMinutes((int) cu.getTotalCategoryUsage());
            categoryBitmapForDraw = categoryIconsMap.get(categoryNameForDraw);
            timePaint.setColor(Color.WHITE);
            labelPaint.setAlpha(opacity);
            timePaint.setAlpha(opacity);
            bitmapOpacityPaint.setAlpha(opacity);
            Rect textBounds = new Rect();
            timePaint.getTextBounds(timeTextForDraw, 0, timeTextForDraw.length(), textBounds);
            // The width adds both side offsets, so the icon-and-text row stays centred as the text
            // gets longer.
            float totalRectWidth = RECT_LEFT_OFFSET + categoryBitmapForDraw.getWidth() + TEXT_LEFT_OFFSET + textBounds.width() + TEXT_RIGHT_OFFSET;

            //Rect Start
            float rectStartX = centerForDraw.x * screenWidth - totalRectWidth / 2f;
            float rectStartY = centerForDraw.y * screenHeight;

            // This category's label is moved down by 3.75% of the screen height. For example, at
            // 2400 px that is 90 px.
            if (categoryNameForDraw.contentEquals("Information & Business"))
                rectStartY = rectStartY + (screenHeight * 0.0375f);
            //Bitmap Start
            float bitmapStartX = rectStartX + RECT_LEFT_OFFSET;
            float bitmapStartY = rectStartY + RECT_LEFT_OFFSET;
            //Middle line of category bitmap
            float categoryMiddleLineY = RECT_VERTICAL_OFFSET + rectStartY + categoryBitmapForDraw.getHeight() / 2f;
            //Text Start
            float textStartX = bitmapStartX + categoryBitmapForDraw.getWidth() + TEXT_LEFT_OFFSET;
            float textStartY = categoryMiddleLineY;

            canvas.drawBitmap(categoryBitmapForDraw, bitmapStartX, bitmapStartY, bitmapOpacityPaint);
            canvas.drawText(timeTextForDraw, textStartX, textStartY, timePaint);
        }

        /**
         * A confirmed single tap switches to label mode and starts the fade, but only while the
         * preference is enabled.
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
    }

    @Override
    protected String getWallpaperTag() {
        return TAG;
    }
}
