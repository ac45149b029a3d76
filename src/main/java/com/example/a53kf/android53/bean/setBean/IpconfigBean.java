/*
 * A section-list row that is either a header carrying a title string or an untyped item.
 */
package com.example.a53kf.android53.bean.setBean;

import com.chad.library.adapter.base.entity.SectionEntity;

public class IpconfigBean extends SectionEntity {
    public IpconfigBean(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public IpconfigBean(Object o) {
        super(o);
    }
}
