package edu.umd.cs.treemap;

import java.util.ArrayList;
import java.util.List;

/**
 * A tree of mappables: this node's item and its child models.
 */
public class TreeModel implements MapModel {
    private final Mappable mapItem;
    private final List<TreeModel> children = new ArrayList<>();

    public TreeModel(Mappable mapItem) {
        this.mapItem = mapItem;
    }

    public void addChild(TreeModel child) {
        child.mapItem.setDepth(mapItem.getDepth() + 1);
        child.mapItem.setOrder(children.size());
        children.add(child);
    }

    /**
     * @return the items of this node's children.
     */
    @Override
    public Mappable[] getItems() {
        Mappable[] items = new Mappable[children.size()];
        for (int i = 0; i < items.length; i++) items[i] = children.get(i).mapItem;
        return items;
    }

    /**
     * @return the items of the leaves under this node, depth first.
     */
    public Mappable[] getTreeItems() {
        List<Mappable> leaves = new ArrayList<>();
        addLeaves(leaves);
        return leaves.toArray(new Mappable[0]);
    }

    private void addLeaves(List<Mappable> leaves) {
        if (children.isEmpty()) leaves.add(mapItem);
        for (TreeModel child : children) child.addLeaves(leaves);
    }
}
