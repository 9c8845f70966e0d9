package studio.cymevia.wallpaper.treemap;

import android.graphics.RectF;

import edu.umd.cs.treemap.Mappable;

public interface AndroidMappable extends Mappable {


    /** Return a label for the box. */
    String getLabel();

    /**
     * Box bounds as a RectF, passed straight to Canvas drawing calls.
     */
    RectF getBoundsRectF();

}
