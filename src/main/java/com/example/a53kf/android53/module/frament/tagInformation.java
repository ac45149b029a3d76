/*
 * Shows a visitor's tags in two flexbox panels: tags already attached to the visitor, and
 * candidate tags from the full set that are not attached. The presenter loads the data lazily and
 * hands it to gettagInformationResult, which fills both panels. That method also fills the shared
 * lists addlist (attached ids) and list (candidate tagBeans). Tapping a candidate moves it to the
 * attached panel through addHaveTag, and tapping an attached tag's delete icon moves it back
 * through removeHaveTag. The edit button toggles the delete icons and, on its second tap, submits
 * an STAG request built from addlist; onDestroy sends the same request if a tag was added and not
 * yet submitted.
 */
package com.example.a53kf.android53.module.frament;

import android.app.Dialog;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.a53kf.android53.Presenter.fragment.tagInformationPresenter;
import com.example.a53kf.android53.R;
import com.example.a53kf.android53.base.BaseFragment;
import com.example.a53kf.android53.bean.chatBean.tagBean;
import com.example.a53kf.android53.bean.chatBean.tagInformationBean;
import com.example.a53kf.android53.manager.Configs;
import com.example.a53kf.android53.util.SPUtils;
import com.example.a53kf.android53.view.fragment.tagInformationView;
import com.example.a53kf.android53.widget.LoadDialog;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The view side of the presenter pair; the presenter reports back through gettagInformationResult,
 * error and the progress dialog methods.
 */
public class tagInformation extends BaseFragment<tagInformationView, tagInformationPresenter> implements tagInformationView {
    private FlexboxLayout FL_My_Target, FL_Other_Target;
    private TextView null_mytag, null_tag, tv_btn_edit;
    private RelativeLayout loading_progress, rl_fail;
    private NestedScrollView scrollView;
    private Dialog loadDialog;
    /**
     * Set true whenever a candidate is tapped and cleared when the edit button submits; onDestroy
     * sends a save request only while it is true.
     */
    private Boolean isAdd=false;
    private boolean isEditMode = false;
    /**
     * Ids of the currently attached tags in display order; this is the only source for the tIDs
     * parameter sent to the presenter.
     */
    private List<String> addlist = new ArrayList<>();
    /**
     * Accumulates every tag from each result, since addAll appends rather than replaces.
     */
    private List<tagInformationBean.AllTagsBean> allList = new ArrayList<>();
    /**
     * Candidate tags not attached to the visitor; rebuilt in gettagInformationResult and kept in
     * step with the candidate panel by the add and remove helpers.
     */
    private List<tagBean> list = new ArrayList<>();

    @Override
    protected void lazyLoadData() {
        // The answer arrives later through gettagInformationResult on success or error on failure.
        getPresenter().getVistorTagInformation();
    }

    @Override
    protected tagInformationPresenter createPresenter() {
        return new tagInformationPresenter();
    }


    @Override
    public int getLayoutId() {
        return R.layout.layout_taginformation;
    }

    @Override
    public void initView(View view) {
        FL_My_Target = (FlexboxLayout) view.findViewById(R.id.FL_My_Target);
        FL_Other_Target = (FlexboxLayout) view.findViewById(R.id.FL_Other_Target);
        tv_btn_edit = (TextView) view.findViewById(R.id.tv_btn_edit);
        loading_progress = (RelativeLayout) view.findViewById(R.id.loading_progress);
        rl_fail = (RelativeLayout) view.findViewById(R.id.rl_fail);
        scrollView = (NestedScrollView) view.findViewById(R.id.nest_scrollView);
        null_tag = (TextView) view.findViewById(R.id.null_tag);
        null_mytag = (TextView) view.findViewById(R.id.null_mytag);

    }

    @Override
    protected void initListener() {
        // The first tap shows the delete icons; the second tap hides them, resets isAdd and
        // submits the attached ids.
        tv_btn_edit.setOnClickListener(v -> {
            if (!isEditMode) {
                startEditMode();
                tv_btn_edit.setText("完成");
            } else {
                isAdd=false;
                cancelEditMode();
                Map<String, String> map = new HashMap<>();
                List<String> tickling = new ArrayList<String>();
                for (int i = 0; i < addlist.size(); i++) {
                    // Each id is wrapped in double quotes and the list's toString output has its
                    // spaces stripped, so addlist [12, 7] becomes the string ["12","7"].
                    String tickStr = "\"" + addlist.get(i) + "\"";
                    tickling.add(tickStr);
                }
                map.put("cmd", "STAG");
                map.put("tIDs", tickling.toString().replaceAll(" ",""));
                map.put("companyID", String.valueOf(Configs.companyID));
                map.put("visitorID", (String) SPUtils.get("chat_id", ""));
                // Placeholder only; both branches below overwrite isRemoveAll.
                map.put("isRemoveAll", "");
                // With no attached tags, the request clears all tags with isRemoveAll Y and an
                // empty tIDs, and the edit button is hidden because there is nothing left to edit.
                if (addlist.size() == 0) {
                    map.put("isRemoveAll", "Y");
                    map.put("tIDs", "");
                    tv_btn_edit.setVisibility(View.GONE);
                    tv_btn_edit.setText("编辑");
                } else {
                    map.put("tIDs", tickling.toString().replaceAll(" ",""));
                    map.put("isRemoveAll", "N");
                    tv_btn_edit.setText("编辑");
                }
                // onDestroy sends the same kind of map with false as the second argument.
                getPresenter().setVistorTagInformation(map, true);
            }
        });
    }

    /**
     * 进入编辑模式
     */
    private void startEditMode() {
        isEditMode = true;
        int count = FL_My_Target.getChildCount();
        for (int i = 0; i < count; i++) {
            View item = FL_My_Target.getChildAt(i);
            // Children without an img_edit view are skipped by the null check.
            ImageView delete = (ImageView) item.findViewById(R.id.img_edit);
            if (delete != null) {
                delete.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 取消编辑模式
     */
    private void cancelEditMode() {
        isEditMode = false;
        int count = FL_My_Target.getChildCount();
        for (int i = 0; i < count; i++) {
            View item = FL_My_Target.getChildAt(i);
            ImageView delete = (ImageView) item.findViewById(R.id.img_edit);
            if (delete != null) {
                // INVISIBLE keeps the icon's space in the chip, whereas addHaveTag uses GONE for
                // chips created outside edit mode.
                delete.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void showProgressDialog() {
        // Must run before hideProgressDialog, which dereferences loadDialog without a null check.
        loadDialog = LoadDialog.createLoadingDialog(getActivity(), "提交中");
    }

    @Override
    public void hideProgressDialog() {
        if (loadDialog.isShowing()) {
            LoadDialog.closeDialog(loadDialog);
        }

    }

    @Override
    public void gettagInformationResult(tagInformationBean bean) {
        loading_progress.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
        allList.addAll(bean.getAllTags());
        // Maps tag id to title across both attached and all tags, so candidate titles can be
        // looked up by id below.
        final Map<String, String> haveMap1 = new HashMap<>();

        if (bean.getAddTags().size() != 0) {
            tv_btn_edit.setVisibility(View.VISIBLE);
            FL_My_Target.setVisibility(View.VISIBLE);
            null_mytag.setVisibility(View.GONE);
            for (int i = 0; i < bean.getAddTags().size(); i++) {
                haveMap1.put(bean.getAddTags().get(i).getId(), bean.getAddTags().get(i).getTitle());
                addlist.add(bean.getAddTags().get(i).getId());
                //创建view
                final View view=LayoutInflater.from(getContext()).inflate(R.layout.item_channel_my,FL_My_Target, false);
                TextView keywordText = (TextView) view.findViewById(R.id.tv_my_target);
                keywordText.setText(bean.getAddTags().get(i).getTitle());
                ImageView keywordImg = (ImageView) view.findViewById(R.id.img_edit);
                int finalI1 = i;
                // Removes this chip and hands the tag back to the candidate panel; the id and
                // title are read from the captured index finalI1.
                keywordImg.setOnClickListener(v -> {
                    FL_My_Target.removeView(view);
                    tagBean InfoBean = new tagBean(bean.getAddTags().get(finalI1).getId(), bean.getAddTags().get(finalI1).getTitle());
                    removeHaveTag(InfoBean);
                });
                FL_My_Target.addView(view);

            }
        } else {
            tv_btn_edit.setVisibility(View.GONE);
            FL_My_Target.setVisibility(View.GONE);
            null_mytag.setVisibility(View.VISIBLE);
        }
        if (bean.getAllTags().size() != 0) {
            FL_Other_Target.setVisibility(View.VISIBLE);
            null_tag.setVisibility(View.GONE);
            for (int i = 0; i < bean.getAllTags().size(); i++) {
                haveMap1.put(bean.getAllTags().get(i).getId(), bean.getAllTags().get(i).getTitle());
            }
            // Counts occurrences per id: attached ids start at 1 and every id in all tags adds 1.
            // Ids with a count of exactly 1 become candidates. For example, attached {A} and all
            // {A,B} give A=2 and B=1, so only B is offered. The candidate order follows HashMap
            // iteration, not server order.
            Map<String, Integer> map = new HashMap<>();
            list = new ArrayList<>();
            for (tagInformationBean.AddTagsBean bean1 : bean.getAddTags()) {
                map.put(bean1.getId(), 1);
            }
            for (tagInformationBean.AllTagsBean bean2 : bean.getAllTags()) {
                Integer value = map.get(bean2.getId());
                if (value != null) {
                    map.put(bean2.getId(), value += 1);
                } else {
                    map.put(bean2.getId(), 1);
                }
            }
            for (Map.Entry<String, Integer> entry : map.entrySet()) {
                if (entry.getValue() == 1) {
                    list.add(new tagBean(entry.getKey(), haveMap1.get(entry.getKey())));
                }
            }

            for (int i = 0; i < list.size(); i++) {
                TextView tv = new TextView(getContext());
                tv.setBackground(getResources().getDrawable(R.drawable.label_bg_shape));
                tv.setGravity(Gravity.CENTER_VERTICAL);
                // This padding is replaced by the setPaddingRelative call further down.
                tv.setPadding(31, 0, 31, 0);
                tv.setText("+" + list.get(i).getTitle());
                tv.setTextSize(15);
                tv.setMaxLines(1);
                tv.setEllipsize(TextUtils.TruncateAt.END);
                tv.setTextColor(getResources().getColor(R.color.text_color));
                // Captured so the click handler removes this exact object from list.
                tagBean candidate = list.get(i);
                // list.remove must run before addHaveTag, because addHaveTag hides the candidate
                // panel when list is already empty.
                tv.setOnClickListener(v -> {
                    isAdd=true;
                    list.remove(candidate);
                    addHaveTag(new tagBean(candidate.getId(), candidate.getTitle()));
                    FL_Other_Target.removeView(v);
                });
                //装饰
                ViewCompat.setPaddingRelative(tv, 18, 4, 18, 4);
                // Fixed height of 90 pixels, with wrap-content width so chips flow across lines in
                // the flexbox.
                FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 90);
                lp.setMargins(20, 16, 20, 0);
                tv.setLayoutParams(lp);
                FL_Other_Target.addView(tv);
            }
        } else {
            FL_Other_Target.setVisibility(View.GONE);
            null_tag.setVisibility(View.VISIBLE);
        }
    }

    private void addHaveTag(tagBean tagInfoBean) {
        //标签
        if (list.size() == 0) {
            FL_Other_Target.setVisibility(View.GONE);
            null_tag.setVisibility(View.VISIBLE);
        }
        // The contains check keeps duplicate ids out of addlist when a tag is added more than
        // once.
        if (!addlist.contains(tagInfoBean.getId()))
            addlist.add(tagInfoBean.getId());
        if (addlist.size() != 0) {
            tv_btn_edit.setVisibility(View.VISIBLE);
            FL_My_Target.setVisibility(View.VISIBLE);
            null_mytag.setVisibility(View.GONE);
        }
        // Inflating with a null parent ignores the root's layout_* attributes, so this chip gets
        // the flexbox's default layout params.
        View view=LayoutInflater.from(getContext()).inflate(R.layout.item_channel_my,null, false);
        TextView keywordText = (TextView) view.findViewById(R.id.tv_my_target);
        keywordText.setText(tagInfoBean.getTitle());
        keywordText.setTextColor(getResources().getColor(R.color.text_target));
        ImageView keywordImg = (ImageView) view.findViewById(R.id.img_edit);
        // The new chip's delete icon follows the current mode, so a tag added during editing can
        // be removed at once.
        if (isEditMode){
            keywordImg.setVisibility(View.VISIBLE);
        }else {
            keywordImg.setVisibility(View.GONE);
        }
        keywordImg.setOnClickListener(v -> {
            removeHaveTag(tagInfoBean);
            FL_My_Target.removeView(view);
        });
        FL_My_Target.addView(view);


    }

    private void removeHaveTag(tagBean infoBean) {
        //标签
        addlist.remove(infoBean.getId());
        if (addlist.size() == 0) {
            FL_My_Target.setVisibility(View.GONE);
            null_mytag.setVisibility(View.VISIBLE);
        }
        // The tag becomes a candidate again and gets a fresh TextView, because the original
        // candidate view was removed when it was added.
        list.add(infoBean);
        if (list.size() != 0) {
            FL_Other_Target.setVisibility(View.VISIBLE);
            null_tag.setVisibility(View.GONE);
        }
        TextView tv = new TextView(getContext());
        tv.setBackground(getResources().getDrawable(R.drawable.label_bg_shape));
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setPadding(30, 0, 30, 0);
        tv.setText(infoBean.getTitle());
        tv.setTextSize(15);
        tv.setMaxLines(1);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setTextColor(getResources().getColor(R.color.text_color));
        // Tapping it again reverses the move: the tag leaves list, gets an attached chip through
        // addHaveTag, and this view is removed.
        tv.setOnClickListener(v -> {
            isAdd=true;
            list.remove(infoBean);
            addHaveTag(infoBean);
            FL_Other_Target.removeView(v);
        });
        //装饰
        ViewCompat.setPaddingRelative(tv, 18, 4, 18, 4);
        FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 90);
        lp.setMargins(20, 16, 20, 0);
        tv.setLayoutParams(lp);
        FL_Other_Target.addView(tv);
    }

    @Override
    public void error() {
        // Replaces both the spinner and the content with the failure layout.
        loading_progress.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        rl_fail.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        // Saves tags added since the last submit. With isRemoveAll fixed to N, an empty addlist
        // sends tIDs as "[]". The request is issued before super.onDestroy().
        if (isAdd) {
            Map<String, String> map = new HashMap<>();
            List<String> tickling = new ArrayList<String>();
            for (int i = 0; i < addlist.size(); i++) {
                String tickStr = "\"" + addlist.get(i) + "\"";
                tickling.add(tickStr);
            }
            map.put("cmd", "STAG");
            map.put("tIDs", tickling.toString().replaceAll(" ",""));
            map.put("companyID", String.valueOf(Configs.companyID));
            map.put("visitorID", (String) SPUtils.get("chat_id", ""));
            map.put("isRemoveAll", "N");
            getPresenter().setVistorTagInformation(map, false);
        }
        super.onDestroy();
    }
}
