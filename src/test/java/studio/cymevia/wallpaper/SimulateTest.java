/*
 * Checks the simulate flow. EditSimulateActivity takes six minute fields and a wallpaper
 * selection, and its view button starts SimulateWallPaperIntroActivity. That activity's content
 * view is then drawn into a 1080×2340 bitmap and judged by counting pixels of exact colours.
 * Selection 1 gives the tiles canvas and selection 2 the radial one. Other tests check the
 * random-values button and that the treemap demo view draws its model with areas in proportion to
 * sizes.
 */
package studio.cymevia.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import studio.cymevia.wallpaper.treemap.AndroidMapItem;
import studio.cymevia.wallpaper.treemap.MapLayoutViewDemo;
import studio.cymevia.wallpaper.ui.activities.EditSimulateActivity;
import studio.cymevia.wallpaper.ui.activities.SimulateWallPaperIntroActivity;
import studio.cymevia.wallpaper.ui.canvas.RadialWallPaperCanvas;
import studio.cymevia.wallpaper.ui.canvas.TilesWallPaperCanvas;
import studio.cymevia.wallpaper.utils.AppConfig;

import edu.umd.cs.treemap.TreeModel;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SimulateTest {
    /**
     * Field order matches the minutes passed to simulate(): social, information, lifestyle,
     * entertainment, tools, gaming.
     */
    private static final int[] FIELDS = {R.id.social_editext, R.id.info_editext, R.id.life_style_editext,
            R.id.entertainment_editext, R.id.tools_editext, R.id.gaming_editext};

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    /**
     * minutes needs at least six entries, one per field, and an empty string leaves that field
     * blank. The selection travels as a byte extra.
     */
    private static Intent simulate(byte selection, String... minutes) {
        Activity edit = Robolectric.buildActivity(EditSimulateActivity.class,
                new Intent().putExtra("SELECTED_WALLPAPER", selection)).setup().get();
        for (int i = 0; i < FIELDS.length; i++) ((EditText) edit.findViewById(FIELDS[i])).setText(minutes[i]);
        edit.findViewById(R.id.view_wallpaper_text_view).performClick();
        // Returns the intent without starting it, so the caller decides when to build the next
        // activity.
        return shadowOf(edit).getNextStartedActivity();
    }

    /**
     * Measuring and laying out exactly at 1080×2340 makes the detached view draw at screen size.
     */
    private static Bitmap drawn(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2340, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 2340);
        Bitmap bitmap = Bitmap.createBitmap(1080, 2340, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static int count(Bitmap bitmap, String color) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Only exact ARGB matches count, so blended edge pixels are ignored. parseColor gives full
        // alpha for #RRGGBB.
        int n = 0, c = Color.parseColor(color);
        for (int p : pixels) if (p == c) n++;
        return n;
    }

    private static View content(Intent intent) {
        Activity activity = Robolectric.buildActivity(SimulateWallPaperIntroActivity.class, intent).setup().get();
        // The first child of the content frame is the canvas view the activity set.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void enteredMinutesDrawTheTilesInThatOrder() {
        // Social is 120, information 30 and lifestyle blank. Larger minutes must give more pixels
        // of that category's colour, and even the blank lifestyle field still draws some.
        Intent intent = simulate((byte) 1, "120", "30", "", "0", "0", "0");
        assertEquals(SimulateWallPaperIntroActivity.class.getName(), intent.getComponent().getClassName());
        View canvas = content(intent);
        assertTrue(canvas instanceof TilesWallPaperCanvas);

        // The count order social > info > lifestyle follows the entered minutes 120, 30 and blank.
        Bitmap bitmap = drawn(canvas);
        int social = count(bitmap, AppConfig.getCategoryColor(AppConfig.SOCIAL));
        int info = count(bitmap, AppConfig.getCategoryColor(AppConfig.INFORMATION_AND_BUSINESS));
        int lifestyle = count(bitmap, AppConfig.getCategoryColor(AppConfig.LIFESTYLE_AND_COMM));
        assertTrue(social + " > " + info, social > info);
        assertTrue(info + " > " + lifestyle, info > lifestyle);
        assertTrue(lifestyle > 0);
        // Social's light text colour: its name, its weight and the arrow beside the weight.
        assertTrue(count(bitmap, "#ECECEC") > 1600);
    }

    @Test
    public void radialSelectionDrawsTheRadialCanvas() {
        View canvas = content(simulate((byte) 2, "120", "30", "", "0", "0", "0"));
        assertTrue(canvas instanceof RadialWallPaperCanvas);
        Bitmap bitmap = drawn(canvas);
        // Two points far apart must differ, showing that the radial canvas drew more than a flat
        // fill.
        assertTrue(bitmap.getPixel(279, 1152) != bitmap.getPixel(540, 2300));
    }

    @Test
    public void randomValuesFillEveryField() {
        Activity edit = Robolectric.buildActivity(EditSimulateActivity.class).setup().get();
        edit.findViewById(R.id.random_values_text_view).performClick();
        for (int field : FIELDS) {
            long minutes = Long.parseLong(((EditText) edit.findViewById(field)).getText().toString());
            // Each random value must parse as a whole number from 0 to 99.
            assertTrue(minutes >= 0 && minutes < 100);
        }
    }

    @Test
    public void theDemoViewLaysOutAndDrawsItsModel() {
        TreeModel model = new TreeModel(new AndroidMapItem(7_000_000, "Total"));
        model.addChild(new TreeModel(new AndroidMapItem(300, "Maps")));
        model.addChild(new TreeModel(new AndroidMapItem(100, "Mail")));
        // Maps 300 against Mail 100 means Maps' colour should cover about three times Mail's area;
        // the root's 7,000,000 plays no part in that ratio.
        Bitmap bitmap = drawn(new MapLayoutViewDemo(TestSupport.app(), model));

        double maps = count(bitmap, "#96ceb4"), mail = count(bitmap, "#ffeead");
        assertEquals(3.0, maps / mail, 0.2);
        // Together the two colours must fill the bitmap within 5%, which leaves room for pixels of
        // any other colour.
        assertEquals(1080 * 2340, maps + mail, 1080 * 2340 * 0.05);

        // Inflated from a layout, it keeps the layout's attributes and draws an empty map.
        MapLayoutViewDemo inflated = new MapLayoutViewDemo(TestSupport.app(), Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.contentDescription, "Usage map").build());
        drawn(inflated);
        assertEquals("Usage map", inflated.getContentDescription());
    }
}
