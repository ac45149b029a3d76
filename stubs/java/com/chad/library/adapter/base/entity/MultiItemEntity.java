// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library): an item that names its row
// type for BaseMultiItemQuickAdapter.
package com.chad.library.adapter.base.entity;

/**
 * Item of a multi-type list; getItemType() picks the layout registered with addItemType.
 */
public interface MultiItemEntity {
    int getItemType();
}
