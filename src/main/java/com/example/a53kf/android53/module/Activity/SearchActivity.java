/*
 * A two-section search screen for contacts and chat history. Each change to the clearable edit box
 * sends the whole current text to the presenter, unless the box is empty. The presenter answers
 * through the searchView callbacks: the spinner methods and showHistoryMessageList. Each section
 * shows at most three rows and keeps a full copy of its latest results in list1 or infolist1. Its
 * "more" row hands that copy, with the query, to searchMoreMessage. initData uses the
 * RecyclerViews bound in iniViews, so views must be found before the adapters are attached.
 */
package com.example.a53kf.android53.module.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.a53kf.android53.Presenter.activity.searchPresenter;
import com.example.a53kf.android53.R;
import com.example.a53kf.android53.adapter.recyclerview.SearchAdpater;
import com.example.a53kf.android53.adapter.recyclerview.searchInfoAdapter;
import com.example.a53kf.android53.base.BaseActivity;
import com.example.a53kf.android53.bean.chatBean.SearchHistoryEntity;
import com.example.a53kf.android53.bean.fragmentBean.TalkFriendEntity;
import com.example.a53kf.android53.view.activity.searchView;
import com.example.a53kf.android53.widget.EdittextCanClear;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchActivity extends BaseActivity<searchView, searchPresenter> implements searchView, View.OnClickListener {
    private EdittextCanClear search_edit;
    private LinearLayout contact_people;
    private LinearLayout history_ll;
    private RelativeLayout loading_progress;
    private TextView no_text_search;
    private RelativeLayout contact_more;
    private RecyclerView history_ry;
    /**
     * Backing list handed to searchAdpater in initData. It starts empty; results later reach the
     * adapter through setData.
     */
    private List<TalkFriendEntity> list;//内容列表
    /**
     * Full, untruncated copy of the latest contact results. It is an ArrayList because
     * putParcelableArrayListExtra in onClick requires one.
     */
    private ArrayList<TalkFriendEntity> list1 = new ArrayList<>();//内容列表
    /**
     * Full copy of the latest chat-history results, passed on when the chat-history "more" row is
     * tapped.
     */
    private ArrayList<SearchHistoryEntity> infolist1 = new ArrayList<>();//内容列表
    private ArrayList<SearchHistoryEntity> infolist;//内容列表
    private RecyclerView contract_ry;
    private searchInfoAdapter historyAdapter;
    private SearchAdpater searchAdpater;
    private RelativeLayout more_history;
    private TextView cancel;

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        // Only this callback acts. It sees the complete current text, so each keystroke starts a
        // fresh search rather than refining an earlier one.
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // An empty box hides the spinner, both sections and the no-results text without
            // calling the presenter. Old rows stay in the adapters but are hidden.
            if (charSequence.toString().equals("")) {
                loading_progress.setVisibility(View.GONE);
                contact_people.setVisibility(View.GONE);
                no_text_search.setVisibility(View.GONE);
                history_ll.setVisibility(View.GONE);
            } else {
                getPresenter().SearchAccountList(charSequence.toString());
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.search_layout;
    }

    @Override
    protected searchPresenter createPresenter() {
        return new searchPresenter();
    }

    @Override
    protected void iniViews() {
        search_edit = (EdittextCanClear) findViewById(R.id.search);
        contact_people = (LinearLayout) findViewById(R.id.contact_people);
        loading_progress = (RelativeLayout) findViewById(R.id.loading_progress);
        contract_ry = (RecyclerView) findViewById(R.id.contract_ry);
        no_text_search = (TextView) findViewById(R.id.no_text_search);
        contact_more = (RelativeLayout) findViewById(R.id.contact_more);
        history_ll = (LinearLayout) findViewById(R.id.history_ll);
        history_ry = (RecyclerView) findViewById(R.id.history_ry);
        more_history = (RelativeLayout) findViewById(R.id.more_history);
        cancel = (TextView) findViewById(R.id.cancel);
    }

    @Override
    protected void initData() {
        list = new ArrayList<TalkFriendEntity>();
        // Both adapters start with empty lists and an empty highlight string until the first
        // results arrive.
        searchAdpater = new SearchAdpater(this, list, "");
        infolist = new ArrayList<>();
        historyAdapter = new searchInfoAdapter(this, infolist, "");
        contract_ry.setLayoutManager(new LinearLayoutManager(this));
        contract_ry.setAdapter(searchAdpater);
        history_ry.setLayoutManager(new LinearLayoutManager(this));
        history_ry.setAdapter(historyAdapter);

    }

    @Override
    protected void initLister() {
        search_edit.addTextChangedListener(textWatcher);
        contact_more.setOnClickListener(this);
        more_history.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    @Override
    public void showProgressDialog() {
        loading_progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressDialog() {
        loading_progress.setVisibility(View.GONE);
    }

    /**
     * Hides only the contact section. The chat-history section and the no-results text are left as
     * they were.
     */
    @Override
    public void showNoAccountList() {
        contact_people.setVisibility(View.GONE);
    }

    @Override
    public void showHistoryMessageList(List<TalkFriendEntity> HistoryList, List<SearchHistoryEntity> infoList, String msg) {
        //说明是有联系人的，并且大于0条       //默认显示三条
        if (HistoryList.size() != 0) {
            contact_people.setVisibility(View.VISIBLE);
            no_text_search.setVisibility(View.GONE);
            // Clearing before addAll makes list1 mirror only the latest result instead of piling
            // up earlier searches.
            list1.clear();
            list1.addAll(HistoryList);

            if (HistoryList.size() <= 3) {
                contact_more.setVisibility(View.GONE);
                searchAdpater.setData(HistoryList, msg);
            } else {
                contact_more.setVisibility(View.VISIBLE);
                // subList(0, 3) is a view of HistoryList covering indexes 0, 1 and 2, not a copy.
                searchAdpater.setData(HistoryList.subList(0, 3), msg);
            }
        } else {
            contact_people.setVisibility(View.GONE);
            list1.clear();
        }
        if (infoList.size() != 0) {
            infolist1.clear();
            infolist1.addAll(infoList);
            history_ll.setVisibility(View.VISIBLE);
            no_text_search.setVisibility(View.GONE);
            if (infoList.size() <= 3) {
                more_history.setVisibility(View.GONE);
                historyAdapter.setData(infoList, msg);
            } else {
                more_history.setVisibility(View.VISIBLE);
                historyAdapter.setData(infoList.subList(0, 3), msg);
            }

        } else {
            history_ll.setVisibility(View.GONE);
            infolist1.clear();
        }
        // Runs after both section blocks, so it overrides their visibility when nothing was found
        // at all.
        if (infoList.size() == 0 && HistoryList.size() == 0) {
            historyAdapter.refresh();
            searchAdpater.refresh();
            history_ll.setVisibility(View.GONE);
            contact_people.setVisibility(View.GONE);
            no_text_search.setVisibility(View.VISIBLE);
            String name;
            // Queries over six characters are cut down. For example, "abcdefgh" becomes
            // "abcdef...". The same shortened name is the highlight target, so the three dots are
            // coloured as well.
            if (msg.length() > 6) {
                name = msg.substring(0, 6) + "...";
            } else {
                name = msg;
            }

            //当“ ”包裹的字符串大于六个的时候，只截取六个字符，再加上....后面的字符串
            no_text_search.setText(MatchName("没有搜索到“" + name + "”相关会话记录", name));
        }

    }

    /**
     *
     * 联系人和  聊天记录的两个item项目的点击事件
     */
    @Override
    public void onClick(View v) {
        // Cancel closes the screen. Both "more" rows open searchMoreMessage with a kind label, the
        // current query as both msg and target, and the full result copy under "list".
        switch (v.getId()) {
            case R.id.cancel:
               finish();
                break;
            case R.id.contact_more:
                Intent contact_more = new Intent(SearchActivity.this, searchMoreMessage.class);
                contact_more.putExtra("kind", "联系人");
                contact_more.putExtra("msg", search_edit.getText().toString());
                // TalkFriendEntity must be Parcelable for this call to compile, and the receiving
                // screen reads it back with getParcelableArrayListExtra.
                contact_more.putParcelableArrayListExtra("list", list1);
                contact_more.putExtra("target", search_edit.getText().toString());
                startActivity(contact_more);
                break;
            case R.id.more_history:
                Intent moreMessage = new Intent(SearchActivity.this, searchMoreMessage.class);
                moreMessage.putExtra("kind", "聊天记录");
                moreMessage.putExtra("msg", search_edit.getText().toString());
                moreMessage.putParcelableArrayListExtra("list", infolist1);
                moreMessage.putExtra("target", search_edit.getText().toString());//定义目标字符串
                startActivity(moreMessage);
                break;
            default:
                break;
        }
    }

    /**
     * Colours every case-insensitive occurrence of target inside msg and returns the styled text
     * for setText. Pattern.quote makes characters such as "." or "*" in the query match literally,
     * not as regex operators.
     */
    private static SpannableStringBuilder MatchName(String msg, String target) {
        // 创建一个 SpannableString对象
        SpannableStringBuilder builder = new SpannableStringBuilder(msg);
        // 通过正则 查找指定字符的位置坐标
        Pattern pattern = Pattern.compile(Pattern.quote(target), Pattern.CASE_INSENSITIVE);//第二个参数表示进行  大小写不敏感的匹配(CASE_INSENSITIVE)
        Matcher matcher = pattern.matcher(msg);//创建和匹配器
        //查找匹配的项（find）。如果输入的字符串中存在指定的字符则将他们变色.
        while (matcher.find()) {
            //获取到 查找到的字符起始位置，结束位置。
            int start = matcher.start();
            int end = matcher.end();
            CharacterStyle characterStyle = new ForegroundColorSpan(Color.rgb(23, 152, 252));;
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge of a match from
            // taking the colour.
            builder.setSpan(characterStyle, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

}
