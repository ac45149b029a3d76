// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library): an entry of a sectioned
// list, either a section head (header text) or a row (its data in t).
package com.chad.library.adapter.base.entity;

/**
 * Section list entry: a head carries isHeader and header, a row carries its data in t.
 */
public abstract class SectionEntity<T> {
    public boolean isHeader;
    public T t;
    public String header;

    public SectionEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
    }

    public SectionEntity(T t) {
        this.isHeader = false;
        this.t = t;
    }
}
