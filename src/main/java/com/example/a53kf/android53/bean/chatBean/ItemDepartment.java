package com.example.a53kf.android53.bean.chatBean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.a53kf.android53.adapter.recyclerview.transmitAdapter;

/**
 * Department group row of the transfer list; its staff rows (ItemStaff) are the sub items that
 * expand under it.
 */
public class ItemDepartment extends AbstractExpandableItem<ItemStaff> implements MultiItemEntity {

    private String departmentName;

    public ItemDepartment(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public int getItemType() {
        return transmitAdapter.TYPE_DEPARTMENT;
    }
}
