/*
 * Live wallpaper that paints each usage category as a coloured tile of a squarified treemap and,
 * after a tap, fades in and out each tile's title, formatted minutes and an up or down triangle
 * comparing today with yesterday. When the wallpaper becomes visible, drawRunner loads yesterday's
 * map and then today's on an io thread, rebuilds the layout on the main thread and redraws. The
 * engine's paints, the two usage maps, the laid-out items, the surface size and the flags
 * triggeredBy and isDrawOkay are shared by every callback. Layout needs the surface size, so tiles
 * only get bounds once onSurfaceChanged has stored it.
 */
package studio.cymevia.wallpaper.services;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.GestureDetectorCompat;

import edu.umd.cs.treemap.AbstractMapLayout;
import edu.umd.cs.treemap.Mappable;
import edu.umd.cs.treemap.Rect;
import edu.umd.cs.treemap.SquarifiedLayout;
import edu.umd.cs.treemap.TreeModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import studio.cymevia.wallpaper.R;
import studio.cymevia.wallpaper.models.CategoryUsage;
import studio.cymevia.wallpaper.repo.usage.CategoryUsageManager;
import studio.cymevia.wallpaper.treemap.AndroidMapItem;
import studio.cymevia.wallpaper.utils.AppConfig;
import studio.cymevia.wallpaper.utils.SharedPrefs;
import studio.cymevia.wallpaper.utils.Utils;

/**
 * Each wallpaper instance gets its own engine; nothing is kept on the service itself.
 */
public class TilesWallPaperService extends BaseWallPaperService {

    private static final String TAG = "WellPaper.TilesService";

    @Override
    public Engine onCreateEngine() {
        // The service is passed in as the Context used for fonts, preferences and usage queries.
        return new WallpaperEngine(this);
    }

    private final class WallpaperEngine extends Engine {

        /**
         * With a 28 px base, 24.248 is close to 28·√3/2, so the marker is near equilateral; the
         * point arrays truncate both values to ints (28 and 24).
         */
        private final float TRIANGLE_LENGTH = 28f;
        private final float TRIANGLE_HEIGHT = 24.248f;
        private final float TEXT_SIZE = 36f;
        private final float MID_LINE_WIDTH_LARGE = 15f;
        private final float MID_LINE_WIDTH_SMALL = 7.5f;
        private final float LEFT_OFFSET = 30f;
        private final float TOP_OFFSET = 30f;
        private final float BOTTOM_OFFSET = 30f;
        private final float TIME_LEFT_OFFSET = 9f; //left offset for time as compared to title
        private final float TEXT_TO_TEXT_TOP_OFFSET = 10f; //top offset bw 2 lines of title
        private final float TIME_TITLE_TEXT_TOP_OFFSET = 30f; // top offset for title text, bw title and time
        private final double MIN_HEIGHT_FRACTION = 0.35;
        /**
         * A 15 step every 55 ms gives 17 fade-in frames (0 to 240) before the fully opaque hold.
         */
        private final int ANIMATION_STEP = 15;
        private final int DELAY_STEP = 55;
        private final int ANIMATION_START_DURATION = 1000;
        private final int ANIMATION_GAP_DURATION = 600;
        private final int ANIMATION_END_DURATION = 1000;

        /**
         * Results of isTouchingVerticalBorder; TOUCHING_DEFAULT_BORDER (-1) means neither screen
         * edge.
         */
        private final int TOUCHING_TOP_BORDER = 1;
        private final int TOUCHING_BOTTOM_BORDER = 2;

        private final Context mContext;

        private boolean isTodayUsageMore;

        //widht and height of surface
        int mWidth;
        int mHeight;

        //color of background rectangle
        private Paint mRectBackgroundPaint;
        //for boundary of rectangle
        private Paint mRectBorderPaint;
        //text paint to set title text paint properties
        private Paint mTextPaint;
        //text paint to set time text properties
        private Paint mTimeTextPaint;
        //triangle background paint for percent color
        private Paint mTriangleBackgroundPaint;
        private Paint mRectOverlayBottomPaint;
        private Paint mRectOverlayTopPaint;

        //points to draw triangle for percent color
        private Point[] trianglePoints;
        private Point[] reverseTrianglePoints;

        private AbstractMapLayout mapLayout;

        // map of cat = usage
        private Map<String, CategoryUsage> categoryUsageMap;
        //yesterday's usage map cat = usage
        private Map<String, Integer> yesterdaysCatUsageMap;
        // mappable items from tree
        private Mappable mappableItems[]; // ObjectsArray of category usage, label = key
        /**
         * 1 means tiles only; 2, set by a confirmed tap, lets draw(Canvas, int) add the texts. It
         * goes back to 1 each time the wallpaper becomes visible.
         */
        private int triggeredBy = 1; //initial value of this when wallpaper is started for the first time
        private final int TOUCHING_DEFAULT_BORDER = -1;
        private GestureDetectorCompat mDetector;
        /**
         * Starts at 0 so the first drawRunner run always reloads usage instead of only redrawing.
         */
        private long prevWallpaperUpdateTime = 0; // prev updated time in millis

        private final Handler handler = new Handler();

        // alpha values for the fade-in and fade-out of the texts
        final int[] opacity = new int[]{0, 255};
        Handler animatorHandler = new Handler();
        Runnable animateRunnable;
        /**
         * Gates both canvas locking and animation steps; true once the surface exists or the
         * wallpaper is visible, false when hidden or destroyed.
         */
        private boolean isDrawOkay = false;
        private boolean isAnimationRunning = false;
        private final Runnable drawRunner = new Runnable() {
            @Override
            public void run() {
                long currentTime = System.currentTimeMillis();
                // Long division truncates before the float conversion: 19,999 ms gives 19 and only
                // redraws, while 20,000 ms gives 20 and reloads.
                float lastUpdateSeconds = Math.abs(currentTime - prevWallpaperUpdateTime) / 1000;
                Log.d(TAG, "drawRunner: lastUpdateSeconds " + lastUpdateSeconds);
                if (lastUpdateSeconds < 20f) {
                    Log.d(TAG, "drawRunner: onlyDraw");
                    // Alpha 0 makes any texts transparent, so this redraw shows the tiles alone.
                    draw(0);
                    return;
                }
                // Stamped before the async load, so further posts within 20 s only redraw instead
                // of starting another load.
                prevWallpaperUpdateTime = currentTime;

                // Today's query is nested inside yesterday's callback so both maps are set before
                // layout and drawing; errors are swallowed, leaving the previous maps and no
                // redraw.
                CategoryUsageManager.getYesterdaysUsageMap(mContext)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(yestMap -> {
                            yesterdaysCatUsageMap = yestMap;
                            CategoryUsageManager.getTodayCategoryUsageMapWithoutSplit(mContext)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(map -> {
                                        // A null result keeps the previous map, and the layout is
                                        // still rebuilt from it.
                                        if (map != null) {
                                            categoryUsageMap = map;
                                            Log.d(TAG, "categoryUsageMap size " + categoryUsageMap.size());
                                        }
                                        updateMapLayout();
                                        // draw cancels any pending animateRunnable, so the flag is
                                        // cleared here to let the next tap start a new fade.
                                        isAnimationRunning = false;
                                        draw(0);
                                    }, throwable -> {
                                    });
                        }, throwable -> {
                        });

            }
        };

        WallpaperEngine(Context context) {
            mContext = context;
        }

        @Override
        public void onCreate(final SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // Paints must exist before any draw call.
            init();
            if (!isPreview()) {
                onWallpaperSet(BaseWallPaperService.WallPaper.COMPOSITION);
            }
            // Kept at 0 so the drawRunner posted on first visibility still reloads, which lays
            // tiles out again once the surface size is known.
            prevWallpaperUpdateTime = 0;
            CategoryUsageManager.getYesterdaysUsageMap(mContext)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(yestMap -> {
                        yesterdaysCatUsageMap = yestMap;
                        CategoryUsageManager.getTodayCategoryUsageMapWithoutSplit(mContext)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(map -> {
                                    if (map != null) {
                                        categoryUsageMap = map;
                                    }
                                    // Only builds the layout; the first frame comes from
                                    // onVisibilityChanged posting drawRunner.
                                    updateMapLayout();
                                }, throwable -> {
                                });
                    }, throwable -> {
                    });
            setTouchEventsEnabled(true);
            // Created after touch events are enabled; onTouchEvent relies on it being set.
            mDetector = new GestureDetectorCompat(mContext, new MyGestureListener());

        }

        @Override
        public final void onDestroy() {
            super.onDestroy();
            Log.d(TAG, "onDestroy");
            // Stops further canvas locking and animation steps on this engine.
            isDrawOkay = false;
            if (!isPreview()) {
                Log.d(TAG, "wallpaper composition removed");
                sendTimeTrackEventOnInterval(WallPaper.COMPOSITION, false);
            }
        }

        @Override
        public final void onVisibilityChanged(final boolean visible) {
            super.onVisibilityChanged(visible);
            if (visible) {
                Log.d(TAG, "onVisibilityChanged visible");
                // Showing the wallpaper again hides the texts until the next tap.
                triggeredBy = 1;
                isDrawOkay = true;
                // Posted rather than run inline, so the draw happens on the handler's queue after
                // this callback returns.
                handler.post(drawRunner);
                if (!isPreview()) {
                    sendTimeTrackEventOnInterval(WallPaper.COMPOSITION, true);
                }
            } else {
                Log.d(TAG, "onVisibilityChanged invisible");
                isDrawOkay = false;
                // Cancel pending redraws and fade steps so nothing draws while hidden; the cleared
                // flag lets the next tap animate.
                handler.removeCallbacks(drawRunner);
                animatorHandler.removeCallbacks(animateRunnable);
                isAnimationRunning = false;
            }
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            super.onTouchEvent(event);
            // Taps reach the detector only while the preference is on; onSingleTapConfirmed checks
            // it again.
            if (SharedPrefs.isScreenTimeOnTapsEnabled(mContext)) {
                mDetector.onTouchEvent(event);
            }
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            isDrawOkay = true;
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            // Only stored here; tiles are re-laid out with this size on the next updateMapLayout.
            mWidth = width;
            mHeight = height;
            Log.d(TAG, "onSurfaceChanged: width : " + mWidth + " height : " + mHeight);
        }


        private void init() {
            Log.d(TAG, "init");
            // Title and time share one typeface and size but keep separate paints for colour and
            // alpha.
            final Typeface mainTypeface = ResourcesCompat.getFont(mContext, R.font.one_plus_sans_text_65md);
            mRectBackgroundPaint = new Paint();
            mRectBackgroundPaint.setColor(Color.BLACK);
            mRectBackgroundPaint.setStyle(Paint.Style.FILL);

            mRectBorderPaint = new Paint();
            mRectBorderPaint.setColor(Color.BLACK);
            mRectBorderPaint.setStyle(Paint.Style.STROKE);

            mTextPaint = new Paint();
            mTextPaint.setColor(Color.BLACK);
            mTextPaint.setTypeface(mainTypeface);

            mTimeTextPaint = new Paint();
            mTimeTextPaint.setColor(Color.BLACK);
            mTimeTextPaint.setTypeface(mainTypeface);

            mTriangleBackgroundPaint = new Paint();
            mTriangleBackgroundPaint.setColor(Color.BLACK);
            mTriangleBackgroundPaint.setStyle(Paint.Style.FILL);


            //points for the upward triangle
            trianglePoints = new Point[3];
            // Upward marker inside a 28 × 24 box: apex (14, 0), base corners (0, 24) and (28, 24);
            // drawTexts offsets the box to triangleLeft and triangleTop.
            trianglePoints[0] = new Point((int) (TRIANGLE_LENGTH / 2f), 0);
            trianglePoints[1] = new Point(0, (int) TRIANGLE_HEIGHT);
            trianglePoints[2] = new Point((int) TRIANGLE_LENGTH, (int) TRIANGLE_HEIGHT);

            reverseTrianglePoints = new Point[3];
            // Downward marker in the same box: apex (14, 24), top corners (0, 0) and (28, 0).
            reverseTrianglePoints[0] = new Point((int) (TRIANGLE_LENGTH / 2f), (int) TRIANGLE_HEIGHT);
            reverseTrianglePoints[1] = new Point(0, 0);
            reverseTrianglePoints[2] = new Point((int) TRIANGLE_LENGTH, 0);

            mRectOverlayBottomPaint = new Paint();
            mRectOverlayBottomPaint.setColor(Color.BLACK);
            mRectOverlayBottomPaint.setStyle(Paint.Style.FILL);

            mRectOverlayTopPaint = new Paint();
            mRectOverlayTopPaint.setStyle(Paint.Style.FILL);

        }


        /**
         * Locks a hardware canvas on API 26 and above, otherwise a software one, and posts it in
         * finally only if a lock succeeded. Each call then cancels pending drawRunner and
         * animateRunnable posts, so animateRunnable must draw first and repost itself afterwards,
         * as it does.
         */
        protected void draw(final int alpha) {
            final SurfaceHolder surfaceHolder = getSurfaceHolder();
            Canvas canvas = null;
            try {
                if (isDrawOkay) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        canvas = surfaceHolder.lockHardwareCanvas();
                    } else {
                        canvas = surfaceHolder.lockCanvas();
                    }
                    if (canvas != null)
                        draw(canvas, alpha);
                }
            } finally {
                if (canvas != null) {
                    surfaceHolder.unlockCanvasAndPost(canvas);
                }
            }

            handler.removeCallbacks(drawRunner);
            animatorHandler.removeCallbacks(animateRunnable);

        }

        /**
         * Paints every tile black-backed in its category colour. Each label must have an entry in
         * categoryUsageMap (items are built from it), and yesterdaysCatUsageMap must be non-null.
         */
        private void draw(final Canvas canvas, int alpha) {
            if (mappableItems == null || mappableItems.length == 0) {
                Log.d(TAG, "draw: null or 0 length mappableItem");
                return;
            }
            canvas.drawColor(Color.BLACK);
            for (int i = 0; i < mappableItems.length; i++) {
                final AndroidMapItem mapItem = (AndroidMapItem) mappableItems[i];
                final int rectBackgroundColor = Color.parseColor(AppConfig.getCategoryColor(mapItem.getLabel()));
                final int textColor = Color.parseColor(AppConfig.getTextColor(mapItem.getLabel()));

                // Taken before the inset, so edges are compared with their unshifted values.
                final int touchingBorder = isTouchingVerticalBorder(mapItem.getBoundsRectF());
                // Pulls interior edges in by 15 px; two neighbouring tiles each give 15, leaving a
                // 30 px black gap equal to LEFT_OFFSET, while screen edges stay flush.
                RectF bounds = updateRectBoundsForDepthZero(mapItem.getBoundsRectF(), LEFT_OFFSET / 2f);

                String label = mapItem.getLabel();

                final CategoryUsage usage = categoryUsageMap.get(label);
                int usageValue = (int) usage.getTotalCategoryUsage();
                // isTodayUsageMore is a field set per tile just before drawTexts reads it. Equal
                // minutes give false (downward marker); a category missing yesterday counts as
                // more.
                boolean yestUsageMapContains = yesterdaysCatUsageMap.containsKey(label);
                if (yestUsageMapContains) {
                    isTodayUsageMore = usageValue > yesterdaysCatUsageMap.get(label);
                } else {
                    isTodayUsageMore = true;
                }

                drawRectangle(canvas, bounds, rectBackgroundColor);
                // Texts only after a tap; the alpha comes from the fade steps.
                if (triggeredBy == 2) {//onSingleTap called
                    drawTexts(canvas, bounds, label, Utils.formatMinutes(usageValue), textColor, touchingBorder, alpha);
                }
            }
        }

        /**
         * A fixed root of weight 100 gets one child per category, weighted by getCategoryWeight,
         * and the squarified layout splits the full surface among them. If getItems returns null
         * the previous items are kept; without a known surface size the items stay unlaid.
         */
        private void updateMapLayout() {
            mapLayout = new SquarifiedLayout();
            AndroidMapItem root = new AndroidMapItem(100f, "Total");
            TreeModel model = new TreeModel(root);

            for (String catLabel : categoryUsageMap.keySet()) {
                final CategoryUsage catUsageObj = categoryUsageMap.get(catLabel);
                final AndroidMapItem androidMapItem = new AndroidMapItem(catUsageObj.getCategoryWeight(), catLabel);
                model.addChild(new TreeModel(androidMapItem));
            }

            Mappable[] treeItems = model.getItems();
            if (treeItems != null) {
                this.mappableItems = treeItems;
            }

            if (mWidth > 0 && mHeight > 0) {
                mapLayout.layout(mappableItems, new Rect(0, 0, mWidth, mHeight));
            }
        }

        /**
         * Edges already on the screen border stay put. Example on a 1080 px wide surface: left 0,
         * right 540 becomes left 0, right 525. Exact float equality decides which edges count as
         * borders, and the passed rect is changed in place and returned.
         */
        private RectF updateRectBoundsForDepthZero(RectF boundsRectF, float changeBy) {
            if (boundsRectF.left != 0) {
                boundsRectF.left += changeBy;
            }
            if (boundsRectF.right != mWidth * 1F) {
                boundsRectF.right -= changeBy;
            }
            if (boundsRectF.top != 0) {
                boundsRectF.top += changeBy;
            }
            if (boundsRectF.bottom != mHeight * 1F) {
                boundsRectF.bottom -= changeBy;
            }
            return boundsRectF;
        }


        // check whether the rect touches the top or the bottom border of the screen
        private int isTouchingVerticalBorder(final RectF boundsRectF) {
            if (boundsRectF.top == 0) {
                return TOUCHING_TOP_BORDER;
            } else if (boundsRectF.bottom == mHeight * 1F) {
                return TOUCHING_BOTTOM_BORDER;
            } else {
                return TOUCHING_DEFAULT_BORDER;
            }
        }

        private void drawRectangle(final Canvas canvas, final RectF bounds, final int backgroundColor) {
            mRectBackgroundPaint.setColor(backgroundColor);
            canvas.drawRect(bounds, mRectBackgroundPaint);
        }


        private void drawTexts(final Canvas canvas, final RectF bounds, String title,
                               final String time, final int textColor, final int touchingBorder,
                               final Integer alpha) {

            // Size is set on every call before measuring, so bounds are always taken at 36 px.
            mTextPaint.setTextSize(TEXT_SIZE);
            mTimeTextPaint.setTextSize(TEXT_SIZE);

            android.graphics.Rect titleBounds = new android.graphics.Rect();
            boolean extraLine = false;
            // For the two long titles, the longer half decides the measured width: "Information"
            // (11) beats "& Business" (1 + 8 + 1 = 10), while "Lifestyle" (9) loses to "&
            // Communication". The drawn lines are the shorter fixed strings below.
            if (title.equals("Information & Business") || title.equals("Lifestyle & Communication")) {
                // long titles are drawn on 2 lines
                extraLine = true;
                String[] titleArray = title.split("\\s+");
                String titleToPrint;
                if (titleArray[0].length() > titleArray[1].length() + titleArray[2].length() + 1) {
                    titleToPrint = titleArray[0];
                } else {
                    titleToPrint = titleArray[1] + " " + titleArray[2];
                }
                mTextPaint.getTextBounds(titleToPrint, 0, titleToPrint.length(), titleBounds);
                // Grows the measured height by the original bottom plus the 10 px gap so the fit
                // check below allows for the second line.
                titleBounds.bottom = 2 * titleBounds.bottom + (int) TEXT_TO_TEXT_TOP_OFFSET; // for top offset
            } else {
                mTextPaint.getTextBounds(title, 0, title.length(), titleBounds);

                // shorten "Entertainment" when it doesn't fit inside the rect
                if (title.equals("Entertainment")) {
                    // Truncated only when the tile, less the 30 px left margin, is narrower than
                    // the full word, and then measured again.
                    if (bounds.width() - LEFT_OFFSET < titleBounds.width()) {
                        title = "Entertai...";
                        mTextPaint.getTextBounds(title, 0, title.length(), titleBounds);
                    }
                }
            }

            android.graphics.Rect timeBounds = new android.graphics.Rect();
            mTimeTextPaint.getTextBounds(time, 0, time.length(), timeBounds);

            //if cant fit just return
            if (bounds.width() < Math.max(titleBounds.width(), timeBounds.width()) + LEFT_OFFSET
                    || bounds.height() < titleBounds.height() + timeBounds.height() + 2 * TIME_TITLE_TEXT_TOP_OFFSET) {
                return;
            }

            mTextPaint.setColor(textColor);
            mTextPaint.setAlpha(alpha);

            mTimeTextPaint.setColor(textColor);
            mTimeTextPaint.setAlpha(alpha);

            // The marker sits 9 px right of the time text, with its box bottom on the time
            // baseline.
            final float triangleLeft = bounds.left + LEFT_OFFSET + timeBounds.width() + TIME_LEFT_OFFSET;
            float triangleTop = bounds.bottom - BOTTOM_OFFSET - TRIANGLE_HEIGHT;
            float titleX = bounds.left + LEFT_OFFSET;
            float timeX = bounds.left + LEFT_OFFSET;
            // Default layout stacks from the bottom: time baseline 30 px above the tile bottom,
            // title baseline a time-height plus 30 px higher. A two-line title moves up one more
            // line height plus 10 px.
            float titleY = bounds.bottom - (BOTTOM_OFFSET + timeBounds.height() + TIME_TITLE_TEXT_TOP_OFFSET);
            float timeY = bounds.bottom - BOTTOM_OFFSET;
            if (extraLine) {
                titleY = bounds.bottom - (BOTTOM_OFFSET + timeBounds.height() + TIME_TITLE_TEXT_TOP_OFFSET
                        + titleBounds.height() + TEXT_TO_TEXT_TOP_OFFSET);
            }


            // Tiles on the bottom screen edge stack their text from the top instead. The time
            // baseline sits one time-height below the triangle's top, next to the triangle.
            if (touchingBorder == TOUCHING_BOTTOM_BORDER) {
                titleY = bounds.top + TOP_OFFSET + titleBounds.height();
                if (extraLine) {
                    triangleTop = bounds.top + TOP_OFFSET + titleBounds.height() + TEXT_TO_TEXT_TOP_OFFSET
                            + titleBounds.height() + TIME_TITLE_TEXT_TOP_OFFSET;
                } else {
                    triangleTop = bounds.top + TOP_OFFSET + titleBounds.height() + TIME_TITLE_TEXT_TOP_OFFSET;
                }
                timeY = triangleTop + timeBounds.height();
            }

            //draw triangle
            final Path triangle = new Path();
            // One closed triangle has no overlaps, so even-odd fills it solid.
            triangle.setFillType(Path.FillType.EVEN_ODD);
            // Points up when today's minutes exceed yesterday's, down otherwise.
            if (isTodayUsageMore) {

                triangle.moveTo(triangleLeft + trianglePoints[0].x, triangleTop + trianglePoints[0].y);
                triangle.lineTo(triangleLeft + trianglePoints[1].x, triangleTop + trianglePoints[1].y);
                triangle.lineTo(triangleLeft + trianglePoints[2].x, triangleTop + trianglePoints[2].y);
                triangle.lineTo(triangleLeft + trianglePoints[0].x, triangleTop + trianglePoints[0].y);
                triangle.close();
            } else {
                triangle.moveTo(triangleLeft + reverseTrianglePoints[0].x, triangleTop + reverseTrianglePoints[0].y);
                triangle.lineTo(triangleLeft + reverseTrianglePoints[1].x, triangleTop + reverseTrianglePoints[1].y);
                triangle.lineTo(triangleLeft + reverseTrianglePoints[2].x, triangleTop + reverseTrianglePoints[2].y);
                triangle.lineTo(triangleLeft + reverseTrianglePoints[0].x, triangleTop + reverseTrianglePoints[0].y);
                triangle.close();
            }

            mTriangleBackgroundPaint.setColor(textColor);
            mTriangleBackgroundPaint.setAlpha(alpha);
            // Two-line titles draw a second line one title height plus 10 px below titleY.
            if (title.equals("Information & Business")) {
                canvas.drawText("Info &", titleX, titleY, mTextPaint);
                canvas.drawText("Business", titleX, titleY + titleBounds.height() + TEXT_TO_TEXT_TOP_OFFSET, mTextPaint);
            } else if (title.equals("Lifestyle & Communication")) {
                canvas.drawText("Lifestyle", titleX, titleY, mTextPaint);
                canvas.drawText("& Comms", titleX, titleY + titleBounds.height() + TEXT_TO_TEXT_TOP_OFFSET, mTextPaint);
            } else {
                canvas.drawText(title, titleX, titleY, mTextPaint);
            }
            canvas.drawText(time, timeX, timeY, mTimeTextPaint);
            // The marker is drawn last, on top of the texts, in the same colour and alpha.
            canvas.drawPath(triangle, mTriangleBackgroundPaint);
        }


        /**
         * Only confirmed single taps are handled, so a double tap does not start the fade.
         */
        class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {

                boolean showOnTap = SharedPrefs.isScreenTimeOnTapsEnabled(mContext);
                Log.d(TAG, "onSingleTapConfirmed: showOnTap : " + showOnTap);
                if (showOnTap && mappableItems != null && mappableItems.length > 0) {
                    // Stays 2 until the wallpaper is next made visible, so every later redraw
                    // calls drawTexts.
                    triggeredBy = 2;
                    animateWithRunnable();
                } else {
                    Log.d(TAG, "onSingleTapConfirmed: animations not triggered");
                }
                return super.onSingleTapConfirmed(e);
            }
        }

        private void animateWithRunnable() {
            // A second tap during a fade is ignored instead of restarting the alphas.
            if (isAnimationRunning) {
                Log.d(TAG, "animateWithRunnable: alreadyRunning");
                return;
            }
            Log.d(TAG, "animateWithRunnable: start");
            opacity[0] = 0;
            opacity[1] = 255;
            // The first step runs after 5 ms; the runnable sets isAnimationRunning itself.
            animatorHandler.postDelayed(animateRunnable, 5);
        }

        {
            // Trace: frames at alpha 0, 15 … 240 every 55 ms; at 255 the step waits 600 ms, draws
            // 255, waits 600 ms again, then fades 255, 240 … 0 every 55 ms. When opacity[1] drops
            // to -15 a final draw(0) ends it.
            animateRunnable = new Runnable() {
                @Override
                public void run() {
                    if (opacity[0] < 256 && isDrawOkay) {
                        isAnimationRunning = true;
                        draw(opacity[0]);
                        opacity[0] += ANIMATION_STEP;
                        if (opacity[0] < 255) {
                            animatorHandler.postDelayed(this, DELAY_STEP);
                        } else {
                            animatorHandler.postDelayed(this, ANIMATION_GAP_DURATION);
                        }
                    } else if (opacity[1] >= 0 && isDrawOkay) {
                        draw(opacity[1]);
                        opacity[1] -= ANIMATION_STEP;
                        animatorHandler.postDelayed(this, DELAY_STEP);
                    } else {
                        // Leaves the tiles with invisible texts; isAnimationRunning is cleared so
                        // a later tap can fade again.
                        draw(0);
                        animatorHandler.removeCallbacks(this);
                        isAnimationRunning = false;
                        Log.d(TAG, "animateWithRunnable : stopped");
                    }
                }
            };
        }

    }
}
