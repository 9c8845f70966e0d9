package edu.umd.cs.treemap;

/**
 * An algorithm to layout a tree map.
 */
public interface MapLayout {

    /**
     * Lays out a tree map.
     *
     * @param model   a mappable structure. The mapLayout reads the size
     *                information from this structure and adjusts the bounds of
     *                the nodes and their descendants.
     * @param bounds  the bounds on this mappable.
     */
    public void layout(MapModel model, Rect bounds);

    /**
     * @return the name of the mapLayout. The name should be a single word.
     */
    public String getName();

    /**
     * @return a description of this mapLayout.
     */
    public String getDescription();
}
