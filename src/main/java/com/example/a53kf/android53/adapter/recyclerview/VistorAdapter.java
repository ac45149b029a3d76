/*
 * Fills each row of a visitor list from a list of VistorsEntity records, inflating one item layout
 * per holder and rebinding it whenever RecyclerView shows or refreshes a row. Two static flags
 * read from NewVistorFragment decide row appearance: one switches rows between a selection mode
 * with check icons and a normal mode with invite controls. Each entity's showMore flag, which a
 * tap on the row's main area toggles, decides whether the details section shows. Taps on the row,
 * force and invite icons go to an optional LayoutOnItemOnClick listener, while taps on two link
 * texts open WebViewActivity directly. setHeader picks the source icon and phone badge from two
 * code strings.
 */
package com.example.a53kf.android53.adapter.recyclerview;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.a53kf.android53.R;
import com.example.a53kf.android53.bean.fragmentBean.VistorsEntity;
import com.example.a53kf.android53.module.Activity.WebViewActivity;
import com.example.a53kf.android53.module.frament.NewVistorFragment;
import com.example.a53kf.android53.util.SPUtils;
import com.example.a53kf.android53.util.TimeTool;
import com.example.a53kf.android53.widget.VisitorLinearLayout;

import java.net.URLDecoder;
import java.util.List;

/**
 * Holds the list by reference, so changes made to entities here, such as showMore, are seen by
 * whoever passed the list in, and the reverse also holds.
 */
public class VistorAdapter extends RecyclerView.Adapter<VistorAdapter.MyVistorViewHolder> {
    private Context mContext;
    private List<VistorsEntity> list;
    /**
     * Null until setLayoutOnItemOnClick is called; each click handler that uses it checks for null
     * first and does nothing while it is null.
     */
    private LayoutOnItemOnClick LayoutOnItemOnClick;
    /**
     * Both permission codes are compared with "2" in onBindViewHolder to swap in the no-permission
     * icons, and any other value keeps the layout's default icon. Neither may be null, since
     * equals is called on them.
     */
    private String isHaveInvitePermission;
    private String isHaveForcePermission;


    /**
     * Stores the arguments as given: the list is not copied and no notify is sent.
     */
    public VistorAdapter(Context context, List<VistorsEntity> list, String invitePrimission, String forcePrimission) {
        this.mContext = context;
        this.list = list;
        this.isHaveInvitePermission = invitePrimission;
        this.isHaveForcePermission = forcePrimission;

    }

    /**
     * May be called before or after binding, because each handler reads the field at click time
     * rather than at bind time.
     */
    public void setLayoutOnItemOnClick(LayoutOnItemOnClick layoutOnItemOnClick) {
        this.LayoutOnItemOnClick = layoutOnItemOnClick;
    }

    /**
     * Only swaps the reference, so rows are not redrawn until a RecyclerView notify method is
     * called; getItemCount reports the new size from then on.
     */
    public void setData(List<VistorsEntity> list) {
        this.list = list;
    }

    /**
     * Inflates with attachToRoot false so RecyclerView can attach the view itself while the
     * parent's layout params still apply.
     */
    @Override
    public MyVistorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_vistor_recycler, parent, false);
        return new MyVistorViewHolder(view);
    }


    /**
     * Sets the visibility for the row's current state on each bind, because holders are recycled
     * and keep whatever state the previous row left on them.
     */
    @Override
    public void onBindViewHolder(final MyVistorViewHolder holder, final int position) {
        final VistorsEntity vistorsEntity = list.get(position);
        // With isItemClick true, the check icon follows the entity's own flag only while the
        // fragment's flag is set. If the fragment's flag is false, neither branch runs and the
        // four views keep their earlier visibility.
        if (NewVistorFragment.isItemClick) {
            if (vistorsEntity.isFlag() && NewVistorFragment.flag) {
                holder.cc.setVisibility(View.VISIBLE);
                holder.choose.setVisibility(View.VISIBLE);
                holder.invite_ll.setVisibility(View.GONE);
                holder.unchoose.setVisibility(View.GONE);
            } else if (!vistorsEntity.isFlag() && NewVistorFragment.flag) {
                holder.cc.setVisibility(View.VISIBLE);
                holder.choose.setVisibility(View.GONE);
                holder.unchoose.setVisibility(View.VISIBLE);
                holder.invite_ll.setVisibility(View.GONE);

            }
        }
        // With isItemClick false, every row shows the empty check icon when the fragment's flag is
        // set, whatever the entity's flag is. Otherwise the invite area replaces the check area.
        if (!NewVistorFragment.isItemClick) {
            if (NewVistorFragment.flag) {
                holder.cc.setVisibility(View.VISIBLE);
                holder.invite_ll.setVisibility(View.GONE);
                holder.unchoose.setVisibility(View.VISIBLE);
                holder.choose.setVisibility(View.GONE);
            } else {
                holder.invite_ll.setVisibility(View.VISIBLE);
                holder.cc.setVisibility(View.GONE);
            }
        }

        // The extra details, the divider and the trailing spacer appear only for expanded rows.
        if (!vistorsEntity.isShowMore()) {
            holder.more_information_rl.setVisibility(View.GONE);
            holder.view.setVisibility(View.GONE);
            holder.last_item.setVisibility(View.GONE);
        } else {
            holder.more_information_rl.setVisibility(View.VISIBLE);
            holder.view.setVisibility(View.VISIBLE);
            // The last position never shows the spacer. With 5 items, position 4 hides it, and
            // positions 0 to 3 show it when they are expanded.
            if (position == list.size() - 1) {
                holder.last_item.setVisibility(View.GONE);
            } else {
                holder.last_item.setVisibility(View.VISIBLE);
            }
        }
        // Each bind replaces this listener, so a click reports the position and entity from the
        // holder's latest bind.
        holder.rv_newvistor.setOnClickListener(view -> {
            if (LayoutOnItemOnClick != null) {
                LayoutOnItemOnClick.LayoutOnClick(position);
            }
        });
        holder.iv_coerce.setOnClickListener(view -> {
            if (LayoutOnItemOnClick != null) {
                LayoutOnItemOnClick.forceOnClick(vistorsEntity);
            }
        });

        // Only the icon changes for "2". The invite and force listeners are still attached, so the
        // callback receives those taps too.
        if (isHaveInvitePermission.equals("2")) {
            holder.iv_invite.setImageResource(R.drawable.no_permission_invote);
        }
        if (isHaveForcePermission.equals("2")) {
            holder.iv_coerce.setImageResource(R.drawable.no_permission_force);
        }

        // Toggles expansion only outside the deletion state named in the inline note. In that
        // state, taps on main are ignored here.
        holder.main.setOnClickListener(view -> {
            if (!NewVistorFragment.flag) {//不在删除状态
                if (!vistorsEntity.isShowMore()) {
                    vistorsEntity.setShowMore(true);
                } else {
                    vistorsEntity.setShowMore(false);
                }
                // Redraws just this row, so onBindViewHolder shows or hides the details section
                // for the new showMore value.
                notifyItemChanged(position);
            }
        });

        holder.iv_invite.setOnClickListener(view -> {
            if (LayoutOnItemOnClick != null) {
                LayoutOnItemOnClick.inviteOnClick(vistorsEntity);
            }
        });
        // The new-visitor marker shows only when getIsOld() equals "0"; a null value would throw
        // here.
        if (vistorsEntity.getIsOld().equals("0")) {
            holder.iv_newVisitor.setVisibility(View.VISIBLE);
        } else {
            holder.iv_newVisitor.setVisibility(View.GONE);
        }
        // The one-argument URLDecoder.decode uses the platform default charset, turns '+' into a
        // space and throws IllegalArgumentException on a malformed percent escape. Each decoded
        // field therefore needs well-formed input and must not be null.
        String name = URLDecoder.decode(vistorsEntity.getArea());
        holder.tv_vistor_name.setText(name);
        // String.valueOf turns the time value into text before TimeTool formats it, and the fixed
        // suffix is appended after two spaces.
        String time = TimeTool.getDetailTime(String.valueOf(vistorsEntity.getTime()));
        holder.tv_time.setText(time + "  浏览中");
        holder.tv_from_content.setText(URLDecoder.decode(vistorsEntity.getSourceUrl()));

        // When the stored preference is "2", the keyword is replaced by a grey placeholder. The
        // default "" falls through to the else branch, which shows the keyword.
        if (SPUtils.get("ShowKeyWordContnet", "").equals("2")) {
            holder.tv_keyword_content.setTextColor(Color.parseColor("#cccccc"));
            holder.tv_keyword_content.setText("无权限查看");
        } else {
            // Restores the colours captured when the holder was built, since a recycled holder may
            // still carry the grey set above.
            holder.tv_keyword_content.setTextColor(holder.keywordColors);
            holder.tv_keyword_content.setText(URLDecoder.decode(vistorsEntity.getKeyword()));
        }

        // Concatenating with "" turns the depth into text, which also keeps setText from treating
        // a numeric value as a resource id.
        holder.tv_page_depth_content.setText("" + vistorsEntity.getVisitDepth());
        holder.tv_counsel_content.setText(URLDecoder.decode(vistorsEntity.getTalkTitle()));

        // Both link texts open WebViewActivity with the decoded URL under the "intent_url" extra,
        // started from the adapter's context.
        holder.tv_counsel_content.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, WebViewActivity.class);
            intent.putExtra("intent_url", URLDecoder.decode(vistorsEntity.getTalkUrl()));
            mContext.startActivity(intent);
        });

        holder.tv_from_content.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, WebViewActivity.class);
            intent.putExtra("intent_url", URLDecoder.decode(vistorsEntity.getSourceUrl()));
            mContext.startActivity(intent);
        });
        ImageView head = holder.imageView;
        ImageView head_phone = holder.iv_indicator_phone;
        // Passes the head and phone codes along with their two icon views; setHeader holds the
        // mapping.
        setHeader(vistorsEntity.getHeadType(), head, head_phone, vistorsEntity.getPhoneType());
    }

    /**
     * Reads the current list's size, so a null list throws here.
     */
    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Chooses the main icon from headType and the phone badge from isPhone, setting the main icon
     * in every branch so a recycled row cannot keep an old one. In cases "1" to "17" the badge
     * shows the mb_online image unless isPhone is "n". For headType "3" with isPhone "y", the row
     * gets sougou_online plus a visible badge.
     */
    @SuppressWarnings("all")
    public void setHeader(String headType, ImageView imageView, ImageView PhoneType, String isPhone) {
        // A switch on a String calls hashCode on headType, so a null code throws
        // NullPointerException. isPhone is read with equals and must not be null either, except in
        // case "18", which never reads it.
        switch (headType) {
            case "1"://百度
                imageView.setImageResource(R.drawable.baidu_onlines);
                if (isPhone.equals("n"))
                    PhoneType.setVisibility(View.GONE);
                else {
                    PhoneType.setImageResource(R.mipmap.mb_online);
                    PhoneType.setVisibility(View.VISIBLE);
                }

                break;
            case "2"://谷歌
                imageView.setImageResource(R.drawable.google_online);
                if (isPhone.equals("n"))
                    PhoneType.setVisibility(View.GONE);
                else {
                    PhoneType.setImageResource(R.mipmap.mb_online);
                    PhoneType.setVisibility(View.VISIBLE);
                }
                break;
            case "3"://搜狗
                imageView.setImageResource(R.drawable.sougou_online);
                if (isPhone.equals("n"))
                    PhoneType.setVisibility(View.GONE);
                else {
                    PhoneType.setImageResource(R.mipmap.mb_online);
                    PhoneType.setVisibility(View.VISIBLE);
                }
                break;
            case "4"://微博
                imageView.setImageResource(R.drawable.weibo_online);
                if (isPhone.equals("n"))
                    PhoneType.setVisibility(View.GONE);
                else {
                    PhoneType.setImageResource(R.mipmap.mb_online);
                    PhoneType.setVisibility(View.VISIBLE);
                }
                break;
            case "5":
                imageView.setImageResource(R.drawable.sougou_online);
                if (isPhone.equals("n"))
                    PhoneType.setVisibility(View.GONE);
                else {
                    PhoneType.setImageResource(R.mipmap.mb_online);
                    PhoneType.setVisibility(View.VISIBLE);
                }
                break;
            case "6"://宜搜
                imageView.setImageResource(R.drawable.easou_online);
                if (isPhone.equals("n"))
                    PhoneType.setVisibility(View.GONE);
                else {
                    PhoneType.setImageResource(R.mipmap.mb_online);
                    PhoneType.setVisibility(View.VISIBLE);
                }
                break;
            case "7":
                imageView.setImageResource(R.drawable.sougou_online);
                if (isPhone.equals("n"))
                    PhoneType.setVisibility(View.GONE);
                else {
                    PhoneType.setImageResource(R.mipmap.mb_online);
                    PhoneType.setVisibility(View.VISIBLE);
                }
                break;
            case "8":
                imageView.setImageResource(R.drawable.sanliu_onlines);
                if (isPhone.equals("n"))
                    PhoneType.setVisibility(View.GONE);
                else {
                    PhoneType.setImageResource(R.mipmap.mb_online);
                    PhoneType.setVisibility(View.VISIBLE);
                }
                break;
            case "9"://sm
                imageView.setImageResource(R.drawable.shenma_online);
                if (isPhone.equals("n"))
                    PhoneType.setVisibility(View.GONE);
                else {
                    PhoneType.setImageResource(R.mipmap.mb_online);
                    PhoneType.setVisibility(View.VISIBLE);
                }
                break;
            case "10"://bing
                imageView.setImageResource(R.drawable.bing_online);
                if (isPhone.equals("n"))
                    PhoneType.setVisibility(View.GONE);
                else {
                    PhoneType.setImageResource(R.mipmap.mb_online);
                    PhoneType.setVisibility(View.VISIBLE);
                }
                break;
            case "11"://wechat
                imageView.setImageResource(R.drawable.wechat_online);
                if (isPhone.equals("n"))
                    PhoneType.setVisibility(View.GONE);
                else {
                    PhoneType.setImageResource(R.mipmap.mb_online);
                    PhoneType.setVisibility(View.VISIBLE);
                }
                break;
            case "12"://weibo
                imageView.setImageResource(R.drawable.weibo_online);
                if (isPhone.equals("n"))
                    PhoneType.setVisibility(View.GONE);
                else {
                    PhoneType.setImageResource(R.mipmap.mb_online);
                    PhoneType.setVisibility(View.VISIBLE);
                }
                break;
            case "13"://qr
                imageView.setImageResource(R.drawable.code_online);
                if (isPhone.equals("n"))
                    PhoneType.setVisibility(View.GONE);
                else {
                    PhoneType.setImageResource(R.mipmap.mb_online);
                    PhoneType.setVisibility(View.VISIBLE);
                }
                break;
            case "14"://toutiao
                imageView.setImageResource(R.drawable.toutiao_online);
                if (isPhone.equals("n"))
                    PhoneType.setVisibility(View.GONE);
                else {
                    PhoneType.setImageResource(R.mipmap.mb_online);
                    PhoneType.setVisibility(View.VISIBLE);
                }
                break;
            case "15"://app
                imageView.setImageResource(R.drawable.app_online);
                if (isPhone.equals("n"))
                    PhoneType.setVisibility(View.GONE);
                else {
                    PhoneType.setImageResource(R.mipmap.mb_online);
                    PhoneType.setVisibility(View.VISIBLE);
                }
                break;
            case "16"://yahoo
                imageView.setImageResource(R.drawable.yahoo_online);
                if (isPhone.equals("n"))
                    PhoneType.setVisibility(View.GONE);
                else {
                    PhoneType.setImageResource(R.mipmap.mb_online);
                    PhoneType.setVisibility(View.VISIBLE);
                }
                break;
            case "17"://youdao
                imageView.setImageResource(R.drawable.youdao_online);
                if (isPhone.equals("n"))
                    PhoneType.setVisibility(View.GONE);
                else {
                    PhoneType.setImageResource(R.mipmap.mb_online);
                    PhoneType.setVisibility(View.VISIBLE);
                }
                break;
            // Case "18" ignores isPhone and always hides the badge.
            case "18"://mobile
                imageView.setImageResource(R.drawable.mobile_online);
                PhoneType.setVisibility(View.GONE);
                break;
            // Any unlisted code falls back to a device icon. For example, "99" with "n" gives
            // pc_online and no badge, and "99" with any other isPhone gives mobile_online, also
            // with no badge.
            default:
                if (isPhone.equals("n")) {
                    imageView.setImageResource(R.drawable.pc_online);
                    PhoneType.setImageResource(R.mipmap.mb_online);
                    PhoneType.setVisibility(View.GONE);
                } else {
                    imageView.setImageResource(R.drawable.mobile_online);
                    PhoneType.setVisibility(View.GONE);
                }
                break;
        }
    }


    /**
     * Looks up each child view once per inflated row, so binds reuse the references instead of
     * searching the view tree again.
     */
    class MyVistorViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView, iv_newVisitor, choose, unchoose, iv_coerce, iv_indicator_phone, iv_invite;
        private TextView tv_vistor_name;
        private TextView tv_keyword_content;
        /**
         * Captured from the layout in the constructor, before any bind changes it, so
         * onBindViewHolder can put back the original keyword colours after showing the grey
         * placeholder.
         */
        private ColorStateList keywordColors;
        private TextView tv_page_depth_content;
        private TextView tv_counsel_content;
        private TextView tv_from_content;
        private TextView tv_time;
        private RelativeLayout cc;
        private RelativeLayout more_information_rl;
        private RelativeLayout main;
        private RelativeLayout last_item;
        private VisitorLinearLayout rv_newvistor;
        /**
         * The divider found by id last_xian; onBindViewHolder shows and hides it together with
         * more_information_rl.
         */
        private View view;
        private LinearLayout invite_ll;

        public MyVistorViewHolder(View itemView) {
            super(itemView);
            cc = (RelativeLayout) itemView.findViewById(R.id.cc);
            more_information_rl = (RelativeLayout) itemView.findViewById(R.id.more_information_rl);
            main = (RelativeLayout) itemView.findViewById(R.id.main);
            last_item = (RelativeLayout) itemView.findViewById(R.id.last_item);
            rv_newvistor = (VisitorLinearLayout) itemView.findViewById(R.id.rv_newvistor);
            imageView = (ImageView) itemView.findViewById(R.id.iv_indicator);
            iv_newVisitor = (ImageView) itemView.findViewById(R.id.iv_newTip);
            iv_indicator_phone = (ImageView) itemView.findViewById(R.id.iv_indicator_phone);
            choose = (ImageView) itemView.findViewById(R.id.iv_choose);
            iv_coerce = (ImageView) itemView.findViewById(R.id.iv_coerce);
            iv_invite = (ImageView) itemView.findViewById(R.id.iv_invite);
            invite_ll = (LinearLayout) itemView.findViewById(R.id.invite_ll);
            unchoose = (ImageView) itemView.findViewById(R.id.iv_un_choose);
            tv_vistor_name = (TextView) itemView.findViewById(R.id.tv_vistor_name);
            tv_keyword_content = (TextView) itemView.findViewById(R.id.tv_keyword_content);
            keywordColors = tv_keyword_content.getTextColors();
            tv_page_depth_content = (TextView) itemView.findViewById(R.id.tv_page_depth_content);
            tv_counsel_content = (TextView) itemView.findViewById(R.id.tv_counsel_content);
            tv_from_content = (TextView) itemView.findViewById(R.id.tv_from_content);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            view = itemView.findViewById(R.id.last_xian);
        }
    }


    /**
     * Callbacks for the row, force and invite taps. The row callback gets the bound position,
     * while the other two get the bound entity itself.
     */
    public interface LayoutOnItemOnClick {
        void forceOnClick(VistorsEntity vistorsEntity);

        void LayoutOnClick(int position);

        void inviteOnClick(VistorsEntity vistorsEntity);
    }
}
