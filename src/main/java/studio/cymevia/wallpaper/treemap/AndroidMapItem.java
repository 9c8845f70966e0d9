/*
 * Treemap box for Android drawing: SquarifiedLayout reads getSize and writes the tile through the
 * four-number setBounds, TreeModel.addChild sets depth and order, and getBoundsRectF turns the
 * stored Rect into a RectF of left, top, right and bottom.
 */
package studio.cymevia.wallpaper.treemap;

import android.graphics.RectF;

import edu.umd.cs.treemap.Rect;

/**
 * A labelled box of a treemap. Its size is the weight it was made with, and a layout sets its
 * bounds.
 */
public class AndroidMapItem implements AndroidMappable {
    private final String label;
    /**
     * Keeps the starting size even after setSize changes size.
     */
    private final double weight;
    private double size;
    /**
     * Starts empty, so a box never laid out reports a zero-size rect at the origin.
     */
    private Rect bounds = new Rect(0, 0, 0, 0);
    private int order;
    private int depth;

    public AndroidMapItem(double size, String label) {
        this.weight = size;
        this.size = size;
        this.label = label;
    }

    public double getWeight() {
        return weight;
    }

    @Override
    public String getLabel() {
        return label;
    }

    /**
     * A new RectF on every call, so callers may change it.
     */
    @Override
    public RectF getBoundsRectF() {
        // Width and height become right and bottom: x 10 and width 30 give right 40.
        return new RectF((float) bounds.x, (float) bounds.y, (float) (bounds.x + bounds.w), (float) (bounds.y + bounds.h));
    }

    @Override
    public Rect getBounds() {
        return bounds;
    }

    @Override
    public void setBounds(Rect newBs) {
        // Stores the given Rect itself, so later edits to it show in this item.
        bounds = newBs;
    }

    @Override
    public void setBounds(double newX, double newY, double newWidth, double newHeight) {
        bounds = new Rect(newX, newY, newWidth, newHeight);
    }

    @Override
    public double getSize() {
        return size;
    }

    @Override
    public void setSize(double size) {
        this.size = size;
    }

    @Override
    public int getOrder() {
        return order;
    }

    @Override
    public void setOrder(int t) {
        order = t;
    }

    @Override
    public int getDepth() {
        return depth;
    }

    @Override
    public void setDepth(int d) {
        depth = d;
    }
}
