package edu.umd.cs.treemap;

/**
 * A node that a MapLayout arranges: getSize is read as input, and setBounds receives the rectangle
 * computed for it.
 */
public interface Mappable {

    /**
     * Gets the bounds of the rectangle.
     */
    public Rect getBounds();

    /**
     * Sets the bounds of the rectangle.
     */
    public void setBounds(Rect newBs);

    public void setBounds(double newX, double newY,
                                  double newWidth, double newHeight);

    /**
     * @return the intrinsic size of this mappable.
     */
    public double getSize();

    public void setSize(double size);

    /**
     * Returns the order for this mappable.
     */
    public int getOrder();

    /**
     * Sets the order of this mappable.
     */
    public void setOrder(int t);

    /** Gets the depth of this node. */
    public int getDepth();

    public void setDepth(int d);
}
