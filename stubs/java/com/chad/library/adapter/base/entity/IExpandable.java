// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library): an item with sub items that
// BaseQuickAdapter.expand/collapse show and hide.
package com.chad.library.adapter.base.entity;

import java.util.List;

/**
 * Expandable list item: its expanded state, its sub items and its nesting level.
 */
public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();

    int getLevel();
}
