/*
 * Computes a squarified treemap for one flat array of mappables and hands each tile back through
 * setBounds instead of returning anything. layout sorts a copy by size, then loops: it grows a row
 * while worstRatio says the row's worst tile does not get less square, places that row against the
 * left or top edge of the free rectangle, shrinks the rectangle by the row's thickness and
 * subtracts the row's sizes from the remaining total. The locals left, top, right and bottom carry
 * the free rectangle from one row to the next.
 */
package edu.umd.cs.treemap;

import java.util.Arrays;

/**
 * Squarified treemap: the items, largest first, fill the bounds in rows along the shorter side.
 * A row takes items while that keeps its worst aspect ratio from getting worse, so tiles stay as
 * near square as they can. Each item's area is proportional to its size.
 */
public class SquarifiedLayout extends AbstractMapLayout {

    @Override
    public void layout(Mappable[] items, Rect bounds) {
        // A null or empty array returns at once and no bounds are set.
        if (items == null || items.length == 0) return;
        // Sorting a copy leaves the caller's array in its own order; the items themselves are
        // shared, so their bounds still change.
        Mappable[] sorted = items.clone();
        Arrays.sort(sorted, (a, b) -> Double.compare(b.getSize(), a.getSize()));
        double remaining = 0;
        for (Mappable item : sorted) remaining += item.getSize();
        double left = bounds.x, top = bounds.y, right = bounds.x + bounds.w, bottom = bounds.y + bounds.h;
        int start = 0;
        while (start < sorted.length) {
            double w = right - left, h = bottom - top;
            // Nothing is left to share, for example when every size is zero: the rest get empty
            // boxes at the current corner, and the scale below never divides by zero.
            if (remaining <= 0) {
                for (int i = start; i < sorted.length; i++) sorted[i].setBounds(left, top, 0, 0);
                return;
            }
            // A free area at least as wide as tall gets a vertical column at its left, otherwise a
            // horizontal row at its top; side is the length that row spans.
            boolean column = w >= h;
            double side = column ? h : w;
            double scale = w * h / remaining;
            int end = start + 1;
            double rowSum = sorted[start].getSize();
            double worst = worstRatio(sorted, start, end, rowSum, side, scale);
            while (end < sorted.length) {
                double sum = rowSum + sorted[end].getSize();
                double ratio = worstRatio(sorted, start, end + 1, sum, side, scale);
                // Ties keep growing the row. Example: sizes 6, 2, 2 in 200 by 100 give scale 2000
                // and side 100; item 6 alone is 120 by 100, ratio 1.2, while adding a 2 makes
                // thickness 160 and a 160 by 25 tile, ratio 6.4, so the row stops at one item.
                if (ratio > worst) break;
                rowSum = sum;
                worst = ratio;
                end++;
            }
            // The final row reaches the far edge rather than stopping at left or top plus its
            // thickness.
            boolean lastRow = end == sorted.length;
            double thickness = rowSum * scale / side;
            double offset = column ? top : left;
            for (int i = start; i < end; i++) {
                // The last tile of a row ends exactly at bottom or right instead of at the summed
                // offset, so rounding leaves no gap along the side.
                double next = i == end - 1 ? (column ? bottom : right) : offset + sorted[i].getSize() * scale / thickness;
                if (column) {
                    double edge = lastRow ? right : left + thickness;
                    sorted[i].setBounds(left, offset, edge - left, next - offset);
                } else {
                    double edge = lastRow ? bottom : top + thickness;
                    sorted[i].setBounds(offset, top, next - offset, edge - top);
                }
                offset = next;
            }
            if (column) left += thickness;
            else top += thickness;
            remaining -= rowSum;
            start = end;
        }
    }

    private static double worstRatio(Mappable[] items, int start, int end, double rowSum, double side, double scale) {
        // Thickness is the row's area over the side it spans; each tile's length is its area over
        // that thickness, and its ratio is the longer edge over the shorter, so 1 means square.
        double thickness = rowSum * scale / side;
        double worst = 0;
        for (int i = start; i < end; i++) {
            double length = items[i].getSize() * scale / thickness;
            worst = Math.max(worst, Math.max(length / thickness, thickness / length));
        }
        return worst;
    }

    @Override
    public String getName() {
        return "Squarified";
    }

    @Override
    public String getDescription() {
        return "Rows of tiles kept as near square as possible, largest first.";
    }
}
