/*
 * A thin wrapper that asks mainContract to send GICOL and GCCOL. The GCCOL request carries the
 * device IMEI, which Filestool reads from the application context. Neither call reports back to
 * the view.
 */
package com.example.a53kf.android53.Presenter.activity;

import com.example.a53kf.android53.GlobalApplication;
import com.example.a53kf.android53.base.BasePresneter;
import com.example.a53kf.android53.contract.activity.mainContract;
import com.example.a53kf.android53.util.Filestool;
import com.example.a53kf.android53.view.activity.mainView;

public class mainPrensenter extends BasePresneter<mainView> {
    private mainContract mc = new mainContract();
    public void setSendGICOL(){
        mc.sendGICOL();

    }
    public void setSendGCCOL(){
        mc.sendGCCOL(Filestool.getIMEI(GlobalApplication.getContext()));

    }
    }
