/*
 * Fills the message search results list. Each row shows a visitor name, a formatted time and
 * either the matching message or a count of matching records, with every literal, case-insensitive
 * occurrence of the search keyword tinted. The result list and the keyword are set together by the
 * constructor or by setData, and onBindViewHolder reads both, so they must stay paired.
 * setLeftHeader picks the row's source icon from the head type string and the online state, and
 * sets a separate phone badge from the phone flag. Tapping a row opens ChatActivity with that
 * visitor's fields as extras, while refresh empties the list in place.
 */
package com.example.a53kf.android53.adapter.recyclerview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.a53kf.android53.R;
import com.example.a53kf.android53.bean.chatBean.SearchHistoryEntity;
import com.example.a53kf.android53.module.Activity.ChatActivity;
import com.example.a53kf.android53.util.TimeTool;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 消息查询界面适配器
 */

public class searchInfoAdapter extends RecyclerView.Adapter<searchInfoAdapter.MySearchViewHolder> {
    /**
     * Used both to inflate rows and to start ChatActivity from a row tap.
     */
    private Context mContext;
    /**
     * The caller's list object is kept, not copied; refresh and setData call clear() on it, which
     * also empties it for any other code holding the same list.
     */
    private List<SearchHistoryEntity> talkFriendEntities;
    /**
     * The keyword tinted in every row and placed inside the multi-record summary; a new value
     * reaches rows only when they are bound again.
     */
    private String target;

    public searchInfoAdapter(Context mContext, List<SearchHistoryEntity> talkFriendEntities, String target) {
        this.mContext = mContext;
        this.talkFriendEntities = talkFriendEntities;
        this.target = target;
    }

    public void setData(List<SearchHistoryEntity> talkFriendEntities, String target) {
        // The old list is emptied before the reference is replaced, so a caller still holding the
        // previous list sees it empty afterwards.
        this.talkFriendEntities.clear();
        this.talkFriendEntities = talkFriendEntities;
        this.target = target;
        // Rebinds every visible row, because both the rows and the keyword used for tinting may
        // have changed.
        notifyDataSetChanged();
    }

    @Override
    public MySearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // while leaving the attaching to RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.search_item, parent, false);
        return new MySearchViewHolder(view);
    }

    //清空
    public void refresh() {
        // Clears in place rather than assigning a new list, so getItemCount returns 0 and the
        // caller's list is emptied as well.
        this.talkFriendEntities.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(MySearchViewHolder holder, int position) {
        // The click listener below captures this entity, not the position, so a tap opens the
        // visitor that the row was last bound to.
        final SearchHistoryEntity talkFriendEntity = talkFriendEntities.get(position);
        // The visitor name gets the same keyword tint as the message, so a search matching the
        // name shows the match there too.
        holder.tv_search_session_name.setText(MatchName(talkFriendEntity.getVISITOR_NAME(), target));//设置客户名字
        holder.tv_search_time.setText(TimeTool.getTime(talkFriendEntity.getTIME()));//设置消息时间
        // A count above 1 replaces the message with a summary. With count 3 and target "abc", the
        // text is "3条与“abc”相关记录", and MatchName tints the "abc" inside it at indices 4 to 7. A
        // count of 0 or 1 shows the stored message instead.
        if (talkFriendEntity.getCount() > 1) {
            //匹配颜色
            holder.tv_searcch_msg.setText(MatchName(talkFriendEntity.getCount() + "条与“" + target + "”相关记录", target));//如果有多条相关记录
        } else {
            // For a single record, the stored message is shown with the keyword tinted wherever it
            // appears, and untinted if the match was only in the name.
            holder.tv_searcch_msg.setText(MatchName(talkFriendEntity.getMSG(), target));//设置显示消息内容
        }
        //设置头像
        setLeftHeader(talkFriendEntity.getHEAD_TYPE(), holder.iv_search_photo, holder.iv_phone_head, talkFriendEntity, talkFriendEntity.getPHONE_TYPE());
        //给每个item添加点击事件，获取visitor_id
        holder.relativeLayout.setOnClickListener(view -> {
            //进入聊天对话
            Intent intent = new Intent(mContext, ChatActivity.class);
            // Every extra is read from the entity captured at bind time: the visitor id, ip and
            // name, the head type and the phone flag.
            intent.putExtra("visitor_id", talkFriendEntity.getVISITOR_ID());
            intent.putExtra("visitor_ip", talkFriendEntity.getVISITOR_IP());
            intent.putExtra("visitor_name", talkFriendEntity.getVISITOR_NAME());
            intent.putExtra("visitor_header", talkFriendEntity.getHEAD_TYPE());
            intent.putExtra("visitor_phone_header", talkFriendEntity.getPHONE_TYPE());
            // No FLAG_ACTIVITY_NEW_TASK is added, so mContext needs to be an Activity context for
            // this call to start the chat screen.
            mContext.startActivity(intent);

        });
    }

    @Override
    public int getItemCount() {
        return talkFriendEntities.size();
    }

    /**
     * 搜索界面显示头像
     */
    public void setLeftHeader(String headType, ImageView iv, ImageView PhoneType, SearchHistoryEntity talkFriendEntity, String isPhone) {
        // Switches on the string with equals, so headType must be non-null and must match exactly.
        // A value such as "01" or " 1" falls to default, as does any code not listed from "1" to
        // "18".
        switch (headType) {
            case "1"://百度在线
                // ISLEAVE equal to 1 selects the online drawable, and any other value, including
                // 0, selects the offline one.
                if (talkFriendEntity.getISLEAVE() == 1) {
                    iv.setImageResource(R.drawable.baidu_onlines);
                    // Only the exact string "N" hides the phone badge; any other value, such as
                    // "Y" or "n", shows it, and isPhone must be non-null because equals is called
                    // on it.
                    if (isPhone.equals("N")) {
                        PhoneType.setVisibility(View.GONE);
                    } else {
                        // In every case the badge follows the same ISLEAVE test as the main icon
                        // and never depends on the head type: mb_online when ISLEAVE is 1,
                        // otherwise mb_offline.
                        PhoneType.setImageResource(R.mipmap.mb_online);
                        PhoneType.setVisibility(View.VISIBLE);
                    }
                } else {
                    iv.setImageResource(R.drawable.baidu_off_line);
                    if (isPhone.equals("N")) {
                        // Each branch either hides the badge or sets its image and shows it, and
                        // it always sets iv, so a recycled row never keeps the previous row's
                        // icons.
                        PhoneType.setVisibility(View.GONE);
                    } else {
                        PhoneType.setImageResource(R.mipmap.mb_offline);
                        PhoneType.setVisibility(View.VISIBLE);
                    }
                }
                // Each case needs its break; without it, control falls into the next case, whose
                // drawables overwrite the ones set here.
                break;
            case "2"://谷哥在线
                if (talkFriendEntity.getISLEAVE() == 1) {
                    iv.setImageResource(R.drawable.google_online);
                    if (isPhone.equals("N")) {
                        PhoneType.setVisibility(View.GONE);
                    } else {
                        PhoneType.setImageResource(R.mipmap.mb_online);
                        PhoneType.setVisibility(View.VISIBLE);
                    }
                } else {
                    iv.setImageResource(R.drawable.google_online);
                    if (isPhone.equals("N")) {
                        PhoneType.setVisibility(View.GONE);
                    } else {
                        PhoneType.setImageResource(R.mipmap.mb_offline);
                        PhoneType.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case "3"://搜狗在线
                if (talkFriendEntity.getISLEAVE() == 1) {
                    iv.setImageResource(R.drawable.sougou_online);
                    if (isPhone.equals("N")) {
                        PhoneType.setVisibility(View.GONE);
                    } else {
                        PhoneType.setImageResource(R.mipmap.mb_online);
                        PhoneType.setVisibility(View.VISIBLE);
                    }
                } else {
                    iv.setImageResource(R.drawable.sougou_off_line);
                    if (isPhone.equals("N")) {
                        PhoneType.setVisibility(View.GONE);
                    } else {
                        PhoneType.setImageResource(R.mipmap.mb_offline);
                        PhoneType.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case "4"://微博在线
                if (talkFriendEntity.getISLEAVE() == 1) {
                    iv.setImageResource(R.drawable.weibo_online);
                    if (isPhone.equals("N")) {
                        PhoneType.setVisibility(View.GONE);
                    } else {
                        PhoneType.setImageResource(R.mipmap.mb_online);
                        PhoneType.setVisibility(View.VISIBLE);
                    }
                } else {
                    iv.setImageResource(R.drawable.weibo_off_line);
                    if (isPhone.equals("N")) {
                        PhoneType.setVisibility(View.GONE);
                    } else {
                        PhoneType.setImageResource(R.mipmap.mb_offline);
                        PhoneType.setVisibility(View.VISIBLE);
                    }
                }
                break;
            // Shows the same online and offline drawables as case "3", and so does case "7".
            case "5"://搜狗在线
                if (talkFriendEntity.getISLEAVE() == 1) {
                    iv.setImageResource(R.drawable.sougou_online);
                    if (isPhone.equals("N")) {
                        PhoneType.setVisibility(View.GONE);
                    } else {
                        PhoneType.setImageResource(R.mipmap.mb_online);
                        PhoneType.setVisibility(View.VISIBLE);
                    }
                } else {
                    iv.setImageResource(R.drawable.sougou_off_line);
                    if (isPhone.equals("N")) {
                        PhoneType.setVisibility(View.GONE);
                    } else {
                        PhoneType.setImageResource(R.mipmap.mb_offline);
                        PhoneType.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case "6"://宜搜在线
                if (talkFriendEntity.getISLEAVE() == 1) {
                    iv.setImageResource(R.drawable.easou_online);
                    if (isPhone.equals("N")) {
                        PhoneType.setVisibility(View.GONE);
                    } else {
                        PhoneType.setImageResource(R.mipmap.mb_online);
                        PhoneType.setVisibility(View.VISIBLE);
                    }
                } else {
                    iv.setImageResource(R.drawable.easou_offline);
                    if (isPhone.equals("N")) {
                        PhoneType.setVisibility(View.GONE);
                    } else {
                        PhoneType.setImageResource(R.mipmap.mb_offline);
                        PhoneType.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case "7":
                if (talkFriendEntity.getISLEAVE() == 1) {
                    iv.setImageResource(R.drawable.sougou_online);
                    if (isPhone.equals("N")) {
                        PhoneType.setVisibility(View.GONE);
                    } else {
                        PhoneType.setImageResource(R.mipmap.mb_online);
                        PhoneType.setVisibility(View.VISIBLE);
                    }
                } else {
                    iv.setImageResource(R.drawable.sougou_off_line);
                    if (isPhone.equals("N")) {
                        PhoneType.setVisibility(View.GONE);
                    } else {
                        PhoneType.setImageResource(R.mipmap.mb_offline);
                        PhoneType.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case "8"://360在线
                if (talkFriendEntity.getISLEAVE() == 1) {
                    iv.setImageResource(R.drawable.sanliu_onlines);
                    if (isPhone.equals("N")) {
                        PhoneType.setVisibility(View.GONE);
                    } else {
                        PhoneType.setImageResource(R.mipmap.mb_online);
                        PhoneType.setVisibility(View.VISIBLE);
                    }
                } else {
                    iv.setImageResource(R.drawable.sanliu_offline);
                    if (isPhone.equals("N")) {
                        PhoneType.setVisibility(View.GONE);
                    } else {
                        PhoneType.setImageResource(R.mipmap.mb_offline);
                        PhoneType.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case "9"://神马在线
                if (talkFriendEntity.getISLEAVE() == 1) {
                    iv.setImageResource(R.drawable.shenma_online);
                    if (isPhone.equals("N")) {
                        PhoneType.setVisibility(View.GONE);
                    } else {
                        PhoneType.setImageResource(R.mipmap.mb_online);
                        PhoneType.setVisibility(View.VISIBLE);
                    }
                } else {
                    iv.setImageResource(R.drawable.shenma_off_line);
                    if (isPhone.equals("N")) {
                        PhoneType.setVisibility(View.GONE);
                    } else {
                        PhoneType.setImageResource(R.mipmap.mb_offline);
                        PhoneType.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case "10"://bing在线
                if (talkFriendEntity.getISLEAVE() == 1) {
                    iv.setImageResource(R.drawable.bing_online);
                    if (isPhone.equals("N")) {
                        PhoneType.setVisibility(View.GONE);
                    } else {
                        PhoneType.setImageResource(R.mipmap.mb_online);
                        PhoneType.setVisibility(View.VISIBLE);
                    }
                } else {
                    iv.setImageResource(R.drawable.bing_off_line);
                    if (isPhone.equals("N")) {
                        PhoneType.setVisibility(View.GONE);
                    } else {
                        PhoneType.setImageResource(R.mipmap.mb_offline);
                        PhoneType.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case "11"://微信在线
                if (talkFriendEntity.getISLEAVE() == 1) {
                    iv.setImageResource(R.drawable.wechat_online);
                    if (isPhone.equals("N")) {
                        PhoneType.setVisibility(View.GONE);
                    } else {
                        PhoneType.setImageResource(R.mipmap.mb_online);
                        PhoneType.setVisibility(View.VISIBLE);
                    }
                } else {
                    iv.setImageResource(R.drawable.wechat_off_line);
                    if (isPhone.equals("N")) {
                        PhoneType.setVisibility(View.GONE);
                    } else {
                        PhoneType.setImageResource(R.mipmap.mb_offline);
                        PhoneType.setVisibility(View.VISIBLE);
                    }
                }
                break;
            // Uses the same online and offline drawables as case "4".
            case "12"://微博在线
                if (talkFriendEntity.getISLEAVE() == 1) {
                    iv.setImageResource(R.drawable.weibo_online);
                    if (isPhone.equals("N")) {
                        PhoneType.setVisibility(View.GONE);
                    } else {
                        PhoneType.setImageResource(R.mipmap.mb_online);
                        PhoneType.setVisibility(View.VISIBLE);
                    }
                } else {
                    iv.setImageResource(R.drawable.weibo_off_line);
                    if (isPhone.equals("N")) {
                        PhoneType.setVisibility(View.GONE);
                    } else {
                        PhoneType.setImageResource(R.mipmap.mb_offline);
                        PhoneType.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case "13"://二维码在线
                if (talkFriendEntity.getISLEAVE() == 1) {
                    iv.setImageResource(R.drawable.code_online);
                    if (isPhone.equals("N")) {
                        PhoneType.setVisibility(View.GONE);
                    } else {
                        PhoneType.setImageResource(R.mipmap.mb_online);
                        PhoneType.setVisibility(View.VISIBLE);
                    }
                } else {
                    iv.setImageResource(R.drawable.code_off_line);
                    if (isPhone.equals("N")) {
                        PhoneType.setVisibility(View.GONE);
                    } else {
                        PhoneType.setImageResource(R.mipmap.mb_offline);
                        PhoneType.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case "14"://头条在线
                if (talkFriendEntity.getISLEAVE() == 1) {
                    iv.setImageResource(R.drawable.toutiao_online);
                    if (isPhone.equals("N")) {
                        PhoneType.setVisibility(View.GONE);
                    } else {
                        PhoneType.setImageResource(R.mipmap.mb_online);
                        PhoneType.setVisibility(View.VISIBLE);
                    }
                } else {
                    iv.setImageResource(R.drawable.toutiao_online);
                    if (isPhone.equals("N")) {
                        PhoneType.setVisibility(View.GONE);
                    } else {
                        PhoneType.setImageResource(R.mipmap.mb_offline);
                        PhoneType.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case "15"://APP在线
                if (talkFriendEntity.getISLEAVE() == 1) {
                    iv.setImageResource(R.drawable.app_online);
                    if (isPhone.equals("N")) {
                        PhoneType.setVisibility(View.GONE);
                    } else {
                        PhoneType.setImageResource(R.mipmap.mb_online);
                        PhoneType.setVisibility(View.VISIBLE);
                    }
                } else {
                    iv.setImageResource(R.drawable.app_off_line);
                    if (isPhone.equals("N")) {
                        PhoneType.setVisibility(View.GONE);
                    } else {
                        PhoneType.setImageResource(R.mipmap.mb_offline);
                        PhoneType.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case "16"://yahoo在线
                if (talkFriendEntity.getISLEAVE() == 1) {
                    iv.setImageResource(R.drawable.yahoo_online);
                    if (isPhone.equals("N")) {
                        PhoneType.setVisibility(View.GONE);
                    } else {
                        PhoneType.setImageResource(R.mipmap.mb_online);
                        PhoneType.setVisibility(View.VISIBLE);
                    }
                } else {
                    iv.setImageResource(R.drawable.yahoo_off_line);
                    if (isPhone.equals("N")) {
                        PhoneType.setVisibility(View.GONE);
                    } else {
                        PhoneType.setImageResource(R.mipmap.mb_offline);
                        PhoneType.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case "17"://有道在线
                if (talkFriendEntity.getISLEAVE() == 1) {
                    iv.setImageResource(R.drawable.youdao_online);
                    if (isPhone.equals("N")) {
                        PhoneType.setVisibility(View.GONE);
                    } else {
                        PhoneType.setImageResource(R.mipmap.mb_online);
                        PhoneType.setVisibility(View.VISIBLE);
                    }
                } else {
                    iv.setImageResource(R.drawable.youdao_off_line);
                    if (isPhone.equals("N")) {
                        PhoneType.setVisibility(View.GONE);
                    } else {
                        PhoneType.setImageResource(R.mipmap.mb_offline);
                        PhoneType.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case "18"://移动端在线
                if (talkFriendEntity.getISLEAVE() == 1) {
                    iv.setImageResource(R.drawable.mobile_online);
                    if (isPhone.equals("N")) {
                        PhoneType.setVisibility(View.GONE);
                    } else {
                        PhoneType.setImageResource(R.mipmap.mb_online);
                        PhoneType.setVisibility(View.VISIBLE);
                    }
                } else {
                    iv.setImageResource(R.drawable.mobile_offline);
                    if (isPhone.equals("N")) {
                        PhoneType.setVisibility(View.GONE);
                    } else {
                        PhoneType.setImageResource(R.mipmap.mb_offline);
                        PhoneType.setVisibility(View.VISIBLE);
                    }
                }
                break;
            // Reached by any non-null head type not matched above; it uses the same ISLEAVE and
            // badge logic as the listed cases.
            default://网站在线
                if (talkFriendEntity.getISLEAVE() == 1) {
                    iv.setImageResource(R.drawable.pc_online);
                    if (isPhone.equals("N")) {
                        PhoneType.setVisibility(View.GONE);
                    } else {
                        PhoneType.setImageResource(R.mipmap.mb_online);
                        PhoneType.setVisibility(View.VISIBLE);
                    }
                } else {
                    iv.setImageResource(R.drawable.pc_offline);
                    if (isPhone.equals("N")) {
                        PhoneType.setVisibility(View.GONE);
                    } else {
                        PhoneType.setImageResource(R.mipmap.mb_offline);
                        PhoneType.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }

    /**
     * 关键字改变颜色
     */
    private static SpannableStringBuilder MatchName(String fulltext, String tofind) {

        // Works like MatchName in cyyMenuTwoAdapter and builds a spannable copy of fulltext with
        // one colour span per match. Pattern.quote makes the search literal, so the keyword "a.b"
        // matches only that text and not "axb". CASE_INSENSITIVE without UNICODE_CASE folds only
        // ASCII letters, so "abc" also tints "ABC", but non-ASCII case pairs stay distinct.
        SpannableStringBuilder style = new SpannableStringBuilder(fulltext);
        // 编译正则表达式，关键字按字面匹配
        Pattern p = Pattern.compile(Pattern.quote(tofind), Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(fulltext);
        // 查找字符串中是否有匹配正则表达式的字符/字符串
        while (m.find()) {
            // A fresh span is created for every match, because setting the same span object again
            // would move it instead of adding another.
            CharacterStyle span = new ForegroundColorSpan(Color.rgb(23, 152, 252));
            style.setSpan(span, m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return style;
    }

    /**
     * Looks up the row's views once at creation, so each bind only sets content and listeners.
     */
    class MySearchViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_search_photo, iv_phone_head;
        private TextView tv_search_session_name, tv_searcch_msg, tv_search_time;
        private RelativeLayout relativeLayout;


        public MySearchViewHolder(View itemView) {
            super(itemView);
            iv_search_photo = (ImageView) itemView.findViewById(R.id.iv_search_photo);
            // onBindViewHolder attaches the click that opens the chat to this container from
            // search_item.
            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.ll_Talk_layout);
            iv_phone_head = (ImageView) itemView.findViewById(R.id.iv_phone_head);
            tv_search_session_name = (TextView) itemView.findViewById(R.id.tv_search_session_name);
            tv_searcch_msg = (TextView) itemView.findViewById(R.id.tv_searcch_msg);
            tv_search_time = (TextView) itemView.findViewById(R.id.tv_search_time);
        }
    }
}
