/*
 * A full-list screen for one kind of search result, opened from SearchActivity's "more" rows. The
 * "kind" extra picks the adapter and the presenter call. "msg" prefills the edit box, "target" is
 * the highlight string and "list" carries the results already found. Editing the query asks the
 * presenter again for the same kind. Results come back through showMoreMessage for people or
 * showMoreTalkMessage for chat records, and each is drawn by the one adapter initData created. The
 * watcher is attached in iniViews and reads type, so type must be set before anything changes the
 * edit text.
 */
package com.example.a53kf.android53.module.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.a53kf.android53.Presenter.activity.searchMoreMessagePresenter;
import com.example.a53kf.android53.R;
import com.example.a53kf.android53.adapter.recyclerview.HeaderViewRecyclerAdapter;
import com.example.a53kf.android53.adapter.recyclerview.SearchAdpater;
import com.example.a53kf.android53.adapter.recyclerview.searchInfoAdapter;
import com.example.a53kf.android53.base.BaseActivity;
import com.example.a53kf.android53.bean.chatBean.SearchHistoryEntity;
import com.example.a53kf.android53.bean.fragmentBean.TalkFriendEntity;
import com.example.a53kf.android53.view.activity.searchMoreMessageView;
import com.example.a53kf.android53.widget.EdittextCanClear;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class searchMoreMessage extends BaseActivity<searchMoreMessageView, searchMoreMessagePresenter> implements searchMoreMessageView {
    private ImageView iv_more_back;
    private EdittextCanClear search_more_edit;
    private RecyclerView rv_more_information;
    private TextView kind_search;
    /**
     * Holds the "kind" extra. It selects both the adapter built in initData and the presenter
     * method the watcher calls.
     */
    private String type;
    private RelativeLayout loading_progress;
    private TextView no_text_search;
    private LinearLayout ll_more;
    private searchInfoAdapter historyAdapter;
    /**
     * Both lists are replaced in initData by the list carried in the intent. Only the one matching
     * type is used.
     */
    private ArrayList<SearchHistoryEntity> infolist = new ArrayList<>();//内容列表
    private List<TalkFriendEntity> Messagelist = new ArrayList<>();//内容列表
    private SearchAdpater searchMoreAdpater;
    private LinearLayoutManager linearLayoutManager;
    private HeaderViewRecyclerAdapter mHeaderViewRecyclerAdapter;
    private TextView cancel;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_more_information;
    }

    @Override
    protected searchMoreMessagePresenter createPresenter() {
        return new searchMoreMessagePresenter();
    }

    @Override
    protected void iniViews() {

        search_more_edit = (EdittextCanClear) findViewById(R.id.search_more);
        rv_more_information = (RecyclerView) findViewById(R.id.rv_more_information);
        kind_search = (TextView) findViewById(R.id.kind_search);
        // The watcher is attached here, before initData, so the setText in initData already
        // triggers it.
        search_more_edit.addTextChangedListener(textWatcher);
        loading_progress = (RelativeLayout) findViewById(R.id.loading_progress);
        no_text_search = (TextView) findViewById(R.id.no_text_search);
        ll_more = (LinearLayout) findViewById(R.id.ll_more);
        iv_more_back = (ImageView) findViewById(R.id.iv_more_back);
        cancel=(TextView)findViewById(R.id.cancel);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // type must be assigned before the setText below, because the watcher it fires reads type.
        type = bundle.getString("kind");
        kind_search.setText(type);
        // Setting the text fires onTextChanged, which starts a presenter search with the carried
        // query as soon as the screen opens.
        search_more_edit.setText(bundle.getString("msg"));
        String msg = bundle.getString("target");
        // Only one adapter is created. The chat-record kind gets searchInfoAdapter, and any other
        // kind gets SearchAdpater. Only the callback that matches type has an adapter to fill.
        if (type.equals("聊天记录")) {
            // Reads back the ArrayList that SearchActivity stored under "list". The "target"
            // string is used as the highlight.
            infolist = intent.getParcelableArrayListExtra("list");//得到该list属性的内容（涉及到我的序列化）
            historyAdapter = new searchInfoAdapter(this, infolist, msg);
            linearLayoutManager = new LinearLayoutManager(this);
            rv_more_information.setLayoutManager(linearLayoutManager);
            rv_more_information.setAdapter(historyAdapter);

        } else {
            Messagelist = intent.getParcelableArrayListExtra("list");//得到该list属性的内容（涉及到我的序列化）
            searchMoreAdpater = new SearchAdpater(this, Messagelist, msg);
            linearLayoutManager = new LinearLayoutManager(this);
            rv_more_information.setLayoutManager(linearLayoutManager);
            rv_more_information.setAdapter(searchMoreAdpater);

        }

    }

    @Override
    protected void initLister() {
        iv_more_back.setOnClickListener(view -> finish());
        cancel.setOnClickListener(v -> finish());
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Empty text hides the spinner, the list area and the no-results text. It then still
            // falls through to the presenter call below, passing an empty string.
            if (charSequence.toString().equals("")) {
                loading_progress.setVisibility(View.GONE);
                ll_more.setVisibility(View.GONE);
                no_text_search.setVisibility(View.GONE);
            }
            // The same kind check as initData routes the query to the chat-record search or to the
            // people search.
            if (type.equals("聊天记录")) {
                getPresenter().setSearchMoreMessageList(charSequence.toString());

            } else {
                getPresenter().searchMorePeopleList(charSequence.toString());

            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    @Override
    public void showProgressDialog() {
        loading_progress.setVisibility(View.VISIBLE);


    }

    @Override
    public void hideProgressDialog() {
        loading_progress.setVisibility(View.GONE);


    }

    @Override
    public void showMoreMessage(List<TalkFriendEntity> list, String msg) {
        if (list.size() == 0) {
            ll_more.setVisibility(View.GONE);
            no_text_search.setVisibility(View.VISIBLE);
            String name;
            // Names over six characters are shortened. For example, "abcdefg" becomes "abcdef...",
            // while "abc" stays "abc". The shortened form is also what MatchName colours.
            if (msg.length() > 6) {
                name = msg.substring(0, 6) + "...";
            } else {
                name = msg;
            }

            //当“ ”包裹的字符串大于六个的时候，只截取六个字符，再加上....后面的字符串
            no_text_search.setText(MatchName("没有搜索到“" + name + "”相关访客记录", name));
        } else {
            no_text_search.setVisibility(View.GONE);
            ll_more.setVisibility(View.VISIBLE);
            searchMoreAdpater.setData(list, msg);
        }
    }

    @Override
    public void showMoreTalkMessage(List<SearchHistoryEntity> list, String msg) {
        if (list.size() == 0) {
            ll_more.setVisibility(View.GONE);
            no_text_search.setVisibility(View.VISIBLE);
            String name;
            if (msg.length() > 6) {
                name = msg.substring(0, 6) + "...";
            } else {
                name = msg;
            }

            //当“ ”包裹的字符串大于六个的时候，只截取六个字符，再加上....后面的字符串
            no_text_search.setText(MatchName("没有搜索到“" + name + "”相关聊天记录", name));
        } else {
            no_text_search.setVisibility(View.GONE);
            ll_more.setVisibility(View.VISIBLE);
            historyAdapter.setData(list, msg);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Colours every case-insensitive, literal occurrence of target in msg. Pattern.quote keeps
     * regex symbols in the query from acting as operators.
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
            // Exclusive-exclusive spans keep text inserted at a match's edges from taking the
            // colour.
            builder.setSpan(characterStyle, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
}
