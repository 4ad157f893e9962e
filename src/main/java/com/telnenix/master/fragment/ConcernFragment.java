/*
 * Lists the users the current user follows, sorted and indexed by letter, with a search box and a
 * side letter bar. Binding the views requests the follow list through the presenter. The reply
 * arrives in showComments, which builds SortBean entries from the "list" and "service" arrays,
 * sorts them and hands them to the adapter. Typing filters contacts into filteredContacts, and the
 * side bar scrolls to a letter's first row. Deleting a row stores it in selectedContact and sends
 * a follow request; the "follow" reply then removes that stored entry from the lists and from the
 * adapter.
 */
package com.telnenix.master.fragment;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.telnenix.master.R;
import com.telnenix.master.activity.UserCommentInfoActivity;
import com.telnenix.master.activity.circle.sortlist.CharacterParser;
import com.telnenix.master.activity.circle.sortlist.PinyinComparator2;
import com.telnenix.master.activity.circle.sortlist.SideBar;
import com.telnenix.master.activity.circle.sortlist.SortBean;
import com.telnenix.master.adapter.ConcernAdapter;
import com.telnenix.master.base.BaseMvpFragment;
import com.telnenix.master.base.CommonViewHolder;
import com.telnenix.master.contract.CommentContract;
import com.telnenix.master.presenter.UserPresenter;
import com.telnenix.master.utils.ClickUtils;
import com.telnenix.master.utils.ToastUtils;
import com.telnenix.master.widget.ClearEditText;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConcernFragment extends BaseMvpFragment<UserPresenter> implements CommentContract.CommentView<String> {
    ClearEditText filterEdit;
    RecyclerView recyclerView;
    TextView dialogText;
    SideBar sideBar;
    /**
     * All entries from the last successful follow-list reply; it is cleared and refilled each time
     * such a reply arrives.
     */
    private List<SortBean> contacts = new ArrayList<>();
    private ConcernAdapter adapter;
    /**
     * 根据拼音来排列RecyclerView里面的数据类
     */
    private PinyinComparator2 pinyinComparator;
    private CharacterParser characterParser;
    //过滤后的联系人
    List<SortBean> filteredContacts = new ArrayList<>();
    private UserPresenter userPresenter;
    /**
     * The contact whose unfollow request was sent last; it is read when the "follow" reply
     * arrives.
     */
    private SortBean selectedContact;
    @Override
    protected void bindViews(CommonViewHolder holder, View rootView) {
        filterEdit = rootView.findViewById(R.id.filter_edit);
        recyclerView = rootView.findViewById(R.id.rv_contact);
        dialogText = rootView.findViewById(R.id.dialog);
        sideBar = rootView.findViewById(R.id.sidrbar);
        sideBar.setTextView(dialogText);

        // Rows are laid out vertically, and the adapter starts empty until showComments or
        // filterContacts gives it a list.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ConcernAdapter(R.layout.layout_sort_item, new ArrayList<SortBean>());
        recyclerView.setAdapter(adapter);
        /**
         * recycleView点击事件
         */
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                switch (view.getId()) {
                    case R.id.ll_content:
                        // Rows built from the "service" array carry the "↑" letter and open the
                        // service screen by their uuid. Every other row opens the user's comment
                        // page by user id.
                        if(((SortBean) adapter.getItem(position)).getSortLetters().equals("↑")){
                            ClickUtils.openService(getActivity(),((SortBean) adapter.getItem(position)).getUserUuid());
                        }else {
                            Intent intent = new Intent(context, UserCommentInfoActivity.class);
                            intent.putExtra("user_id",((SortBean) adapter.getItem(position)).getUserId());
                            intent.putExtra("jiav","0");
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent);
                        }
                        break;
                    case R.id.tv_delete:
                        // Positions follow the list the adapter shows: the filtered one during a
                        // search with matches, otherwise contacts.
                        if (filteredContacts.size() > 0) {
                            unfollowContact(filteredContacts.get(position));
                        } else {
                            unfollowContact(contacts.get(position));
                        }
                        break;
                }
            }
        });
        // The parser and the comparator are set up before the follow list is requested, because
        // showComments needs both to spell and sort the entries.
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator2();
        userPresenter.loadFollowUserList(new HttpParams());
        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // getPositionForSection gives -1 when no row has that letter, and then nothing
                // scrolls. Any exception, for example from an empty letter string, is ignored.
                try {
                    int position = adapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        recyclerView.scrollToPosition(position);
                    }
                } catch (Exception e) {
                }

            }
        });
        /**
         * 根据输入框输入字符的变化来过滤数据
         */
        filterEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering runs on every change, so clearing the box brings back the full sorted
                // list.
                filterContacts(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 根据输入字符过滤处理数据
     */
    private void filterContacts(String filterStr) {
        if (TextUtils.isEmpty(filterStr)) {
            //filterStr为空，重新显示
            filteredContacts.clear();
            // Both branches sort with the same comparator, so rows keep the same order with or
            // without a filter.
            Collections.sort(contacts, this.pinyinComparator);
            adapter.setList(contacts);

        } else {
            //有过滤字符串
            filteredContacts.clear();
            // A contact matches when its name contains the text anywhere or its spelling starts
            // with it. For example, the text "li" matches a contact whose spelling is "liming",
            // while "ming" matches only if it appears in the name itself.
            for (SortBean contact : contacts) {
                String name = contact.getName();
                if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSpelling(name).startsWith(filterStr.toString())) {
                    filteredContacts.add(contact);
                }
            }
            Collections.sort(filteredContacts, pinyinComparator);
            adapter.setList(filteredContacts);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_concern;
    }

    @Override
    protected UserPresenter createPresenter() {
        // The presenter is also kept in a field so the listeners and unfollowContact can call it
        // directly.
        userPresenter = new UserPresenter();
        return userPresenter;
    }

    @Override
    public void showComments(String result) {
        try {
            // The reply is an envelope: "name" tells which request it answers, and "value" holds
            // the server JSON as a string, which is parsed a second time here.
            if (new JSONObject(result).optString("name").equals("followuserList")) {
                JSONObject jsonObject = new JSONObject(new JSONObject(result).optString("value"));
                // Only code "200" rebuilds the list; any other code leaves the current contacts in
                // place.
                if (jsonObject.optString("code").equals("200")) {
                    contacts.clear();
                    JSONArray jsonArray = jsonObject.optJSONObject("data").optJSONArray("list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                        SortBean sortBean = new SortBean();
                        sortBean.setAvatar(jsonObject1.optString("avatar"));
                        sortBean.setUserId(jsonObject1.optString("user_id"));
                        sortBean.setName(jsonObject1.optString("nickname"));
                        String pinyin = characterParser.getSpelling(jsonObject1.optString("nickname"));
                        // The index letter is the first character of the nickname's spelling,
                        // uppercased. Anything outside A–Z, such as a digit, goes under "#", as
                        // does an empty spelling.
                        String sortString = TextUtils.isEmpty(pinyin) ? "#" : pinyin.substring(0, 1).toUpperCase();
                        if (sortString.matches("[A-Z]")) {
                            sortBean.setSortLetters(sortString.toUpperCase());
                        } else {
                            sortBean.setSortLetters("#");
                        }
                        contacts.add(sortBean);
                    }
                    JSONArray jsonArray2 = jsonObject.optJSONObject("data").optJSONArray("service");
                    // Service entries get the "↑" letter instead of one taken from their name; the
                    // click handler uses that letter to tell them apart.
                    for (int i = jsonArray2.length()-1; i >=0 ; i--) {
                        JSONObject jsonObject1 = jsonArray2.optJSONObject(i);
                        SortBean sortBean = new SortBean();
                        sortBean.setAvatar(jsonObject1.optString("avatar"));
                        sortBean.setUserId(jsonObject1.optString("user_id"));
                        sortBean.setName(jsonObject1.optString("nickname"));
                        sortBean.setUserUuid(jsonObject1.optString("user_uuid"));
                        sortBean.setSortLetters("↑");
                        contacts.add(sortBean);
                    }

                    Collections.sort(contacts, pinyinComparator);
                    // An empty result also installs the empty-state layout before the empty list
                    // is set.
                    if (contacts.size() <= 0) {
                        adapter.setEmptyView(R.layout.layout_empty_view);
                        adapter.setList(contacts);
                    } else {
                        adapter.setList(contacts);
                    }

                }

            }else if(new JSONObject(result).optString("name").equals("follow")){
                //取消关注成功
                if(selectedContact == null){
                    return;
                }
                // Removal is by object. filteredContacts holds the same SortBean instances as
                // contacts, so one object clears both lists; the adapter keeps its own copy of the
                // list it shows, so the row is removed from it too.
                if(filteredContacts.size() > 0){
                    //在搜索
                    filteredContacts.remove(selectedContact);
                    contacts.remove(selectedContact);
                    adapter.remove(selectedContact);
                }else{
                    contacts.remove(selectedContact);
                    adapter.remove(selectedContact);
                }
            }
        } catch (Exception e) {
            // Parse errors are only logged, so a malformed reply shows nothing to the user.
            e.printStackTrace();
        }
    }


    @Override
    public void onError(String error) {
        // Errors from either request only show a toast; selectedContact keeps its value until the
        // next delete.
        ToastUtils.show(error);
    }

    /**
     * 取消关注
     *
     */
    private void unfollowContact(SortBean bean) {
        // Only one pending unfollow is tracked: a second delete before the reply replaces the
        // stored contact.
        this.selectedContact = bean;
        HttpParams params = new HttpParams();
        // The contact's user id goes to the server as "to_user_id", and showComments treats the
        // "follow" reply as removal of this stored contact.
        params.put("to_user_id", bean.getUserId());
        userPresenter.follow(params);
    }

}
