/*
 * Draws a live wallpaper that shows today's screen time per app category as concentric glowing
 * rings, centred on the left edge of the screen. When the wallpaper becomes visible, the engine
 * scales the ring-width limits to the screen width and posts runnableDraw. runnableDraw reads
 * today's app usage and groups it into categories on an IO thread. Back on the main thread it
 * sorts the categories, gives each one an equal band of the width, derives pixels per minute from
 * the daily limit and draws. Redraws closer than 20 seconds apart are skipped. Creation,
 * visibility and destruction also feed the base service's wallpaper time tracking.
 */
package studio.cymevia.wallpaper.services;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import studio.cymevia.wallpaper.models.AppUsage;
import studio.cymevia.wallpaper.models.CategoryUsage;
import studio.cymevia.wallpaper.repo.usage.AppUsageManager;
import studio.cymevia.wallpaper.repo.usage.CategoryUsageManager;
import studio.cymevia.wallpaper.utils.SharedPrefs;
import studio.cymevia.wallpaper.utils.Utils;

public class GlowWallPaperService extends BaseWallPaperService {

  private final static String TAG = "WellPaper.GlowService";


  @Override
  public Engine onCreateEngine() {
    return new WallpaperEngine(this);
  }

  /**
   * runnableDraw sets categoryUsages, usageBaseRingWidth and perPixelRatio before draw(Canvas)
   * reads them.
   */
  private final class WallpaperEngine extends Engine {
    /**
     * Pixels kept free at the right edge; the outermost ring's outer edge sits at screenWidth
     * minus this.
     */
    private static final int RIGHT_EDGE_OFFSET = 20;
    private Handler handler;

    private Paint mBaseRingPaint;
    private Paint mBaseRingGlowPaint;
    private Paint mWhiteRingPaint;

    private Paint mLayer2Paint;
    private Paint mLayer3Paint;
    private Paint mLayer4Paint;

    private Paint mLayer5Paint;
    private Paint mlayer3InnerShadowPaint;
    private Paint mBlackFillPaint;

    /**
     * Stroke-width bounds for the white core ring; onVisibilityChanged replaces these defaults
     * with values scaled to the screen width.
     */
    private int MIN_WHITE_RING_WIDTH = 6;
    private int MAX_WHITE_RING_WIDTH = 54;

    private Context mContext;

    private int screenHeight;
    private int screenWidth;


    /**
     * Each colour array has six entries and is indexed by the category's position after sorting,
     * so the draw loop needs at most six categories.
     */
    private int[] layer2RingColors = new int[]{
        Color.parseColor("#E6FF2079"),
        Color.parseColor("#E6FEF900"),
        Color.parseColor("#E6FFBA69"),
        Color.parseColor("#E601F0E3"),
        Color.parseColor("#E68577FF"),
        Color.parseColor("#E6C060FC"),
    };


    private int[] layer3RingColors = new int[]{
        Color.parseColor("#33FF2079"),
        Color.parseColor("#33FEF900"),
        Color.parseColor("#33FFBA69"),
        Color.parseColor("#3301F0E3"),
        Color.parseColor("#338577FF"),
        Color.parseColor("#33C060FC"),
    };

    /**
     * Drop-shadow colours for layer 3, indexed like the other arrays.
     */
    private int[] layer3DropShadowColors = new int[]{
        Color.parseColor("#4091234E"),
        Color.parseColor("#40908D22"),
        Color.parseColor("#408D5B1F"),
        Color.parseColor("#40167772"),
        Color.parseColor("#402F229C"),
        Color.parseColor("#405B1D83"),
    };


    private int[] layer4RingColors = new int[]{
        Color.parseColor("#E6B70000"),
        Color.parseColor("#E6B8B100"),
        Color.parseColor("#E6C15900"),
        Color.parseColor("#E6009D8B"),
        Color.parseColor("#E60800C0"),
        Color.parseColor("#E66000B8"),

    };

    private ArrayList<Integer> minutesList = new ArrayList<>();
    private float circleCx = 0f;
    private float circleCy = 0f;
    private List<CategoryUsage> categoryUsages;
    /**
     * Width of each category's band along the radius: (screenWidth - RIGHT_EDGE_OFFSET) divided by
     * the number of categories.
     */
    private float usageBaseRingWidth = 0f;
    /**
     * White-ring stroke width for the category being drawn; every other layer's width is a
     * multiple of it.
     */
    private float ringMappedBaseWidth = 0f;
    /**
     * Pixels of band per minute of usage, set by calculateUsagePixelRatio.
     */
    private float perPixelRatio = 0f;
    /**
     * Epoch millis of the last redraw that ran; starting at 0 lets the first post draw.
     */
    private long prevWallpaperUpdateTime = 0;


    private Utils.UsageOrderComparator usageOrderComparator = new Utils.UsageOrderComparator();


    WallpaperEngine(Context context) {
      super();
      this.mContext = context;
    }

    @Override
    public void onCreate(SurfaceHolder surfaceHolder) {
      super.onCreate(surfaceHolder);
      Log.d(TAG, "onCreate");
      handler = new Handler();

      DisplayMetrics displayMetrics = getApplicationContext().getResources()
          .getDisplayMetrics();
      screenWidth = displayMetrics.widthPixels;
      screenHeight = displayMetrics.heightPixels;
      Log.d(TAG, " width : " + screenWidth + " height : " + screenHeight);

      mBaseRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      mBaseRingPaint.setStyle(Paint.Style.STROKE);

      mBaseRingGlowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      mBaseRingGlowPaint.setStyle(Paint.Style.STROKE);

      mLayer2Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
      mLayer2Paint.setStyle(Paint.Style.STROKE);

      mLayer3Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
      mLayer3Paint.setStyle(Paint.Style.STROKE);

      mlayer3InnerShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      mlayer3InnerShadowPaint.setStyle(Paint.Style.STROKE);

      mLayer4Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
      mLayer4Paint.setStyle(Paint.Style.STROKE);

      mLayer5Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
      mLayer5Paint.setStyle(Paint.Style.STROKE);

      mWhiteRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      mWhiteRingPaint.setStyle(Paint.Style.STROKE);
      mWhiteRingPaint.setColor(Color.parseColor("#CCFFFFFF"));

      mBlackFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      mBlackFillPaint.setStyle(Paint.Style.FILL);
      mBlackFillPaint.setColor(Color.BLACK);

      setTouchEventsEnabled(true);
      circleCx = 0f;
      // The centre lies on the left edge, 24 px below mid-height, so only the right half of each
      // circle lands on screen.
      circleCy = screenHeight / 2 + 24;
      // Previews do not count as the wallpaper being set.
      if (!isPreview()) {
        onWallpaperSet(WallPaper.GLOW);
      }

    }

    @Override
    public final void onDestroy() {
      super.onDestroy();
      Log.d(TAG, "onDestroy");
      if (!isPreview()) {
        Log.d(TAG, "wallpaper glow removed");
        // isSet false, so removal always sends the elapsed time.
        sendTimeTrackEventOnInterval(WallPaper.GLOW, false);
      }
    }

    @Override
    public final void onVisibilityChanged(boolean visible) {
      super.onVisibilityChanged(visible);
      Log.d(TAG, "onVisibilityChanged");
      if (visible) {
        // Example: on a 1080 px wide screen, min = ceil(5.994) = 6 and max = ceil(54.0) = 54.
        MIN_WHITE_RING_WIDTH = (int) Math.ceil(0.00555 * screenWidth);
        MAX_WHITE_RING_WIDTH = (int) Math.ceil(0.05 * screenWidth);
        Log.d(TAG, "min w =" + MIN_WHITE_RING_WIDTH + " maxw=" + MAX_WHITE_RING_WIDTH);
        // runnableDraw still drops this request if a draw ran less than 20 seconds ago.
        handler.post(runnableDraw);
        if(!isPreview()){
          sendTimeTrackEventOnInterval(WallPaper.GLOW, true);
        }
      } else {
        // Drops a queued draw while hidden; a category query already running still calls draw when
        // it completes.
        handler.removeCallbacks(runnableDraw);
      }
    }

    @Override
    public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
      super.onSurfaceChanged(holder, format, width, height);
      Log.d(TAG, "onsurfaceChanged");
      this.screenWidth = width;
      this.screenHeight = height;
      // Keeps the centre 24 px below the new mid-height; usageBaseRingWidth is only recomputed on
      // the next runnableDraw.
      circleCy = screenHeight / 2 + 24;
    }


    @Override
    public void onTouchEvent(MotionEvent event) {
      super.onTouchEvent(event);
    }

    Runnable runnableDraw = () -> {
      long currentUpdateTime = System.currentTimeMillis();
      // Whole seconds since the last drawn update; the long division truncates, so 19.9 s counts
      // as 19.
      float diff = Math.abs(currentUpdateTime - prevWallpaperUpdateTime) / 1000L;
      Log.d(TAG, "seconds since wallpaper last update = " + diff);
      // Skip redraws requested within 20 seconds of the last one
      if (diff < 20) {
        return;
      }
      prevWallpaperUpdateTime = currentUpdateTime;
      // Usage is read on the handler's thread; only the category grouping runs on the IO
      // scheduler.
      List<AppUsage> usageList = AppUsageManager.getTodaysUsageStats(mContext);

      CategoryUsageManager.getCategoryUsageListForService(mContext, usageList)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(list -> {
                categoryUsages = list;
                // The sorted index picks each category's colours and band, with index 0 as the
                // innermost ring.
                Collections.sort(categoryUsages, usageOrderComparator);
                // Example: width 1080 and five categories give (1080 - 20) / 5 = 212 px per band.
                usageBaseRingWidth = (screenWidth - RIGHT_EDGE_OFFSET) / (float) (this.categoryUsages.size());
                calculateUsagePixelRatio();
                draw();
              },
              e -> {
                Log.d(TAG, String.valueOf(e.getMessage()));
                e.printStackTrace();
              });
    };

    /**
     * Locks the surface, paints a full frame and posts it. The finally block releases the canvas
     * even if drawing throws. From API 26 it uses the hardware canvas.
     */
    protected void draw() {
      SurfaceHolder holder = getSurfaceHolder();
      Canvas c = null;
      try {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
          c = holder.lockHardwareCanvas();
        } else {
          c = holder.lockCanvas();
        }
        if (c != null) {
          draw(c);
        }
      } finally {
        if (c != null) {
          holder.unlockCanvasAndPost(c);
        }
      }
      // Clears any runnableDraw still queued on the handler after this frame.
      handler.removeCallbacks(runnableDraw);
    }

    /**
     * Draws from the outermost category inward. Each ring's outer edge sits at currentWidth, which
     * shrinks by one band per category. Every category draws its layers from the widest, most
     * blurred one up to the white core.
     */
    void draw(Canvas c) {
      Log.d(TAG, "draw");
      float currentWidth = screenWidth - RIGHT_EDGE_OFFSET;


      Paint paint = new Paint();
      paint.setXfermode(new PorterDuffXfermode
          (PorterDuff.Mode.CLEAR));
      // CLEAR mode wipes every pixel to transparent, so rings from an earlier frame don't show
      // through.
      c.drawRect(0, 0, screenWidth, screenHeight, paint);


      for (int i = this.categoryUsages.size() - 1; i >= 0; i--) {
        float minutes = categoryUsages.get(i).getTotalCategoryUsage() / 60000f;
        Log.d(TAG, "index = " + i + " minutes = " + minutes + "  category=" + categoryUsages.get(i).getCategoryName());
        // The outermost category keeps the full width; each later one moves in by one band.
        if (i < this.categoryUsages.size() - 1) {
          currentWidth -= usageBaseRingWidth;
        }
        // A category with no usage gets the minimum width instead of zero pixels.
        float usageFillPixels = minutes > 0 ? perPixelRatio * minutes : MIN_WHITE_RING_WIDTH;


        // Maps usage pixels linearly onto the stroke range. Example with min 6, max 54, band 212
        // and 106 usage pixels: 106 / 212 * 48 + 6 = 30.
        this.ringMappedBaseWidth = ((usageFillPixels / usageBaseRingWidth)
            * (MAX_WHITE_RING_WIDTH - MIN_WHITE_RING_WIDTH)
        ) + MIN_WHITE_RING_WIDTH;

        // Unused categories keep exactly the minimum width, whatever perPixelRatio is.
        if (!(minutes > 0)) {
          this.ringMappedBaseWidth = MIN_WHITE_RING_WIDTH;
        }

        Log.d(TAG, "usage fill pixels = " + usageFillPixels + " base width =" + this.ringMappedBaseWidth);

        // Caps the width once usage fills a whole band, that is, once it reaches a third of the
        // daily limit.
        this.ringMappedBaseWidth = this.ringMappedBaseWidth > MAX_WHITE_RING_WIDTH ? MAX_WHITE_RING_WIDTH : this.ringMappedBaseWidth;

        mWhiteRingPaint.setStrokeWidth(this.ringMappedBaseWidth);
        // The blur radius is one seventh of the stroke width.
        mWhiteRingPaint.setMaskFilter(new BlurMaskFilter(0.14285715f * this.ringMappedBaseWidth, BlurMaskFilter.Blur.NORMAL));



        float whiteRingMidPoint = mWhiteRingPaint.getStrokeWidth() / 2f;
        // A stroke is centred on its radius, so subtracting half the stroke puts this layer's
        // outer edge on currentWidth; the other layers below do the same.
        float whiteRingDrawRad = currentWidth - whiteRingMidPoint;


        mLayer2Paint.setStrokeWidth(2f * this.ringMappedBaseWidth);
        mLayer2Paint.setColor(layer2RingColors[i]);
        mLayer2Paint.setMaskFilter(new BlurMaskFilter(0.65f * this.ringMappedBaseWidth, BlurMaskFilter.Blur.NORMAL));

        float layer2MidPoint = mLayer2Paint.getStrokeWidth() / 2f;
        float layer2DrawRad = currentWidth - layer2MidPoint;

        mLayer3Paint.setStrokeWidth(this.ringMappedBaseWidth);
        mLayer3Paint.setColor(layer3RingColors[i]);
        // The shadow is shifted down by three stroke widths and blurred by two.
        mLayer3Paint.setShadowLayer(2f * this.ringMappedBaseWidth, 0f, 3 * this.ringMappedBaseWidth, layer3DropShadowColors[i]);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
          // BlendMode exists only from API 29; older devices draw layer 3 with normal blending.
          mLayer3Paint.setBlendMode(BlendMode.HARD_LIGHT);
        }

        float layer3MidPoint = mLayer3Paint.getStrokeWidth() / 2f;
        float layer3DrawRad = currentWidth - layer3MidPoint;

        mLayer4Paint.setStrokeWidth((this.ringMappedBaseWidth * 3f));
        mLayer4Paint.setColor(layer4RingColors[i]);
        mLayer4Paint.setMaskFilter(new BlurMaskFilter((1.50f * this.ringMappedBaseWidth), BlurMaskFilter.Blur.NORMAL));

        float layer4MidPoint = mLayer4Paint.getStrokeWidth() / 2f;
        float layer4DrawRad = currentWidth - layer4MidPoint;

        mlayer3InnerShadowPaint.setStrokeWidth((0.0f * this.ringMappedBaseWidth));
        mlayer3InnerShadowPaint.setColor(Color.parseColor("#80FFFFFF"));
        mlayer3InnerShadowPaint.setShadowLayer(this.ringMappedBaseWidth * 0f, 0f * this.ringMappedBaseWidth, 0f * this.ringMappedBaseWidth, mlayer3InnerShadowPaint.getColor());


        float innerShadowMidPoint = mlayer3InnerShadowPaint.getStrokeWidth() / 2f;
        float innerShadowDrawRad = currentWidth - this.ringMappedBaseWidth - innerShadowMidPoint;

        mLayer5Paint.setStrokeWidth((2f * this.ringMappedBaseWidth));
        mLayer5Paint.setColor(layer2RingColors[i]);
        mLayer5Paint.setMaskFilter(new BlurMaskFilter((6.000f * this.ringMappedBaseWidth), BlurMaskFilter.Blur.NORMAL));



        // Back-to-front order: the wide blurred layer 4, then layers 3 and 2, with the white core
        // ring drawn last on top.
        c.drawCircle(circleCx, circleCy, layer4DrawRad, mLayer4Paint);
        c.drawCircle(circleCx - 0f * this.ringMappedBaseWidth, circleCy + 0f * this.ringMappedBaseWidth, innerShadowDrawRad, mlayer3InnerShadowPaint);
        c.drawCircle(circleCx, circleCy, layer3DrawRad, mLayer3Paint);
        c.drawCircle(circleCx, circleCy, layer2DrawRad, mLayer2Paint);
        c.drawCircle(circleCx, circleCy, whiteRingDrawRad, mWhiteRingPaint);

      }
    }

    /**
     * Sets pixels per minute so that a third of the daily limit fills exactly one band. Example: a
     * 212 px band and a limit of 300 give 212 / 100 = 2.12 px per minute.
     */
    private void calculateUsagePixelRatio() {
      int totalDailyLimit = SharedPrefs.getScreenLimitPref(mContext);
      Log.d(TAG, "usageBaseRingWidth = " + usageBaseRingWidth);
      Log.d(TAG, "usagePlayInterval = " + usageBaseRingWidth + " totalUsageMinuteLimit=" + totalDailyLimit);
      perPixelRatio = usageBaseRingWidth / (totalDailyLimit * 0.33333334f);
      Log.d(TAG, "perPixelRatio = " + perPixelRatio);
    }

  }
}
