/*
 * Binds each talk entity through BaseQuickAdapter's convert hook. The static bindRow fills the
 * icon, name, preview and time, and this adapter then adds the unread badge and the tap and
 * long-press listeners. bindRow, preview and setHeader read only the entity and the row views, so
 * histroyAdapter can draw the same row without an instance. Positions handed to the listener come
 * from the adapter's data list when the user acts, not from the bound position.
 */
package com.example.a53kf.android53.adapter.recyclerview;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.a53kf.android53.R;
import com.example.a53kf.android53.bean.CmdBean.JoinMessageBean;
import com.example.a53kf.android53.bean.fragmentBean.TalkFriendEntity;
import com.example.a53kf.android53.util.TimeTool;
import com.google.gson.Gson;

import java.util.List;

/**
 * Recent conversations of the talk tab: visitor icon, name, preview of the last message, time and
 * unread count. A tap opens the talk (MenuResult); a long press offers "mark as read" (index 1)
 * and "delete" (index 2) through OnClickMenu.
 */
public class talkAdapter extends BaseQuickAdapter<TalkFriendEntity, BaseViewHolder> {
    /**
     * Optional; with none set, taps and menu picks do nothing.
     */
    private OnTalkClickItem onTalkClickItem;

    public talkAdapter(int layoutResId, List<TalkFriendEntity> data) {
        super(layoutResId, data);
    }

    public void SetOnTalkClickItem(OnTalkClickItem onTalkClickItem) {
        this.onTalkClickItem = onTalkClickItem;
    }

    @Override
    protected void convert(BaseViewHolder helper, TalkFriendEntity item) {
        bindRow(helper.itemView, item);
        TextView unread = (TextView) helper.getView(R.id.tv_talk_unread);
        // Counts above 99 are capped in the badge: 150 shows "99+", 5 shows "5", and zero or less
        // hides the badge.
        if (item.getNotread() > 0) {
            unread.setText(item.getNotread() > 99 ? "99+" : String.valueOf(item.getNotread()));
            unread.setVisibility(View.VISIBLE);
        } else {
            unread.setVisibility(View.GONE);
        }
        helper.itemView.setOnClickListener(v -> {
            if (onTalkClickItem != null) {
                // indexOf finds the entity by equals in the current data, so the index is still
                // right after rows above it are removed; it is -1 if the entity is no longer in
                // the list.
                onTalkClickItem.MenuResult(item, getData().indexOf(item));
            }
        });
        helper.itemView.setOnLongClickListener(v -> {
            new AlertDialog.Builder(mContext)
                    .setItems(new String[]{"标为已读", "删除会话"}, (dialog, which) -> {
                        if (onTalkClickItem != null) {
                            // The index is looked up when an item is picked, so it is -1 if the
                            // entity left the list while the dialog was open.
                            onTalkClickItem.OnClickMenu(item, getData().indexOf(item), which + 1);
                        }
                    })
                    .show();
            // Returning true consumes the long press, so the tap listener does not also fire.
            return true;
        });
    }

    /**
     * Fills the icon, name, message preview and time of a talk_message_item row (histroyAdapter
     * uses the same row).
     */
    static void bindRow(View row, TalkFriendEntity item) {
        setHeader((ImageView) row.findViewById(R.id.iv_talk_head), (ImageView) row.findViewById(R.id.iv_talk_phone), item);
        ((TextView) row.findViewById(R.id.tv_talk_name)).setText(item.getNickname());
        String preview = preview(item);
        ((TextView) row.findViewById(R.id.tv_talk_msg)).setText(item.isLeaveText() ? "[留言]" + preview : preview);
        ((TextView) row.findViewById(R.id.tv_talk_time)).setText(item.getTime() == null ? "" : TimeTool.getTime(item.getTime()));
    }

    /**
     * Text shown for the last message: media kinds by name, text and system messages as they are.
     */
    private static String preview(TalkFriendEntity item) {
        // A null message and a null type both become "", so the switch never sees null; a null
        // type falls to the default and shows the message.
        String msg = item.getMsg() == null ? "" : item.getMsg();
        switch (item.getType() == null ? "" : item.getType()) {
            // Media types show a fixed label whatever the message holds: type "2" with any msg
            // shows "[图片]".
            case "2":
                return "[图片]";
            case "5":
                return "[语音]";
            case "6":
                return "[视频]";
            case "7":
                return "[文件]";
            case "11":
                return "[商品]";
            case "10":
                // The join message is JSON; only its text is shown.
                try {
                    // A parse error, or Gson yielding null so that getMsg throws, drops back to
                    // the raw message text.
                    return new Gson().fromJson(msg, JoinMessageBean.class).getMsg();
                } catch (Exception e) {
                    return msg;
                }
            default:
                return msg;
        }
    }

    /**
     * Visitor icon by source code (headimg) and talk state (isleave 1 = visitor online), plus the
     * phone badge unless phoneHead is "N".
     */
    private static void setHeader(ImageView iv, ImageView phone, TalkFriendEntity item) {
        // isleave 1 selects the online drawable of the pair, and any other value selects the
        // offline one.
        boolean online = item.getIsleave() == 1;
        int online_id, offline_id;
        // Each code picks an online/offline pair, and several codes share a pair, e.g. "3", "5"
        // and "7". A null or unlisted code falls to the default pair, which also keeps both ids
        // definitely assigned.
        switch (item.getHeadimg() == null ? "" : item.getHeadimg()) {
            case "1":
                online_id = R.drawable.baidu_onlines;
                offline_id = R.drawable.baidu_off_line;
                break;
            case "2":
                online_id = R.drawable.google_online;
                offline_id = R.drawable.google_off_line;
                break;
            case "3":
            case "5":
            case "7":
                online_id = R.drawable.sougou_online;
                offline_id = R.drawable.sougou_off_line;
                break;
            case "4":
            case "12":
                online_id = R.drawable.weibo_online;
                offline_id = R.drawable.weibo_off_line;
                break;
            case "6":
                online_id = R.drawable.easou_online;
                offline_id = R.drawable.easou_offline;
                break;
            case "8":
                online_id = R.drawable.sanliu_onlines;
                offline_id = R.drawable.sanliu_offline;
                break;
            case "9":
                online_id = R.drawable.shenma_online;
                offline_id = R.drawable.shenma_off_line;
                break;
            case "10":
                online_id = R.drawable.bing_online;
                offline_id = R.drawable.bing_off_line;
                break;
            case "11":
                online_id = R.drawable.wechat_online;
                offline_id = R.drawable.wechat_off_line;
                break;
            case "13":
                online_id = R.drawable.code_online;
                offline_id = R.drawable.code_off_line;
                break;
            case "14":
                online_id = R.drawable.toutiao_online;
                offline_id = R.drawable.toutiao_off_line;
                break;
            case "15":
                online_id = R.drawable.app_online;
                offline_id = R.drawable.app_off_line;
                break;
            case "16":
                online_id = R.drawable.yahoo_online;
                offline_id = R.drawable.yahoo_off_line;
                break;
            case "17":
                online_id = R.drawable.youdao_online;
                offline_id = R.drawable.youdao_off_line;
                break;
            case "18":
                online_id = R.drawable.mobile_online;
                offline_id = R.drawable.mobile_offline;
                break;
            default:
                online_id = R.drawable.pc_online;
                offline_id = R.drawable.pc_offline;
                break;
        }
        iv.setImageResource(online ? online_id : offline_id);
        // The badge follows the same online state as the icon; null or "N" hides it.
        if (item.getPhoneHead() == null || item.getPhoneHead().equals("N")) {
            phone.setVisibility(View.GONE);
        } else {
            phone.setImageResource(online ? R.mipmap.mb_online : R.mipmap.mb_offline);
            phone.setVisibility(View.VISIBLE);
        }
    }

    public interface OnTalkClickItem {
        /**
         * Called on a tap with the entity and its index in the data list, or -1 if it is no longer
         * there.
         */
        void MenuResult(TalkFriendEntity talkFriendEntity, int index);

        void OnClickMenu(TalkFriendEntity talkFriendEntity, int postion, int dex);
    }
}
