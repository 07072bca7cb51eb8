// Stand-in for the BaseRecyclerViewAdapterHelper list-adapter library, 1.x API (not served here):
// the base of a row bean that says which layout it uses; the callers also give it an id.
package com.chad.library.adapter.base.entity;

public class MultiItemEntity {
    protected int itemType;
    private int id;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
