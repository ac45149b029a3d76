package com.example.a53kf.android53.bean.AccBean;

import com.example.a53kf.android53.bean.fragmentBean.VistorsEntity;
import java.util.List;

/**
 * Reply of the HTTP "IGVI" visitor list request (new or invited visitors).
 */
public class ResponeceIGVI {

    private List<VistorsEntity> rowdatas;

    public List<VistorsEntity> getRowdatas() {
        return rowdatas;
    }
}
