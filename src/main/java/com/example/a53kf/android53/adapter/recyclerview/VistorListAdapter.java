/*
 * Binds each visitor entry to a list row and wires its taps. Two static flags read from
 * HaveFragment decide whether a row shows the selection marks or the invite row. The item's own
 * showMore value expands or collapses the details section. Tapping the row's main area flips that
 * value and calls notifyItemChanged, which re-runs convert to redraw the row. The permission
 * strings given to the constructor, the item's status and two stored preferences decide icons,
 * backgrounds, and which text and links are shown. Invite, force and row taps go to an optional
 * HaveLayoutOnItemOnClick, and the two link texts open WebViewActivity.
 */
package com.example.a53kf.android53.adapter.recyclerview;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.a53kf.android53.R;
import com.example.a53kf.android53.bean.fragmentBean.VistorsEntity;
import com.example.a53kf.android53.module.Activity.WebViewActivity;
import com.example.a53kf.android53.module.frament.HaveFragment;
import com.example.a53kf.android53.util.SPUtils;
import com.example.a53kf.android53.util.TimeTool;

import java.net.URLDecoder;
import java.util.List;

/**
 * Rows are inflated from the layout id passed to the constructor. The mData and mContext fields
 * used below are inherited from BaseQuickAdapter.
 */
public class VistorListAdapter extends BaseQuickAdapter<VistorsEntity, BaseViewHolder> {
    /**
     * Compared with "2" on every bind, where "2" swaps the invite icon for its no-permission
     * drawable. A null value throws NullPointerException in convert.
     */
    private String isHaveInvitePermission;
    /**
     * Follows the same rule as the invite string, applied to the force icon.
     */
    private String isHaveForcePermission;
    /**
     * Optional, because every click handler checks it for null, so rows still bind with no
     * listener set. The field shares its name with the interface type.
     */
    private HaveLayoutOnItemOnClick HaveLayoutOnItemOnClick;

    public VistorListAdapter(int layoutResId, @Nullable List<VistorsEntity> data, String isHaveInvitePermission, String isHaveForcePermission) {
        super(layoutResId, data);
        this.isHaveInvitePermission = isHaveInvitePermission;
        this.isHaveForcePermission = isHaveForcePermission;
    }

    /**
     * Replaces any earlier listener. Handlers read the field at tap time, so a listener set after
     * rows are bound still reaches them.
     */
    public void setHaveLayoutOnItemOnClick(HaveLayoutOnItemOnClick haveLayoutOnItemOnClick) {
        HaveLayoutOnItemOnClick = haveLayoutOnItemOnClick;
    }

    @Override
    protected void convert(BaseViewHolder helper, VistorsEntity item) {
        // HaveFragment.isItemClick and HaveFragment.flag are static and shared by all rows. They
        // are read only while binding, so rows bound before a change keep their old look until
        // they are bound again.
        if (HaveFragment.isItemClick) {
            // When isItemClick is true, a flagged item shows the chosen mark and an unflagged item
            // shows the empty mark. When HaveFragment.flag is false, neither branch runs and these
            // views are left as they were.
            if (item.isFlag() && HaveFragment.flag) {
                helper.getView(R.id.cc).setVisibility(View.VISIBLE);
                // Status "2" shows iv_choose_stop in place of the plain chosen mark. Here and
                // below, getStatus() must be non-null, since equals is called on it.
                if(item.getStatus().equals("2")){
                    helper.getView(R.id.iv_choose_stop).setVisibility(View.VISIBLE);
                    helper.getView(R.id.iv_choose).setVisibility(View.GONE);
                }else {
                    helper.getView(R.id.iv_choose_stop).setVisibility(View.GONE);
                    helper.getView(R.id.iv_choose).setVisibility(View.VISIBLE);
                }

                helper.getView(R.id.invite_ll).setVisibility(View.GONE);
                helper.getView(R.id.iv_un_choose).setVisibility(View.GONE);
            } else if (!item.isFlag() && HaveFragment.flag) {
                helper.getView(R.id.cc).setVisibility(View.VISIBLE);
                helper.getView(R.id.iv_choose).setVisibility(View.GONE);
                helper.getView(R.id.iv_choose_stop).setVisibility(View.GONE);
                helper.getView(R.id.invite_ll).setVisibility(View.GONE);
                helper.getView(R.id.iv_un_choose).setVisibility(View.VISIBLE);
            }
        }
        // When isItemClick is false, every row shows the empty mark if flag is true. Otherwise the
        // row hides the selection area and shows the invite row.
        if (!HaveFragment.isItemClick) {
            if (HaveFragment.flag) {
                helper.getView(R.id.cc).setVisibility(View.VISIBLE);
                helper.getView(R.id.invite_ll).setVisibility(View.GONE);
                helper.getView(R.id.iv_un_choose).setVisibility(View.VISIBLE);
                helper.getView(R.id.iv_choose).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.invite_ll).setVisibility(View.VISIBLE);
                helper.getView(R.id.cc).setVisibility(View.GONE);
            }
        }
        // showMore is stored on the entity, so the expanded state follows the item rather than the
        // recycled row view.
        if (!item.isShowMore()) {
            helper.getView(R.id.more_information_rl).setVisibility(View.GONE);
            helper.getView(R.id.last_xian).setVisibility(View.GONE);
            helper.getView(R.id.last_item).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.more_information_rl).setVisibility(View.VISIBLE);
            helper.getView(R.id.last_xian).setVisibility(View.VISIBLE);
            // The last row hides last_item. For example, with 5 items, position 4 equals 5 - 1 and
            // hides it, while positions 0 to 3 show it.
            if(helper.getAdapterPosition()==mData.size()-1){
                helper.getView(R.id.last_item).setVisibility(View.GONE);
            }else {
                helper.getView(R.id.last_item).setVisibility(View.VISIBLE);
            }

        }

        // Only an isOld value of "0" shows the new tip; null or any other value hides it.
        if (item.getIsOld() != null && item.getIsOld().equals("0")) {
            helper.getView(R.id.iv_newTip).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.iv_newTip).setVisibility(View.GONE);
        }
        if (item.getStatus().equals("2")) {
            if (isHaveInvitePermission.equals("2")) {
                ((ImageView) helper.getView(R.id.iv_invite)).setImageResource(R.drawable.no_permission_invote);
            }
            if (isHaveForcePermission.equals("2")) {
                ((ImageView) helper.getView(R.id.iv_coerce)).setImageResource(R.drawable.no_permission_force);
            }
        }

        // Only "2" sets the no-permission drawable. Any other value leaves the icon as the layout
        // or an earlier bind left it.
        if (isHaveInvitePermission.equals("2")) {
            ((ImageView) helper.getView(R.id.iv_invite)).setImageResource(R.drawable.no_permission_invote);
        }
        if (isHaveForcePermission.equals("2")) {
            ((ImageView) helper.getView(R.id.iv_coerce)).setImageResource(R.drawable.no_permission_force);
        }
        // Status "2" picks the "no" press backgrounds for both buttons, and every other status
        // gets the normal ones.
        if (item.getStatus().equals("2")) {
            helper.getView(R.id.iv_invite).setBackgroundResource(R.drawable.invite_press_no_background);
            helper.getView(R.id.iv_coerce).setBackgroundResource(R.drawable.force_press_no_background);
        } else {
            helper.getView(R.id.iv_invite).setBackgroundResource(R.drawable.invite_press_background);
            helper.getView(R.id.iv_coerce).setBackgroundResource(R.drawable.force_press_background);
        }


        // Listeners are set again on every bind so that each lambda captures the item now shown in
        // this row. The position is read at tap time and can be RecyclerView.NO_POSITION (-1) if
        // the row was removed in the meantime.
        helper.getView(R.id.rv_newvistor).setOnClickListener(view -> {
            if (HaveLayoutOnItemOnClick != null) {
                HaveLayoutOnItemOnClick.HaveLayoutOnClick(helper.getAdapterPosition());
            }

        });
        // The invite and force taps hand over the entity itself, not its position.
        helper.getView(R.id.iv_invite).setOnClickListener(view -> {
            if (HaveLayoutOnItemOnClick != null) {
                HaveLayoutOnItemOnClick.inviteOnClick(item);
            }
        });
        helper.getView(R.id.iv_coerce).setOnClickListener(view -> {
            if (HaveLayoutOnItemOnClick != null) {
                HaveLayoutOnItemOnClick.forceOnClick(item);
            }
        });
        // Taps here do nothing while HaveFragment.flag is true. Otherwise showMore is toggled, and
        // notifyItemChanged re-runs convert so the block above shows or hides the details.
        helper.getView(R.id.main).setOnClickListener(view -> {
            if (!HaveFragment.flag) {
                if (!item.isShowMore()) {
                    item.setShowMore(true);
                } else {
                    item.setShowMore(false);
                }
                notifyItemChanged(helper.getAdapterPosition());
            }
        });
        ImageView head = (ImageView) helper.getView(R.id.iv_indicator);
        ImageView head_phone = (ImageView) helper.getView(R.id.iv_indicator_phone);
        // The head type selects the source icon and the phone type decides the mobile badge, as
        // handled in setHeader.
        setHeader(item.getHeadType(), head, head_phone, item.getPhoneType());
        // URLDecoder.decode turns "+" into a space and %XX sequences into characters, so "a%20b"
        // becomes "a b". A null argument or a malformed % sequence throws.
        String name = URLDecoder.decode(item.getArea());
        helper.setText(R.id.tv_vistor_name, name);

        // Appending "" turns getTime() into the String that TimeTool.getDetailTime takes. The
        // status label follows after two spaces.
        String time = TimeTool.getDetailTime(item.getTime()+"");
        helper.setText(R.id.tv_time, time + "  " + getStatusTd(item.getStatus()));
        helper.setText(R.id.tv_from_content, URLDecoder.decode(item.getSourceUrl()));

        TextView keywordView = (TextView) helper.getView(R.id.tv_keyword_content);
        // The view's original colours are cached once, in a tag keyed by the view's own id. After
        // a no-permission bind turns the text grey, a later bind of the recycled view can restore
        // those colours.
        if (keywordView.getTag(R.id.tv_keyword_content) == null) {
            keywordView.setTag(R.id.tv_keyword_content, keywordView.getTextColors());
        }
        // A stored "ShowKeyWordContnet" value of "2" replaces the keyword with a grey placeholder
        // text. Any other value, including the "" default, shows the decoded keyword.
        if (SPUtils.get("ShowKeyWordContnet", "").equals("2")) {
            keywordView.setTextColor(Color.parseColor("#cccccc"));
            helper.setText(R.id.tv_keyword_content, "无查看权限");
        } else {
            keywordView.setTextColor((ColorStateList) keywordView.getTag(R.id.tv_keyword_content));
            helper.setText(R.id.tv_keyword_content, URLDecoder.decode(item.getKeyword()));
        }

        helper.setText(R.id.tv_page_depth_content, item.getVisitDepth() + "");
        helper.setText(R.id.tv_counsel_content, URLDecoder.decode(item.getTalkTitle()));
        // Opens WebViewActivity with the decoded talk URL under the "intent_url" extra. Unlike the
        // source link below, no stored setting is checked.
        helper.getView(R.id.tv_counsel_content).setOnClickListener(view -> {
            Intent intent = new Intent(mContext, WebViewActivity.class);
            intent.putExtra("intent_url", URLDecoder.decode(item.getTalkUrl()));
            mContext.startActivity(intent);
        });
        helper.getView(R.id.tv_from_content).setOnClickListener(view -> {
            // A stored "ShowVisitorsFrom" value of "2" makes the source text ignore taps, though
            // the decoded URL is still displayed.
            if (!SPUtils.get("ShowVisitorsFrom", "").equals("2")) {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("intent_url", URLDecoder.decode(item.getSourceUrl()));
                mContext.startActivity(intent);
            }

        });
    }


    /**
     * Maps a status code to the label shown after the time. Unlisted codes yield an empty
     * string, and a null status throws NullPointerException in the switch.
     */
    private String getStatusTd(String status) {
        String status_word;
        switch (status) {
            case "0":
                status_word = "浏览中";
                break;
            case "2":
                status_word = "对话中";
                break;
            case "3":
                status_word = "已拒绝";
                break;
            case "4":
                status_word = "[已结束对话]";
                break;
            case "55":
                status_word = "unchange";
                break;
            case "100":
                status_word = "已邀请";
                break;
            default:
                status_word = "";

        }
        return status_word;
    }


    /**
     * Picks the source icon from type and shows the mobile badge unless isPhone equals "n". The
     * comparison uses equals, so letter case matters. A null type throws in the switch, and only
     * the default branch accepts a null isPhone.
     */
    public void setHeader(String type, ImageView imageView, ImageView PhoneType, String isPhone) {
        // Several codes share an icon: 3, 5 and 7 all use sougou_online, and 4 and 12 both use
        // weibo_online. For codes 1 to 17, the badge shows mb_online unless isPhone is "n".
        switch (type) {
            case "1":
                imageView.setImageResource(R.drawable.baidu_onlines);
                if (isPhone.equals("n")){
                    PhoneType.setVisibility(View.GONE);
                }else {
                    PhoneType.setImageResource(R.mipmap.mb_online);
                    PhoneType.setVisibility(View.VISIBLE);
                }
                break;
            case "2":
                imageView.setImageResource(R.drawable.google_online);
                if (isPhone.equals("n")){
                    PhoneType.setVisibility(View.GONE);
                }else {
                    PhoneType.setImageResource(R.mipmap.mb_online);
                    PhoneType.setVisibility(View.VISIBLE);
                }
                break;
            case "3":
                imageView.setImageResource(R.drawable.sougou_online);
                if (isPhone.equals("n")){
                    PhoneType.setVisibility(View.GONE);
                }else {
                    PhoneType.setImageResource(R.mipmap.mb_online);
                    PhoneType.setVisibility(View.VISIBLE);
                }
                break;
            case "4":
                imageView.setImageResource(R.drawable.weibo_online);
                if (isPhone.equals("n")){
                    PhoneType.setVisibility(View.GONE);
                }else {
                    PhoneType.setImageResource(R.mipmap.mb_online);
                    PhoneType.setVisibility(View.VISIBLE);
                }
                break;
            case "5":
                imageView.setImageResource(R.drawable.sougou_online);
                if (isPhone.equals("n")){
                    PhoneType.setVisibility(View.GONE);
                }else {
                    PhoneType.setImageResource(R.mipmap.mb_online);
                    PhoneType.setVisibility(View.VISIBLE);
                }
                break;
            case "6":
                imageView.setImageResource(R.drawable.easou_online);
                if (isPhone.equals("n")){
                    PhoneType.setVisibility(View.GONE);
                }else {
                    PhoneType.setImageResource(R.mipmap.mb_online);
                    PhoneType.setVisibility(View.VISIBLE);
                }
                break;
            case "7":
                imageView.setImageResource(R.drawable.sougou_online);
                if (isPhone.equals("n")){
                    PhoneType.setVisibility(View.GONE);
                }else {
                    PhoneType.setImageResource(R.mipmap.mb_online);
                    PhoneType.setVisibility(View.VISIBLE);
                }
                break;
            case "8":
                imageView.setImageResource(R.drawable.sanliu_onlines);
                if (isPhone.equals("n")){
                    PhoneType.setVisibility(View.GONE);
                }else {
                    PhoneType.setImageResource(R.mipmap.mb_online);
                    PhoneType.setVisibility(View.VISIBLE);
                }
                break;
            case "9":
                imageView.setImageResource(R.drawable.shenma_online);
                if (isPhone.equals("n")){
                    PhoneType.setVisibility(View.GONE);
                }else {
                    PhoneType.setImageResource(R.mipmap.mb_online);
                    PhoneType.setVisibility(View.VISIBLE);
                }
                break;
            case "10":
                imageView.setImageResource(R.drawable.bing_online);
                if (isPhone.equals("n")){
                    PhoneType.setVisibility(View.GONE);
                }else {
                    PhoneType.setImageResource(R.mipmap.mb_online);
                    PhoneType.setVisibility(View.VISIBLE);
                }
                break;
            case "11":
                imageView.setImageResource(R.drawable.wechat_online);
                if (isPhone.equals("n")){
                    PhoneType.setVisibility(View.GONE);
                }else {
                    PhoneType.setImageResource(R.mipmap.mb_online);
                    PhoneType.setVisibility(View.VISIBLE);
                }
                break;
            case "12":
                imageView.setImageResource(R.drawable.weibo_online);
                if (isPhone.equals("n")){
                    PhoneType.setVisibility(View.GONE);
                }else {
                    PhoneType.setImageResource(R.mipmap.mb_online);
                    PhoneType.setVisibility(View.VISIBLE);
                }
                break;
            case "13":
                imageView.setImageResource(R.drawable.code_online);
                if (isPhone.equals("n")){
                    PhoneType.setVisibility(View.GONE);
                }else {
                    PhoneType.setImageResource(R.mipmap.mb_online);
                    PhoneType.setVisibility(View.VISIBLE);
                }
                break;
            case "14":
                imageView.setImageResource(R.drawable.toutiao_online);
                if (isPhone.equals("n")){
                    PhoneType.setVisibility(View.GONE);
                }else {
                    PhoneType.setImageResource(R.mipmap.mb_online);
                    PhoneType.setVisibility(View.VISIBLE);
                }
                break;
            case "15":
                imageView.setImageResource(R.drawable.app_online);
                if (isPhone.equals("n")){
                    PhoneType.setVisibility(View.GONE);
                }else {
                    PhoneType.setImageResource(R.mipmap.mb_online);
                    PhoneType.setVisibility(View.VISIBLE);
                }
                break;
            case "16":
                imageView.setImageResource(R.drawable.yahoo_online);
                if (isPhone.equals("n")){
                    PhoneType.setVisibility(View.GONE);
                }else {
                    PhoneType.setImageResource(R.mipmap.mb_online);
                    PhoneType.setVisibility(View.VISIBLE);
                }
                break;
            case "17":
                imageView.setImageResource(R.drawable.youdao_online);
                if (isPhone.equals("n")){
                    PhoneType.setVisibility(View.GONE);
                }else {
                    PhoneType.setImageResource(R.mipmap.mb_online);
                    PhoneType.setVisibility(View.VISIBLE);
                }
                break;
            // Code 18 never reads isPhone: the icon is mobile_online and the badge is hidden, so a
            // null isPhone is accepted here too.
            case "18":
                imageView.setImageResource(R.drawable.mobile_online);
                PhoneType.setVisibility(View.GONE);
                break;
            // Unknown codes choose the icon from isPhone: "n" gives pc_online, and anything else,
            // null included, gives mobile_online. For example, type "99" with isPhone "y" shows
            // mobile_online. The badge ends up hidden either way, even though the "n" branch sets
            // its image first.
            default:
                if (isPhone != null && isPhone.equals("n")) {
                    imageView.setImageResource(R.drawable.pc_online);
                    PhoneType.setImageResource(R.mipmap.mb_online);

                } else {
                    imageView.setImageResource(R.drawable.mobile_online);
                }
                PhoneType.setVisibility(View.GONE);
                break;


        }
    }

    /**
     * Row callbacks: the two button taps pass the bound entity, and the row tap passes the adapter
     * position read at tap time.
     */
    public interface HaveLayoutOnItemOnClick {
        void inviteOnClick(VistorsEntity item);

        void forceOnClick(VistorsEntity item);

        void HaveLayoutOnClick(int position);

    }
}
