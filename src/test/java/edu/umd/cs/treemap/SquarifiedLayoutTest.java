/*
 * Checks the squarified treemap layout through geometry. Each helper call builds a flat TreeModel
 * of children under a root of size 100 and lays it out in a rectangle at the origin. The tests
 * then inspect each child's area, size, position and overlap. A final test checks that the leaf
 * list descends into nested children, while the item list stays one level deep.
 */
package edu.umd.cs.treemap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import studio.cymevia.wallpaper.treemap.AndroidMapItem;

public class SquarifiedLayoutTest {
    private static final double EPS = 1e-6;

    /**
     * Children are sized only relative to one another. The first test's expected areas divide by
     * the children's sum, not by the root's 100.
     */
    private static Mappable[] laidOut(double w, double h, double... sizes) {
        TreeModel model = new TreeModel(new AndroidMapItem(100, "Total"));
        for (int i = 0; i < sizes.length; i++) model.addChild(new TreeModel(new AndroidMapItem(sizes[i], "item" + i)));
        new SquarifiedLayout().layout(model, new Rect(0, 0, w, h));
        return model.getItems();
    }

    /**
     * Returns the area two rectangles share, or 0 when they are apart or only touch. For example,
     * a spanning x 0..300 and b spanning 300..600 give w = 300 − 300 = 0, which the > 0 test turns
     * into 0.
     */
    private static double overlap(Rect a, Rect b) {
        double w = Math.min(a.x + a.w, b.x + b.w) - Math.max(a.x, b.x);
        double h = Math.min(a.y + a.h, b.y + b.h) - Math.max(a.y, b.y);
        return w > 0 && h > 0 ? w * h : 0;
    }

    @Test
    public void areasFollowTheSizesAndFillTheBoundsWithoutOverlap() {
        Mappable[] items = laidOut(1080, 2340, 4, 60.3, 4, 22.77, 4, 4);

        // sizes is the children's sum: 4+60.3+4+22.77+4+4 = 99.07. So the 60.3 item must cover
        // 60.3/99.07 of the 2,527,200 px² screen, about 1,538,200 px².
        double total = 1080 * 2340, sizes = 99.07, areas = 0;
        for (int i = 0; i < items.length; i++) {
            Rect r = items[i].getBounds();
            assertEquals(total * items[i].getSize() / sizes, r.w * r.h, 1e-3);
            // The EPS slack lets floating-point rounding put an edge a hair outside the bounds
            // without failing.
            assertTrue(r.x >= -EPS && r.y >= -EPS && r.x + r.w <= 1080 + EPS && r.y + r.h <= 2340 + EPS);
            for (int j = i + 1; j < items.length; j++) assertEquals(0, overlap(r, items[j].getBounds()), EPS);
            areas += r.w * r.h;
        }
        // Proportional, non-overlapping tiles that together sum to the whole area leave no gap in
        // the rectangle.
        assertEquals(total, areas, 1e-3);
    }

    @Test
    public void equalSizesInASquareGiveSquares() {
        for (Mappable item : laidOut(100, 100, 1, 1, 1, 1)) {
            assertEquals(50, item.getBounds().w, EPS);
            assertEquals(50, item.getBounds().h, EPS);
        }
    }

    @Test
    public void aRowTakesItemsOnlyWhileItsWorstRatioImproves() {
        // A third item would stretch the first column's tiles from 3:2 to 4:1, so it starts the
        // next row.
        Mappable[] items = laidOut(600, 400, 6, 6, 4, 3, 2, 2, 1);
        // The seven sizes sum to 24 over 240,000 px². The two 6s take half, 120,000 px², as a
        // column 300 wide by 400 high, so each stacked tile is 300×200.
        for (int i = 0; i < 2; i++) {
            assertEquals(300, items[i].getBounds().w, EPS);
            assertEquals(200, items[i].getBounds().h, EPS);
        }
        // The third item begins the next row immediately to the right of that column.
        assertEquals(300, items[2].getBounds().x, EPS);
    }

    @Test
    public void anEmptyModelHasNothingToLayOutAndASingleItemFillsTheBounds() {
        // With no children there is nothing to place, and getItems comes back empty.
        assertEquals(0, laidOut(1080, 2340).length);

        Rect only = laidOut(1080, 2340, 7)[0].getBounds();
        assertEquals(0, only.x, EPS);
        assertEquals(0, only.y, EPS);
        assertEquals(1080, only.w, EPS);
        assertEquals(2340, only.h, EPS);
    }

    @Test
    public void treeItemsAreTheLeaves() {
        TreeModel root = new TreeModel(new AndroidMapItem(100, "Total"));
        TreeModel category = new TreeModel(new AndroidMapItem(10, "Tools"));
        category.addChild(new TreeModel(new AndroidMapItem(6, "Camera")));
        category.addChild(new TreeModel(new AndroidMapItem(4, "Notes")));
        root.addChild(category);
        root.addChild(new TreeModel(new AndroidMapItem(3, "Game")));

        // getTreeItems returns only leaves, so Tools gives way to Camera and Notes, and Game comes
        // third after Tools' children.
        Mappable[] leaves = root.getTreeItems();
        assertEquals(3, leaves.length);
        assertEquals("Camera", ((AndroidMapItem) leaves[0]).getLabel());
        assertEquals("Game", ((AndroidMapItem) leaves[2]).getLabel());
        // getItems counts only direct children: Tools and Game.
        assertEquals(2, root.getItems().length);
    }
}
