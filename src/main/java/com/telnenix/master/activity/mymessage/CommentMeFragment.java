/*
 * Lists the user's comment messages page by page inside the refresh and load-more frame of
 * BaseHeaderFragment. A CompositePresenter holds two presenters. messagePresenter fetches pages,
 * which arrive in onSuccess. Tapping an item reaches onTargetClick, which stores keyName and sid
 * and asks replyPresenter for the question. showAnalysis then receives the question list and opens
 * SubQuestionMainActivity with the stored values.
 */
package com.telnenix.master.activity.mymessage;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.telnenix.master.App;
import com.telnenix.master.R;
import com.telnenix.master.activity.SubQuestionMainActivity;
import com.telnenix.master.adapter2.CommentMeProvider;
import com.telnenix.master.base.CompositePresenter;
import com.telnenix.master.bean.CommentMessageMeBean;
import com.telnenix.master.bean.QuestionNewListBean;
import com.telnenix.master.contract.ApiCallbacks;
import com.telnenix.master.contract.DataContract;
import com.telnenix.master.fragment.BaseHeaderFragment;
import com.telnenix.master.presenter.QuestionPresenter;
import com.telnenix.master.presenter.UserPresenter2;
import com.telnenix.master.utils.recyclerview.adapter.multitype.HeaderFooterAdapter;
import com.telnenix.master.utils.recyclerview.layoutmanager.SpeedyLinearLayoutManager;
import com.lzy.okgo.model.HttpParams;

import java.util.List;

import org.json.JSONObject;

public class CommentMeFragment extends BaseHeaderFragment<CompositePresenter> implements DataContract.AnalysisListener<String>, ApiCallbacks.DataCallback<CommentMessageMeBean>, CommentMeProvider.CommentMeListener {


	private UserPresenter2 messagePresenter;
	private QuestionPresenter replyPresenter;

	/**
	 * Set in onTargetClick and read in showAnalysis, carrying the tapped item's values across the
	 * asynchronous question request.
	 */
	private String keyName;

	private String sid;

	@NonNull
	@Override
	protected RecyclerView.LayoutManager createLayoutManager() {
		return new SpeedyLinearLayoutManager(context);
	}


	@Override
	protected void initExtra() {

	}

	@Override
	public void initAdapter(HeaderFooterAdapter multiTypeAdapter) {
		setEnableLoadMore(true);
		setEnableRefresh(true);
		 recyclerView.setBackgroundColor(context.getResources().getColor(R.color.backgroupcolor));
		// Tapping the empty-state image starts a refresh, which ends up in refreshData.
		emptyDataImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refreshLayout.autoRefresh();
			}
		});
	}

	@Override
	protected void loadMore(int page) {
		messagePresenter.getCommentMessages(page);
	}

	/**
	 * Requests whatever page the base class currently holds; onSuccess clears the list only when
	 * that value is 1.
	 */
	@Override
	protected void refreshData() {
		messagePresenter.getCommentMessages(page);
	}

	@Override
	protected void registerItemTypes(Context context, RecyclerView recyclerView, HeaderFooterAdapter multiTypeAdapter) {
		 // Passing this fragment as the listener routes item taps to onTargetClick.
		 multiTypeAdapter.register(CommentMessageMeBean.DataBean.class, new CommentMeProvider(CommentMeFragment.this.context, this));
	}

	@Override
	protected CompositePresenter createPresenter() {
		// The composite receives this fragment, which implements both the analysis listener and
		// the data callback that the two presenters report to.
		CompositePresenter mPresenter = new CompositePresenter(this);
		messagePresenter = new UserPresenter2();
		replyPresenter =  new QuestionPresenter();
		mPresenter.addPresenters(replyPresenter);
		mPresenter.addPresenters(messagePresenter);
		return mPresenter;
	}


	/**
	 * Only responses named "questionOneList" are handled. Their "value" string is parsed into a
	 * question list, which is stored in App.questionList for the next screen. The first question
	 * supplies both chapter titles, so an empty list throws inside the try, and no screen opens.
	 */
	@Override
	public void showAnalysis(String analyzeData) {
		try {
			 JSONObject jsonObject = new JSONObject(analyzeData);
			if ("questionOneList".equals(jsonObject.getString("name"))) {
				 String  value = jsonObject.getString("value");
				Gson gson = new Gson();
				 QuestionNewListBean resultBean_lianxi = gson.fromJson(value, QuestionNewListBean.class);

				List<QuestionNewListBean.QuestionBean> questions_mnksshiti = resultBean_lianxi.getData();
				App.questionList = questions_mnksshiti;

				Intent subQuestionIntent = new Intent(CommentMeFragment.this.getActivity(), SubQuestionMainActivity.class);
				subQuestionIntent.putExtra("subName", questions_mnksshiti.get(0).getChapter_parent_title());
				subQuestionIntent.putExtra("childName", questions_mnksshiti.get(0).getChapter_title());
				subQuestionIntent.putExtra("mCurrentItem", 0);
				subQuestionIntent.putExtra("type", "all");
				subQuestionIntent.putExtra("sid",""+sid);
				subQuestionIntent.putExtra("keyName",keyName);
				startActivity(subQuestionIntent);
			}

		} catch (Exception e) {
			 e.printStackTrace();
		}
	}

	@Override
	public void onSuccess(CommentMessageMeBean commentMessageBean) {
		// Only a "200" code updates the list; other codes change nothing here.
		if (commentMessageBean.getCode().equals("200")) {
			emptyDataImage.setVisibility(View.GONE);
			// Page 1 replaces the list or shows the empty image. A later page with no items marks
			// the end of the data, otherwise its items are appended.
			if (page == 1) {
				adapter.clearItems();
				if (commentMessageBean.getData().size() > 0) {
					adapter.addItems(commentMessageBean.getData());
				} else {
					adapter.notifyDataSetChanged();
					emptyDataImage.setImageResource(R.drawable.emptydataimg);
					emptyDataImage.setVisibility(View.VISIBLE);
				}
				refreshLayout.finishRefresh();
			} else {
				if (commentMessageBean.getData().size() == 0) {
					refreshLayout.finishLoadMoreWithNoMoreData();
				} else {
					 adapter.addItems(commentMessageBean.getData());
					refreshLayout.finishLoadMore();
				}
			}
		}

	}


	/**
	 * sqid becomes a parameter key with sqids as its value; for example, sqid "k", sqids "5" and
	 * qid "9" send {k=5, question_id=9}.
	 */
	@Override
	public void onTargetClick(String qid,String sqid,String sqids) {
		this.keyName = sqid;
		this.sid = sqids;
		HttpParams params = new HttpParams();
		params.put(sqid, sqids);
		params.put("question_id", ""+qid);
		replyPresenter.loadQuestionOneList(params);
	}
}
