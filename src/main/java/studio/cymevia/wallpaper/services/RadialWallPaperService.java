/*
 * A live wallpaper that paints one radial-gradient circle per app-usage category over a white
 * background. Each category's gradient stop moves outward with its share of today's usage. The
 * engine loads today's category usage on an IO thread and handles the result on the main thread.
 * When the wallpaper becomes visible, it posts runnableDraw through a Handler. That task refetches
 * usage only if at least 20 seconds have passed, sorts the categories and locks the surface to
 * draw. Outside preview mode, onCreate, visibility and destroy also report wallpaper events to the
 * base service.
 */
package studio.cymevia.wallpaper.services;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.os.Build;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import studio.cymevia.wallpaper.models.CategoryUsage;
import studio.cymevia.wallpaper.repo.usage.CategoryUsageManager;
import studio.cymevia.wallpaper.utils.AppConfig;

public class RadialWallPaperService extends BaseWallPaperService {

    private static final String TAG = "WellPaper.RadialService";
    public RadialWallPaperService() {
        super();
    }

    @Override
    public Engine onCreateEngine() {
        // The service itself is passed as the Context that CategoryUsageManager reads usage
        // through.
        return new WallpaperEngine(RadialWallPaperService.this);
    }

    private final class WallpaperEngine extends Engine {

        private final Context mContext;

        private Paint paint, whitePaint;
        private int screenWidth, screenHeight;
        /**
         * The 1200 default is replaced in onCreate and onSurfaceChanged by half the larger screen
         * dimension.
         */
        private float initRadius;
        private Map<String, CategoryUsage> categoryUsageMap;
        private long totalUsage;
        private List<CategoryUsage> categoryUsageList;
        private Handler handler;
        /**
         * Starting at 0 makes the first runnableDraw pass the 20-second check, since now minus 0
         * is far above 20 seconds.
         */
        private long prevWallpaperUpdateTime = 0;

        WallpaperEngine(Context context) {
            super();
            this.initRadius = 1200;
            this.mContext = context;
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            Log.d(TAG, "onCreate");
            handler = new Handler();
            // This stores only the map; draw reads categoryUsageList, which is filled only inside
            // runnableDraw.
            CategoryUsageManager.getTodayCategoryUsageMapWithoutSplit(mContext).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(usageMap -> this.categoryUsageMap = usageMap, throwable -> {});
            categoryUsageList = new ArrayList<>();
            // These desired sizes hold only until onSurfaceChanged supplies the real surface size.
            screenWidth = getDesiredMinimumWidth();
            screenHeight = getDesiredMinimumHeight();
            initRadius = Math.max(screenWidth, screenHeight) / 2f;
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.FILL);
            whitePaint = new Paint();
            whitePaint.setColor(Color.parseColor("#ffffff"));
            setTouchEventsEnabled(false);
            // Preview engines skip reporting, so only an applied wallpaper counts as set.
            if (!isPreview()) onWallpaperSet(WallPaper.RADIAL);
            prevWallpaperUpdateTime = 0;
        }

        @Override
        public final void onDestroy() {
            super.onDestroy();
            Log.d(TAG, "onDestroy");
            if (!isPreview()) {
                Log.d(TAG, "wallpaper radial removed");
                sendTimeTrackEventOnInterval(WallPaper.RADIAL, false);
            }
        }

        @Override
        public final void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            if (visible) {
                Log.d(TAG, "onVisibilityChanged : visible");
                updateUsageData();
                if (!isPreview()) sendTimeTrackEventOnInterval(WallPaper.RADIAL, true);
            }
            else {
                Log.d(TAG, "onVisibilityChanged : invisible");
                // Drops any queued redraw so nothing is drawn while hidden.
                handler.removeCallbacks(runnableDraw);
            }
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            Log.d(TAG, "onSurfaceChanged");
            this.screenWidth = width;
            this.screenHeight = height;
            // For example, a 1080x2340 surface gives a radius of 1170, so each circle spans the
            // longer side.
            this.initRadius = Math.max(screenWidth, screenHeight) / 2f;
        }

        @Override
        public void onTouchEvent (MotionEvent event) {
            super.onTouchEvent(event);
        }

        private void updateUsageData() {
            handler.post(runnableDraw);
        }

        Runnable runnableDraw = new Runnable() {
            @Override
            public void run() {
                long now = System.currentTimeMillis();
                // The division is done on longs before conversion to float, so seconds are whole:
                // 19999 ms gives 19 and the refresh is skipped.
                float seconds = Math.abs(now - prevWallpaperUpdateTime) / 1000;
                Log.d(TAG, "seconds since wallpaper last update = "+seconds);
                // Refresh at most once every 20 seconds
                if(seconds < 20) return;
                prevWallpaperUpdateTime = now;
                CategoryUsageManager.getTodayCategoryUsageMapWithoutSplit(mContext).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(usageMap -> {
                    categoryUsageMap = usageMap;
                    // Starting at 1 keeps the denominator in draw above zero even when the map is
                    // empty, at the cost of slightly smaller ratios.
                    totalUsage = 1;
                    categoryUsageList.clear();
                    for (String key : categoryUsageMap.keySet()) {
                        CategoryUsage categoryUsage = categoryUsageMap.get(key);
                        categoryUsageList.add(categoryUsage);
                        totalUsage += categoryUsage.getTotalCategoryUsage();
                    }
                    // Sorting ascending by usage draws the most-used category last, on top of the
                    // others.
                    categoryUsageList.sort((c1, c2) -> (int)(c1.getTotalCategoryUsage() - c2.getTotalCategoryUsage()));
                    draw();
                }, throwable -> {});
            }
        };

        protected void draw() {
            SurfaceHolder holder = getSurfaceHolder();
            Canvas canvas = null;
            try {
                // On API 26 and above, the surface is locked with a hardware-accelerated canvas.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    canvas = holder.lockHardwareCanvas();
                else
                    canvas = holder.lockCanvas();
                if (canvas != null)
                    draw(canvas);
            } finally {
                // Unlocking in finally releases the surface even if drawing throws.
                if (canvas != null)
                    holder.unlockCanvasAndPost(canvas);
            }
            // Clears any further posted runnableDraw callbacks after a frame is drawn.
            handler.removeCallbacks(runnableDraw);
        }

        private void draw(Canvas canvas) {
            Log.d(TAG, "draw");
            canvas.drawColor(Color.BLACK);
            Log.d(TAG, "draw: "+canvas.isHardwareAccelerated());
            // The white rectangle covers the black fill over the known screen area, which gives
            // the circles a white base.
            canvas.drawRect(0f, 0f, screenWidth, screenHeight, whitePaint);
            int catSize = categoryUsageList.size();
            for (int i = 0; i < catSize; i++) {
                CategoryUsage categoryUsage = categoryUsageList.get(i);
                String category = categoryUsage.getCategoryName();
                float ratio = totalUsage > 0 ? (float)categoryUsage.getTotalCategoryUsage() / totalUsage : 0;
                // Maps a ratio of 0..1 to a stop of 0.5..0.9. For example, usage 300 of total 1001
                // gives a ratio of about 0.30 and a stop of about 0.62.
                float stop = ratio * 0.4f + 0.5f;
                int[] centre = AppConfig.getRadialCategoryCircleCentre(category);
                int[] colorSet = AppConfig.getRadialCategoryColorSet(category);
                // RadialGradient requires colors and positions of equal length, so colorSet must
                // hold exactly three colors.
                RadialGradient radialGradient = new RadialGradient(centre[0], centre[1], initRadius, colorSet, new float[]{0, stop, 1}, Shader.TileMode.CLAMP);
                paint.setShader(radialGradient);
                // The circle radius equals the gradient radius, so the gradient ends exactly at
                // the rim.
                canvas.drawCircle(centre[0], centre[1], initRadius, paint);
            }
        }
    }

}
