package com.example.a53kf.android53.bean.AccBean;

import com.example.a53kf.android53.bean.fragmentBean.VistorsEntity;
import java.util.List;

/**
 * ACC "IACL" reply: the visitor total and the full list of current visitors.
 */
public class ResponeceIACL {

    private int count;
    private List<VistorsEntity> rowdatas;

    public int getCount() {
        return count;
    }

    public List<VistorsEntity> getRowdatas() {
        return rowdatas;
    }
}
