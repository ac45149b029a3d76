/*
 * Lists chat sessions that match a search keyword and colours each case-insensitive occurrence of
 * the keyword in the nickname and the last message. The adapter holds the entity list and the
 * keyword. setData swaps both and refresh empties the list, and each then calls
 * notifyDataSetChanged so the rows are rebuilt. onCreateViewHolder inflates a row and
 * MySearchViewHolder caches its views. onBindViewHolder fills them through MatchName, TimeTool and
 * setLeftHeader, and wires a tap that opens ChatActivity for that row's visitor. The list and
 * keyword are read again on every bind, so any change to them needs a following notify call before
 * the view shows it.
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
import com.example.a53kf.android53.bean.fragmentBean.TalkFriendEntity;
import com.example.a53kf.android53.module.Activity.ChatActivity;
import com.example.a53kf.android53.util.TimeTool;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchAdpater extends RecyclerView.Adapter<SearchAdpater.MySearchViewHolder> {
    /**
     * Backing list. Its size is the item count and its order is the row order. setData replaces
     * the reference; refresh empties the same list object in place.
     */
    private List<TalkFriendEntity> talkFriendEntities;
    private Context mContext;
    /**
     * Keyword highlighted in every bound row. MatchName matches it literally and ignores case.
     */
    private String target;

    /**
     * Stores the caller's list and keyword by reference without copying. Later changes the caller
     * makes to that list reach the screen only after a notify call.
     */
    public SearchAdpater(Context context, List<TalkFriendEntity> talkFriendEntities, String target) {
        mContext = context;
        this.talkFriendEntities = talkFriendEntities;
        this.target = target;
    }

    /**
     * Empties the list currently held before switching the field to the new one, so a caller still
     * holding the old list sees it cleared. The keyword is replaced before notifyDataSetChanged so
     * that every rebound row is highlighted with the new keyword.
     */
    public void setData(List<TalkFriendEntity> list, String target) {
        talkFriendEntities.clear();
        talkFriendEntities = list;
        this.target = target;
        notifyDataSetChanged();


    }

    /**
     * Clears the held list in place and keeps the current keyword. getItemCount then returns 0, so
     * the view shows no rows until setData supplies a new list.
     */
    public void refresh() {

        talkFriendEntities.clear();
        notifyDataSetChanged();

    }

    /**
     * Inflates search_item against the parent so it gets the parent's layout params, with
     * attachToRoot false because RecyclerView adds the view itself. There is only one view type,
     * so viewType is not consulted.
     */
    @Override
    public MySearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.search_item, parent, false);
        MySearchViewHolder mySearchViewHolder = new MySearchViewHolder(view);

        return mySearchViewHolder;
    }


    @Override
    public void onBindViewHolder(MySearchViewHolder holder, int position) {

        // Final so the click lambda below captures this row's entity. The listener is replaced on
        // each bind, so a recycled holder never opens the session it showed earlier.
        final TalkFriendEntity talkFriendEntity = talkFriendEntities.get(position);
        // The nickname and the message both go through MatchName so the keyword is coloured in
        // each. The time text comes from TimeTool applied to the entity's stored time.
        holder.tv_search_session_name.setText(MatchName(talkFriendEntity.getNickname(), target));
        holder.tv_search_time.setText(TimeTool.getTime(talkFriendEntity.getTime()));
        holder.tv_searcch_msg.setText(MatchName(talkFriendEntity.getMsg(), target));
        // The header value picks the icon pair, the isleave state picks online or offline, and the
        // phone-head flag controls the small badge. All three come from the same entity.
        setLeftHeader(talkFriendEntity.getHeadimg(), holder.iv_search_photo, holder.iv_phone_head, talkFriendEntity, talkFriendEntity.getPhoneHead());
        // The whole row is the tap target, not a single child view.
        holder.ll_Talk_layout.setOnClickListener((View v) -> {
            // The visitor's id, IP, nickname and both header values travel as extras under these
            // fixed key strings. The receiving screen must use the same keys to read them.
            Intent it = new Intent(mContext, ChatActivity.class);
            it.putExtra("visitor_id", talkFriendEntity.getVisitorID());
            it.putExtra("visitor_ip", talkFriendEntity.getVisitorIP());
            it.putExtra("visitor_name", talkFriendEntity.getNickname());
            it.putExtra("visitor_header", talkFriendEntity.getHeadimg());
            it.putExtra("visitor_phone_header", talkFriendEntity.getPhoneHead());
            mContext.startActivity(it);

        });


    }

    /**
     * Sets the main icon and the phone badge for one row. value selects one of the codes "1" to
     * "18" or the default pair. getIsleave() == 1 selects the online drawable over the offline
     * one, and isPhone decides whether the badge shows. Every branch sets both views explicitly.
     * This matters because RecyclerView reuses holders, and a skipped setter would leave the
     * previous row's image or visibility. A null value or a null isPhone throws
     * NullPointerException, because the String switch and equals both dereference it.
     */
    public void setLeftHeader(String value, ImageView iv, ImageView PhoneType, TalkFriendEntity talkFriendEntity, String isPhone) {
        // Codes are compared as exact strings, so "01" or " 1" does not match "1" and falls
        // through to the default pair.
        switch (value) {
            // This pattern repeats in every case below. An isleave of 1 gives the online icon and
            // the mb_online badge. Any other number, such as 0 or 2, gives the offline icon and
            // the mb_offline badge.
            case "1":
                if (talkFriendEntity.getIsleave() == 1) {
                    iv.setImageResource(R.drawable.baidu_onlines);
                    // Only the exact string "N" hides the badge. "n" or any other value shows it
                    // with the online or offline image.
                    if (isPhone.equals("N")) {
                        // GONE also removes the badge from layout. Its image is left as it was,
                        // because the else branch always sets an image before making the badge
                        // visible again.
                        PhoneType.setVisibility(View.GONE);
                    } else {
                        PhoneType.setImageResource(R.mipmap.mb_online);
                        PhoneType.setVisibility(View.VISIBLE);
                    }
                } else {
                    iv.setImageResource(R.drawable.baidu_off_line);
                    if (isPhone.equals("N")) {
                        PhoneType.setVisibility(View.GONE);
                    } else {
                        PhoneType.setImageResource(R.mipmap.mb_offline);
                        PhoneType.setVisibility(View.VISIBLE);
                    }
                }
                break;
            // The same online/offline and badge rules as case "1" apply here and in every
            // following case; only the drawable resources differ.
            case "2":
                if (talkFriendEntity.getIsleave() == 1) {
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

            case "3":
                if (talkFriendEntity.getIsleave() == 1) {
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
            case "4":
                if (talkFriendEntity.getIsleave() == 1) {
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
            case "5":
                if (talkFriendEntity.getIsleave() == 1) {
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
            case "6":
                if (talkFriendEntity.getIsleave() == 1) {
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

                if (talkFriendEntity.getIsleave() == 1) {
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

            case "8":

                if (talkFriendEntity.getIsleave() == 1) {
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
            case "9":
                if (talkFriendEntity.getIsleave() == 1) {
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
            case "10":
                if (talkFriendEntity.getIsleave() == 1) {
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
            case "11":
                if (talkFriendEntity.getIsleave() == 1) {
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
            case "12":
                if (talkFriendEntity.getIsleave() == 1) {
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
            case "13":
                if (talkFriendEntity.getIsleave() == 1) {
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


            case "14":

                if (talkFriendEntity.getIsleave() == 1) {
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
            case "15":
                if (talkFriendEntity.getIsleave() == 1) {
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
            case "16":
                if (talkFriendEntity.getIsleave() == 1) {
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
            case "17":
                if (talkFriendEntity.getIsleave() == 1) {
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
            case "18":
                if (talkFriendEntity.getIsleave() == 1) {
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
            // Any other string, such as "0" or "19", takes this branch and uses the pc_online and
            // pc_offline pair with the same badge rules.
            default:
                if (talkFriendEntity.getIsleave() == 1) {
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
     * The row count follows the held list directly. There are no header, footer or placeholder
     * rows.
     */
    @Override
    public int getItemCount() {
        return talkFriendEntities.size();
    }


    /**
     * @param sourceText 文本信息
     * @param target     搜索的关键词
     * @return 高亮显示的字符串
     */
    private static SpannableStringBuilder MatchName(String sourceText, String target) {

        // Wraps the text in a SpannableStringBuilder so colour spans can be attached without
        // changing the characters. The returned builder is set directly into a TextView by
        // onBindViewHolder.
        SpannableStringBuilder textSp = new SpannableStringBuilder(sourceText);

        // the keyword is matched literally, not as a regular expression
        Pattern searchText = Pattern.compile(Pattern.quote(target), Pattern.CASE_INSENSITIVE);

        // Matching runs on the original String. Its indices line up with textSp because the
        // builder holds the same characters.
        Matcher mMatcher = searchText.matcher(sourceText);

        // find() resumes after the end of the previous match, so matches never overlap. For "aaaa"
        // with "aa", spans cover 0–2 and 2–4. For "Hello hello" with "LLO", spans cover 2–5 and
        // 8–11, because case is ignored.
        while (mMatcher.find()) {

            // Creates a new span object for each match. Setting one span instance twice on the
            // same Spannable would move it, keeping only the last range coloured.
            CharacterStyle span = new ForegroundColorSpan(Color.rgb(23, 152, 252));

            // With EXCLUSIVE_EXCLUSIVE, text inserted right at either end of a match does not take
            // on the colour.
            textSp.setSpan(span, mMatcher.start(), mMatcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }

        return textSp;

    }

    /**
     * Looks up the six row views once per inflated row, so binding only assigns values. Each id
     * must exist in search_item with a matching view type. A missing id leaves its field null, and
     * binding would then throw.
     */
    class MySearchViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_search_photo;
        private ImageView iv_phone_head;
        private RelativeLayout ll_Talk_layout;
        private TextView tv_search_session_name;
        private TextView tv_searcch_msg;
        private TextView tv_search_time;

        public MySearchViewHolder(View itemView) {
            super(itemView);
            iv_search_photo = (ImageView) itemView.findViewById(R.id.iv_search_photo);
            iv_phone_head = (ImageView) itemView.findViewById(R.id.iv_phone_head);
            ll_Talk_layout = (RelativeLayout) itemView.findViewById(R.id.ll_Talk_layout);
            tv_search_session_name = (TextView) itemView.findViewById(R.id.tv_search_session_name);
            tv_searcch_msg = (TextView) itemView.findViewById(R.id.tv_searcch_msg);
            tv_search_time = (TextView) itemView.findViewById(R.id.tv_search_time);

        }
    }
}
