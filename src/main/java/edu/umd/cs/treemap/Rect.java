package edu.umd.cs.treemap;

/**
 * A rectangle of doubles: its top-left corner and its width and height.
 */
public class Rect {
    public double x, y, w, h;

    public Rect(double x, double y, double w, double h) {
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
    }
}
