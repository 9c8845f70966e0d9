package edu.umd.cs.treemap;

/**
 * The items that a MapLayout arranges.
 */
public interface MapModel {

    /**
     * @return the mappables to lay out side by side.
     */
    public Mappable[] getItems();
}
