/*
 * Shows a live list of newly arrived visitors and lets the agent send ordinary or forced chat
 * invitations, either to one visitor or to every checked row. The list is seeded from the
 * application's cached data, then grows from a presenter load and from EventBus pushes, and later
 * events update or rebuild it. Edit mode is switched by EDIT and CANCEL_EDIT messages posted to
 * the static handler: entering it checks every row and shortens the list to make room for the
 * selection bar. Each invitation gets a fresh packet ID and starts a two-second timer. A matching
 * acknowledgement event stops the timer and reports success; otherwise the handler reports
 * failure.
 */
package com.example.a53kf.android53.module.frament;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.a53kf.android53.GlobalApplication;
import com.example.a53kf.android53.Presenter.fragment.NewVistorFragmentPresenter;
import com.example.a53kf.android53.R;
import com.example.a53kf.android53.acc_services.ACCDispatchHandler;
import com.example.a53kf.android53.adapter.recyclerview.VistorAdapter;
import com.example.a53kf.android53.base.BaseRefreshFragment;
import com.example.a53kf.android53.bean.AccBean.ResponeceIACL;
import com.example.a53kf.android53.bean.eventbus.Cancle;
import com.example.a53kf.android53.bean.eventbus.ChangeAccStatus;
import com.example.a53kf.android53.bean.eventbus.VisitorInfo;
import com.example.a53kf.android53.bean.eventbus.VisitorListNewDelete;
import com.example.a53kf.android53.bean.fragmentBean.VistorsEntity;
import com.example.a53kf.android53.im_services.IDUtil;
import com.example.a53kf.android53.util.AppUtils;
import com.example.a53kf.android53.util.SPUtils;
import com.example.a53kf.android53.util.ToastUtils;
import com.example.a53kf.android53.view.fragment.NewVistorFragmentView;
import com.example.a53kf.android53.widget.LoadDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewVistorFragment
        extends BaseRefreshFragment<NewVistorFragmentView,NewVistorFragmentPresenter,VistorsEntity>
        implements Handler.Callback,View.OnClickListener,NewVistorFragmentView {


    /**
     * Static copy of this fragment's handler, so other screens can post EDIT or CANCEL_EDIT
     * without holding a reference to the fragment.
     */
    private static Handler mHandler;
    private Handler ownHandler;
    /**
     * Message codes handled in handleMessage. Code 0 is reserved for the invitation timeout.
     */
    public static final int EDIT = 1111;
    public static final int CANCEL_EDIT = 1112;
    /**
     * While true, visitors that are pushed in or reloaded arrive already checked, so they match
     * the select-all state that edit mode sets.
     */
    public static boolean flag = false;
    /**
     * Set when edit mode is entered. A successful acknowledgement checks it to decide whether to
     * leave edit mode and post a Cancle event.
     */
    public static boolean isItemClick = false;
    /**
     * Gates row clicks: rows toggle their check mark only while this is true.
     */
    private boolean editStatus = false;
    /**
     * Tracks whether the select-all icon shows the checked state. It is flipped by the select-all
     * row and cleared whenever a single row is unchecked.
     */
    private boolean allStatus = false;
    private Dialog loadingDialg = null;
    private RelativeLayout choice;
    //邀请对话强制对话
    private TextView tv_ainvite,tv_aforce;
    private ImageView iv_cun_choose,iv_c_choose;
    private VistorAdapter vistorAdapter;
    /**
     * Packet ID of the most recent invitation command. Acknowledgements whose packetID differs are
     * ignored.
     */
    private String votPackageID;

    /**
     * Ticks counted by the current timer. It is reset to 0 whenever a timer starts or is stopped.
     */
    private long timing = 0;
    private Timer mTimer;
    /**
     * "1" for an ordinary invitation and "2" for a forced one. It chooses which success toast is
     * shown.
     */
    private String type;

    private RelativeLayout rl_is_all,rl_no_vistor;


    public static Handler getHandler() {
        return mHandler;
    }
    /**
     * Height of the refresh layout captured after its first layout. lockContentHeight and
     * unLockContentHeight size the list from it.
     */
    private int height;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //注册EventBus
        EventBus.getDefault().register(this);
        // Registration happens here and unregistration in onDestroyView, so events are only
        // delivered while the view and its widgets exist.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops any pending invitation timer, so it cannot post a failure message after the view
        // is gone.
        if (mTimer != null) {
            mTimer.cancel();
        }
        //反注册EventBus
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Created before super.onCreate, so the handler already exists if the base class triggers
        // loading during creation.
        ownHandler = new Handler(this);
        mHandler = ownHandler;
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any queued timeout or edit messages so they never reach a destroyed fragment.
        ownHandler.removeCallbacksAndMessages(null);
        // The static handler is cleared only if it still points at this instance, so a newer
        // instance that already replaced it keeps working.
        if (mHandler == ownHandler) {
            mHandler = null;
        }
    }

    @Override
    protected NewVistorFragmentPresenter createPresenter() {
        return new NewVistorFragmentPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.new_vistor_fragment;
    }

    @Override
    public void initView(View view) {
        iv_cun_choose = (ImageView) view.findViewById(R.id.iv_cun_choose);
        iv_c_choose = (ImageView) view.findViewById(R.id.iv_c_choose);
        rl_no_vistor = (RelativeLayout) view.findViewById(R.id.no_rl_vistor);

        choice = (RelativeLayout) view.findViewById(R.id.choice);
        rl_is_all = (RelativeLayout) view.findViewById(R.id.rl_is_all);
        tv_ainvite = (TextView) view.findViewById(R.id.tv_ainvite);
        tv_aforce = (TextView) view.findViewById(R.id.tv_aforce);
    }

    private void initEvent() {
        // Posted so the height is read after the layout pass; reading it directly here could
        // return 0 before the view is measured.
        mRefresh.post(() -> height = mRefresh.getHeight());
    }

    @Override
    protected void initRefreshLayout() {
        if(mRefresh!=null){
            mRefresh.setColorSchemeResources(R.color.mainColor);
        }
        // The fragment itself receives pull-to-refresh callbacks.
        mRefresh.setOnRefreshListener(this);
    }

    protected void lazyLoadData() {
        // Delegates loading to the presenter. getVistorList is the view callback that appends a
        // delivered list.
        getPresenter().getVisitorNewList();
    }

    @Override
    protected void initRecyclerView() {
        initEvent();
        // Seeds the list from the application's cached visitors before the adapter is attached, so
        // cached rows show immediately.
        for (VistorsEntity vistorsEntity : GlobalApplication.getAccData()){
            mList.add(vistorsEntity);
        }
        // The adapter also receives the two stored permission values for invitation and forced
        // talk; an empty string is passed when a value is not stored.
        vistorAdapter = new VistorAdapter(getActivity(),mList,String.valueOf(SPUtils.get("InvitationTalk","")),String.valueOf(SPUtils.get("MandatoryTalk","")));
        mRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecycler.setAdapter(vistorAdapter);

        /**
         * 条目的点击条件
         */
        vistorAdapter.setLayoutOnItemOnClick(new VistorAdapter.LayoutOnItemOnClick() {
            @Override
            public void LayoutOnClick(int postion) {
                // Outside edit mode a row tap does nothing here.
                if (editStatus == true){
                    if (mList.get(postion).isFlag() == false){
                        //头像变为打钩
                        mList.get(postion).setFlag(true);
                        // After checking a row, all rows are rescanned; only when every one is
                        // checked does the select-all icon switch to its checked form. For
                        // example, with 3 rows of which 2 are checked, checking the third sets
                        // allStatus.
                        boolean checkall = true;
                        for (int i =0;i<mList.size();i++){
                            if (!mList.get(i).isFlag()){
                                checkall = false;
                                break;
                            }
                        }

                        if (checkall){
                            allStatus = true;
                            iv_cun_choose.setVisibility(View.GONE);
                            iv_c_choose.setVisibility(View.VISIBLE);
                        }
                    }else{
                        //取消全选的状态
                        allStatus = false;
                        //头像变为直接头像
                        mList.get(postion).setFlag(false);
                        iv_cun_choose.setVisibility(View.VISIBLE);
                        iv_c_choose.setVisibility(View.GONE);
                    }
                    vistorAdapter.notifyDataSetChanged();
                }
            }


            /**
             * 邀请
             * @param vistorsEntity
             */
            @Override
            public void inviteOnClick(VistorsEntity vistorsEntity) {
                // A stored value of "2" shows the no-permission dialog instead of sending.
                if (SPUtils.get("InvitationTalk","").equals("2")){
                    showPermissionDialog("无邀请访客权限");
                }else {
                    // A new packet ID per send lets the acknowledgement be matched to this exact
                    // command.
                    votPackageID = IDUtil.getPackageId();
                    type = "1";
                    getPresenter().SendMandatoryInvitationCommands(vistorsEntity.getVisitorID(),votPackageID,type);
                    // Starts the timeout that reports failure if no matching acknowledgement
                    // arrives within about two seconds.
                    startTimer();
                }

            }

            /**
             *强制邀请
             * @param vistorsEntity
             */
            @Override
            public void forceOnClick(VistorsEntity vistorsEntity) {
                // Same flow as inviteOnClick, but checked against the forced-talk permission and
                // sent with type "2".
                if (SPUtils.get("MandatoryTalk","").equals("2")){
                    showPermissionDialog("无强制对话权限");
                }else {
                    votPackageID = IDUtil.getPackageId();
                    type = "2";
                    getPresenter().SendMandatoryInvitationCommands(vistorsEntity.getVisitorID(),votPackageID,type);
                    startTimer();
                }

            }
        });
    }

    @Override
    protected void initListener() {
        super.initListener();
        /**
         * 全选功能
         */
        rl_is_all.setOnClickListener((v)->{
            // With no rows there is nothing to select, so only a toast is shown.
            if (mList.size()==0){
              ToastUtils.makeText(GlobalApplication.getContext(),"没有访客可邀请哦", Toast.LENGTH_SHORT).show();
            }else{
                // Toggles: if everything is currently selected, every row is unchecked; otherwise
                // every row is checked. The icons follow the new state.
                if (allStatus){
                    //全部按钮变为取消
                    allStatus = false;
                    //全选按钮变为灰色
                    (iv_cun_choose).setVisibility(View.VISIBLE);
                    (iv_c_choose).setVisibility(View.GONE);
                    for (VistorsEntity vistorsEntity : mList){
                        vistorsEntity.setFlag(false);
                    }
                }else{
                    //全部按钮变为全选
                    allStatus = true;
                    //全选按钮变为绿色打钩
                    (iv_cun_choose).setVisibility(View.GONE);
                    (iv_c_choose).setVisibility(View.VISIBLE);
                    for (VistorsEntity vistorsEntity : mList){
                        vistorsEntity.setFlag(true);
                    }
                }
                vistorAdapter.notifyDataSetChanged();

            }
        });

        /**
         * 强制邀请功能
         */
        tv_aforce.setOnClickListener((v)->{
            if (SPUtils.get("MandatoryTalk","").equals("2")){
                showPermissionDialog("无强制对话权限");
            }else {
                if (mList.size()==0){
                    ToastUtils.makeText(GlobalApplication.getContext(),"没有访客可邀请哦", Toast.LENGTH_SHORT).show();
                }else{
                    // Collects the visitor IDs of checked rows. If none is checked, an empty list
                    // is passed to the presenter.
                    List<String> select = new ArrayList<>();
                    for (int i = 0;i<mList.size();i++){
                        if (mList.get(i).isFlag()){
                            select.add(mList.get(i).getVisitorID());
                        }
                    }
                    votPackageID = IDUtil.getPackageId();
                    type = "2";
                    getPresenter().SendMandatoryInvitationCommands(select,votPackageID,type);
                    startTimer();
                }
            }
        });
        /**
         * 邀请功能
         */
        tv_ainvite.setOnClickListener((v)->{
            if (SPUtils.get("InvitationTalk","").equals("2")){
                showPermissionDialog("无邀请访客权限");
            }else {
                if (mList.size()==0){
                    ToastUtils.makeText(GlobalApplication.getContext(),"没有访客可邀请哦", Toast.LENGTH_SHORT).show();
                }else{
                    // Same collection as the forced branch above, sent with type "1" for an
                    // ordinary invitation.
                    List<String>select = new ArrayList<>();
                    for (int i = 0;i<mList.size();i++){
                        if (mList.get(i).isFlag()){
                            select.add(mList.get(i).getVisitorID());
                        }
                    }
                    votPackageID = IDUtil.getPackageId();
                    type = "1";
                    getPresenter().SendMandatoryInvitationCommands(select,votPackageID,type);
                    startTimer();
                }
            }

        });


    }

    @Override
    protected void initDatas() {
        // A value of "2" restyles the invite button with white text and the no-permission
        // background. Taps still reach the listener, which then shows the dialog.
        if (SPUtils.get("InvitationTalk","").equals("2")){
            (tv_ainvite).setTextColor(Color.parseColor("#ffffff"));
            Drawable drawable = getResources().getDrawable(R.drawable.visitor_nopermission_background);
            (tv_ainvite).setBackground(drawable);
        }
        if (SPUtils.get("MandatoryTalk","").equals("2")){
            (tv_aforce).setTextColor(Color.parseColor("#ffffff"));
            Drawable drawable = getResources().getDrawable(R.drawable.visitor_nopermission_background);
            (tv_aforce).setBackground(drawable);
        }
        // Shows the empty placeholder when the cached data gave no rows.
        if (mList.size()==0){
            visible(rl_no_vistor);
        }
    }

    private void startTimer() {
        // Cancels an earlier timer so only the latest invitation can time out.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        timing = 0;
        mTimer = new Timer();
        // Fires immediately and then every second. Trace: the first run raises timing from 0 to 1,
        // the run at one second raises it to 2, and the run at two seconds sees 2, sends message 0
        // and cancels itself.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                //每存一秒就+1
                if (timing == 2) {
                    // The TimerTask runs on the Timer thread. Posting to this fragment's handler
                    // moves the failure handling onto the thread that created the handler in
                    // onCreate, where the dialog and toast can be touched.
                    ownHandler.sendEmptyMessage(0);
                    timing = 0;
                    mTimer.cancel();
                } else {
                    timing ++ ;
                }
            }
        }, 0, 1000);
    }



    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Timeout path from startTimer: closes the loading dialog if it is still open and
            // shows a request-failed toast.
            case 0:
                //请求失败
                if (loadingDialg.isShowing()) {
                    LoadDialog.closeDialog(loadingDialg);
                }
                ToastUtils.makeText(GlobalApplication.getContext(),"请求失败，请稍后再试", Toast.LENGTH_SHORT).show();
                break;
            // Entering edit mode checks every row and shows the checked select-all icon, so a bulk
            // action right away targets every visitor.
            case EDIT:
                editStatus = true;
                allStatus = true;

                iv_cun_choose.setVisibility(View.GONE);
                iv_c_choose.setVisibility(View.VISIBLE);
                // Shrinks the list by the 48dp selection bar before the bar is shown.
                lockContentHeight();
                choice.setVisibility(View.VISIBLE);
                if (mList.size() == 0){
                    // Both flags are set even when the list is empty, so visitors pushed in later
                    // arrive checked.
                    isItemClick = true;
                    flag = true;
                    ToastUtils.makeText(GlobalApplication.getContext(),"没有访客可邀请哦", Toast.LENGTH_SHORT).show();
                }else{
                    isItemClick = true;
                    flag = true;
                    for (VistorsEntity vistorsEntity : mList){
                        vistorsEntity.setFlag(true);
                    }
                    vistorAdapter.notifyDataSetChanged();
                }


                break;


            // Leaving edit mode restores the list height and stops later arrivals from being
            // checked. Existing row flags are left as they are.
            case CANCEL_EDIT:

                //隐藏菜单
                choice.setVisibility(View.GONE);
                unLockContentHeight();
                editStatus = false;
                isItemClick = false;
                flag = false;

                vistorAdapter.notifyDataSetChanged();

                break;
        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }



    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void getVistorList(List<VistorsEntity> vistorsEntitiesList) {

        //隐藏提示无直接接入的访客的提示信息
        if(rl_no_vistor.getVisibility() == View.VISIBLE){
            gone(rl_no_vistor);
        }
        // New entries are appended and then the whole list is re-sorted by the entity's natural
        // ordering, so their position depends on that ordering rather than on arrival order.
        mList.addAll(vistorsEntitiesList);
        Collections.sort(mList);
        vistorAdapter.notifyDataSetChanged();

        // Jumps to the first row after the sort.
        scrollToTop();
    }

    /**
     * 加载框
     * @param content
     */
    @Override
    public void showLoadingDialog(String content) {
        // Keeps the dialog so the timeout, the acknowledgement and hideLoadingDialog can close it
        // later.
        loadingDialg = LoadDialog.createLoadingDialog(getContext(), content);
    }

    @Override
    public void hideLoadingDialog() {
        if (loadingDialg.isShowing()) {
            LoadDialog.closeDialog(loadingDialg);
        }
    }

    @Override
    public void showProgressDialog() {
        // Stops the refresh spinner after 650 ms rather than immediately. The null check covers a
        // view torn down in the meantime.
        AppUtils.runOnUIDelayed(() -> {
            if(mRefresh!=null){
                mRefresh.setRefreshing(false);
            }
        }, 650);
    }

    @Override
    public void hideProgressDialog() {
        // Stops the spinner after 300 ms and tells the user no further new visitors were found.
        AppUtils.runOnUIDelayed(() -> {
            if(mRefresh!=null){
                mRefresh.setRefreshing(false);
            }
        }, 300);
        ToastUtils.makeText(GlobalApplication.getContext(),"没有更多新访客~", Toast.LENGTH_SHORT).show();
    }

    /**
     * 源源不断的接收推送过来的访客
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void insertData(VistorsEntity vistorsEntity){
        //隐藏提示无直接接入的访客的提示信息
        if(rl_no_vistor.getVisibility() == View.VISIBLE){
            gone(rl_no_vistor);
        }
        // In edit mode a pushed visitor joins already checked.
        if (flag){
            vistorsEntity.setFlag(true);
        }
        // Pushed visitors go to the top, unlike the sorted presenter list.
        mList.add(0,vistorsEntity);
        Log.i("mlist的数据",""+mList.size());
        vistorAdapter.notifyItemInserted(0);
        // Rebinds every row after the insert so position-dependent bindings are refreshed.
        vistorAdapter.notifyItemRangeChanged(0,mList.size());
    }

    /**
     * 访客被删除
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteData(VisitorListNewDelete delete){
        // Removes only the first row whose visitor ID matches. The range notification then rebinds
        // the rows that shifted up, from i to the end.
        for (int i = 0; i< mList.size(); i++){
            if (mList.get(i).getVisitorID().equals(delete.getVisitorID())){
                mList.remove(i);
                vistorAdapter.notifyItemRemoved(i);
                vistorAdapter.notifyItemRangeChanged(i, mList.size()-i);
                break;
            }
        }

        // When the last visitor is removed, the empty placeholder is shown again.
        if (mList.size() ==0 ){
            visible(rl_no_vistor);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteData(ChangeAccStatus delete){
        // Copies the changed status fields onto the first matching row and redraws only that row.
        // An ID with no row is ignored.
        for (int i = 0; i< mList.size(); i++){
            if (mList.get(i).getVisitorID().equals(delete.getStatus().getVisitorID())){
                VistorsEntity vistorsEntity = mList.get(i);
                vistorsEntity.setIsOld(delete.getStatus().getIsOld());
                vistorsEntity.setTime(delete.getStatus().getTime());
                vistorsEntity.setVisitDepth(delete.getStatus().getVisitDepth());
                vistorsEntity.setPhoneType(delete.getStatus().getPhoneType());
                vistorsEntity.setHeadType(delete.getStatus().getHeadType());
                vistorAdapter.notifyItemChanged(i);
                break;
            }
        }

    }

    /**
     * 重新加载访客列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteData(ResponeceIACL iacl){
        // Rebuilds the list from the application's cache rather than merging, so rows missing from
        // the cache disappear.
        mList.clear();
        for (VistorsEntity vistorsEntity : GlobalApplication.getAccData()){
            if (flag){
                vistorsEntity.setFlag(true);
            }
            mList.add(vistorsEntity);
        }
        // Placeholder visibility follows the rebuilt size: hidden when rows exist, shown when
        // empty.
        if (mList.size() !=0){
            if(rl_no_vistor.getVisibility() == View.VISIBLE){
                gone(rl_no_vistor);
            }
        }else{
            visible(rl_no_vistor);
        }
        vistorAdapter.notifyDataSetChanged();
    }

    /**
     * 详情的展开与收缩
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void visitorInfo(VisitorInfo visitorInfo){
        // Only the stored value "y" expands every row's details; any other value, including a
        // missing one, collapses all rows.
        if (((String)SPUtils.get("VisitorsDetailsSwitch","")).equals("y")){
            for (int i = 0;i<mList.size();i++){
                mList.get(i).setShowMore(true);
            }
        }else{
            for (int i = 0;i<mList.size();i++){
                mList.get(i).setShowMore(false);
            }
        }
        vistorAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveVanishProgressBarEvent(ACCDispatchHandler.VanishProgressBarEvent event) {
        // Only the acknowledgement of the latest command counts; older or unrelated packet IDs are
        // ignored.
        if (event.packetID.equals(votPackageID)){
            // Stopping the timer here keeps the timeout from also showing a failure toast after
            // success.
            if (mTimer != null) {
                mTimer.cancel();
                timing = 0;
                mTimer = null;
            }
            // The success toast is tied to the dialog: if the dialog was already closed, no toast
            // appears.
            if (loadingDialg.isShowing()) {
                LoadDialog.closeDialog(loadingDialg);
                if (type.equals("1")){
                    ToastUtils.makeSuccessfulText(GlobalApplication.getContext(),"已发送邀请",0).show();
                }else{
                    ToastUtils.makeSuccessfulText(GlobalApplication.getContext(),"已强制成功",0).show();
                }
            }

            // After a successful send from edit mode, edit mode is left the same way as
            // CANCEL_EDIT, and a Cancle event is posted so other screens can reset.
            if (isItemClick){
                choice.setVisibility(View.GONE);
                unLockContentHeight();
                editStatus = false;
                isItemClick = false;
                flag = false;

                vistorAdapter.notifyDataSetChanged();
                EventBus.getDefault().post(new Cancle(0));
            }
        }
    }

    private void showPermissionDialog(String title){
        View view = getLayoutInflater().inflate(R.layout.permisson_dialog, null);
        Dialog noleavlDialog = new Dialog(getActivity(),R.style.transparentFrameWindowStyle);
        noleavlDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = noleavlDialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // Anchored bottom-left and then offset by x=100 and y=700 pixels. Width is set to fill the
        // screen, so the horizontal offset has no visible room to apply.
        window.setGravity(Gravity.BOTTOM|Gravity.LEFT);
        wl.x = 100;
        wl.y = 700;
        // 以下这两句是为了保证按钮可以水平满屏
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        Button dialog_btn_confirm = (Button) view.findViewById(R.id.dialog_btn_confirm);
        TextView dialog_title=(TextView)view.findViewById(R.id.dialog_title);
        dialog_title.setText(title);
        dialog_btn_confirm.setOnClickListener(view1 -> {
            noleavlDialog.dismiss();
        });
        // Touching outside does not dismiss the dialog; the confirm button does.
        noleavlDialog.setCanceledOnTouchOutside(false);
        // 设置显示位置
        noleavlDialog.onWindowAttributesChanged(wl);
        noleavlDialog.show();
    }

    /**
     * 滚动至底部
     */
    private void scrollToBottom() {
        mRecycler.requestLayout();
        // Posted after requestLayout so the scroll runs once the adapter's current item count is
        // laid out. It targets the last index, itemCount - 1.
        mRecycler.post(() -> mRecycler.scrollToPosition(mRecycler.getAdapter().getItemCount() - 1));
    }

    /**
     * 固定可滚动区域高度
     */
    private void lockContentHeight() {
        ViewGroup.LayoutParams layoutParams = mRefresh.getLayoutParams();
        // Height minus the selection bar. For example, a 1800 px list at density 3.0 becomes 1800
        // - 144 = 1656 px.
        layoutParams.height = height-dp2px(48F);
    }

    /**
     * 取消固定可滚动区域高度
     */
    private void unLockContentHeight() {
        ViewGroup.LayoutParams layoutParams = mRefresh.getLayoutParams();
        // Restores the height captured by initEvent.
        layoutParams.height = height;
    }

    private int dp2px(float dipValue) {
        float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel: 48dp at density 2.75 gives
        // 132.0 + 0.5, which truncates to 132.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 滚动至顶部
     */
    private void scrollToTop() {
        mRecycler.requestLayout();
        // Posted so the scroll happens after the layout requested just above.
        mRecycler.post(() -> mRecycler.scrollToPosition(0));
    }

}
