/*
 * Shows the visitor-viewing settings screen with two switches: one controls whether visitors may
 * be viewed and shows or hides the detail row below it, and the other controls always expanding
 * visitor details. initData restores both switches from values stored under "VistorPermission" and
 * "VisitorsDetailsSwitch". A click builds a request map and passes it to the presenter's
 * ChangeTheData with the new "y"/"n" value and an operation tag. For the first switch, the request
 * is sent only after the row's height animation ends. The presenter then calls modifySuccessfully,
 * which stores the value and posts an EventBus event, or modifyFail, which flips the switch back
 * and re-animates the row without sending again.
 */
package com.example.a53kf.android53.module.set;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.a53kf.android53.Presenter.set.aboutVistorPermissionPresenter;
import com.example.a53kf.android53.R;
import com.example.a53kf.android53.base.BaseActivity;
import com.example.a53kf.android53.bean.eventbus.VisitorInfo;
import com.example.a53kf.android53.bean.eventbus.vistorNotification;
import com.example.a53kf.android53.util.SPUtils;
import com.example.a53kf.android53.view.set.aboutVistorPermissionView;
import com.example.a53kf.android53.widget.LoadDialog;
import com.example.a53kf.android53.widget.SwitchView;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class aboutVistorPermission extends BaseActivity<aboutVistorPermissionView, aboutVistorPermissionPresenter> implements aboutVistorPermissionView {
    private SwitchView vistor_permission, alwaysExpandDetailspermission;
    private View visitor_detail_view;
    private Toolbar toolbar;
    private Dialog loadDialog;
    private RelativeLayout visitor_detail;

    @Override
    protected int getLayoutId() {
        return R.layout.about_vistorpermission;
    }

    @Override
    protected aboutVistorPermissionPresenter createPresenter() {
        return new aboutVistorPermissionPresenter();
    }

    @Override
    protected void iniViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        ((TextView) findViewById(R.id.toolbar_title)).setText("访客查看");
        initToolbar(toolbar, null, true);
        vistor_permission = (SwitchView) findViewById(R.id.about_permission);
        visitor_detail = (RelativeLayout) findViewById(R.id.visitor_detail);
        visitor_detail_view = findViewById(R.id.visitor_detail_view);
        alwaysExpandDetailspermission = findViewById(R.id.alwaysExpandDetailspermission);
    }

    @Override
    protected void initData() {
        String vistor_permissions = (String) SPUtils.get("VistorPermission", "");
        // Any stored value other than "n" counts as enabled, including the "" default used when
        // nothing has been saved yet.
        if (vistor_permissions.equals("n")) {
            vistor_permission.setOpened(false);
            visitor_detail.setVisibility(View.GONE);
            visitor_detail_view.setVisibility(View.GONE);
        } else {
            vistor_permission.setOpened(true);
            visitor_detail.setVisibility(View.VISIBLE);
            visitor_detail_view.setVisibility(View.VISIBLE);
        }
        String visitorsDetailsSwitch = (String) SPUtils.get("VisitorsDetailsSwitch", "");
        if (visitorsDetailsSwitch.equals("n")) {
            alwaysExpandDetailspermission.setOpened(false);
        } else {
            alwaysExpandDetailspermission.setOpened(true);
        }
    }

    @Override
    protected void initLister() {
        vistor_permission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isOpen = vistor_permission.isOpened();
                if (!isOpen) {
                    // The row collapses and the request is sent only when the row is currently
                    // shown, so a click on an already hidden row sends nothing.
                    if (visitor_detail.isShown()) {
                        animateClose(visitor_detail, visitor_detail_view, "guest_view", isOpen, true);
                    }
                } else {
                    if (!visitor_detail.isShown()) {
                        // The row is set to GONE first; animateOpen then makes it visible and
                        // grows its height from 0.
                        visitor_detail.setVisibility(View.GONE);
                        animateOpen(visitor_detail, visitor_detail_view, "guest_view", isOpen, true);
                    }
                }

            }
        });

        alwaysExpandDetailspermission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isOpen = alwaysExpandDetailspermission.isOpened();
                HashMap<String, String> params = new HashMap<>();
                params.put("action", "BindPhone");
                params.put("account", (String) SPUtils.get("Account", ""));
                params.put("app_key", "YOUR_APP_KEY");
                params.put("expand_visitor_info", isOpen ? "y" : "n");
                params.put("cmd", "view");
                // The "expand_visitor_info" tag sends the success and failure callbacks into their
                // else branches, which handle the "VisitorsDetailsSwitch" key.
                getPresenter().ChangeTheData(params, isOpen ? "y" : "n", "expand_visitor_info");
            }
        });
    }

    /**
     * 差值器
     *
     * @param view  需要做动画的view
     * @param start 开始值
     * @param end   结束值
     */
    private ValueAnimator createDropAnimator(final View view, int start, int end) {
        // The view's layout height is animated as an int in pixels, and each frame writes the
        // current value back through setLayoutParams. For example, 0 to 132 takes the row from
        // collapsed to a 44dp row on a density-3.0 screen.
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int ValueAnim = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = ValueAnim;
                view.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }

    /**
     * 开启动画
     */
    private void animateOpen(View view, View view1, String operation, Boolean isOpen, Boolean isSend) {
        view.setVisibility(View.VISIBLE);
        view1.setVisibility(View.VISIBLE);
        // The open height is fixed at 44dp rather than measured, so the row always opens to that
        // height whatever its content.
        int end = dip2px(this, 44.0F);
        ValueAnimator animator = createDropAnimator(view, 0, end);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // isSend is false when modifyFail calls this to undo a failed change, so undoing a
                // change does not start another request.
                if (isSend) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("action", "BindPhone");
                    params.put("account", (String) SPUtils.get("Account", ""));
                    params.put("app_key", "YOUR_APP_KEY");
                    params.put("guest_view", isOpen ? "y" : "n");
                    params.put("cmd", "view");
                    getPresenter().ChangeTheData(params, isOpen ? "y" : "n", operation);

                }

            }
        });
        animator.start();
    }

    private void animateClose(View view, View view2, String operation, boolean isOpen, boolean isSend) {
        // The collapse starts from the row's current on-screen height, not from a fixed value. It
        // ends with the layout height at 0, which is why animateOpen starts again from 0.
        int origHeight = view.getHeight();
        ValueAnimator animator = createDropAnimator(view, origHeight, 0);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Both the row and its companion view are hidden only after the height reaches 0,
                // so they stay visible while the row shrinks.
                view.setVisibility(View.GONE);
                view2.setVisibility(View.GONE);
                if (isSend) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("action", "BindPhone");
                    params.put("account", (String) SPUtils.get("Account", ""));
                    params.put("app_key", "YOUR_APP_KEY");
                    params.put("guest_view", isOpen ? "y" : "n");
                    params.put("cmd", "view");
                    getPresenter().ChangeTheData(params, isOpen ? "y" : "n", operation);

                }
            }
        });
        animator.start();
    }

    @Override
    public void showProgressDialog() {
        loadDialog = LoadDialog.createLoadingDialog(this, "修改中");
    }

    /**
     * Left empty; the loading dialog is closed in modifySuccessfully and modifyFail instead.
     */
    @Override
    public void hideProgressDialog() {

    }

    @Override
    public void modifySuccessfully(String result, String operation) {
        // loadDialog is null if showProgressDialog never ran, so it is checked before being
        // dismissed.
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
        // The operation tag chooses both the storage key and the EventBus event that tells other
        // screens about the change.
        if (operation.equals("guest_view")) {
            SPUtils.save("VistorPermission", result);
            EventBus.getDefault().post(new vistorNotification());
        } else {
            SPUtils.save("VisitorsDetailsSwitch", result);
            EventBus.getDefault().post(new VisitorInfo());
        }

    }

    @Override
    public void modifyFail(String result, String operation) {
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
        if (operation.equals("guest_view")) {
            // result is the value that failed to apply. If it is "y", the failed change was
            // enabling, so the switch returns to off and the row collapses. The isOpen argument of
            // true is never read, because isSend is false.
            if (result.equals("y")) {
                vistor_permission.setOpened(false);
                animateClose(visitor_detail, visitor_detail_view, "guest_view", true, false);
            } else {
                vistor_permission.setOpened(true);
                animateOpen(visitor_detail, visitor_detail_view, "guest_view", true, false);
            }
        } else {
            // The expand switch has no row to animate, so undoing a failed change only flips the
            // switch back to the opposite of the failed value.
            if (result.equals("y")) {
                alwaysExpandDetailspermission.setOpened(false);
            } else {
                alwaysExpandDetailspermission.setOpened(true);
            }
        }
    }
    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        // The 0.5 added before truncating to int rounds to the nearest pixel. For example, 44dp at
        // density 2.75 gives 121.0 + 0.5, which becomes 121.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
