package edu.umd.cs.treemap;

/**
 * A MapLayout that lays out a model by laying out its items.
 */
public abstract class AbstractMapLayout implements MapLayout {

    /**
     * Sets the bounds of each item so that together they cover bounds.
     */
    public abstract void layout(Mappable[] items, Rect bounds);

    @Override
    public void layout(MapModel model, Rect bounds) {
        layout(model.getItems(), bounds);
    }
}
