/*
 * Lists system notifications page by page inside the refresh and load-more frame of
 * BaseHeaderFragment. A UserPresenter2, wrapped in a CompositePresenter, fetches each page.
 * Results come back to onSuccess, which either replaces the list or appends to it, then finishes
 * the refresh layout. Unlike the comment list, refresh resets the page to 1, and responses are not
 * checked for a code.
 */
package com.telnenix.master.activity.mymessage;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telnenix.master.R;
import com.telnenix.master.adapter2.NotificationProvider;
import com.telnenix.master.base.BasePresenter;
import com.telnenix.master.base.CompositePresenter;
import com.telnenix.master.bean.AnswerDataBean;
import com.telnenix.master.bean.notifityBean;
import com.telnenix.master.contract.ApiCallbacks;
import com.telnenix.master.fragment.BaseHeaderFragment;
import com.telnenix.master.presenter.UserPresenter2;
import com.telnenix.master.utils.recyclerview.adapter.multitype.HeaderFooterAdapter;
import com.telnenix.master.utils.recyclerview.layoutmanager.SpeedyLinearLayoutManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NotifityFragment extends BaseHeaderFragment<UserPresenter2> implements ApiCallbacks.DataCallback<notifityBean>{

	private UserPresenter2 messagePresenter;

	@Override
	protected BasePresenter createPresenter() {
		// messagePresenter is kept for the direct page calls; the composite links it to this
		// fragment as its data callback.
		CompositePresenter mPresenter = new CompositePresenter(this);
		messagePresenter = new UserPresenter2();
		mPresenter.addPresenters(messagePresenter);
		return mPresenter;
	}

	@NonNull
	@Override
	protected RecyclerView.LayoutManager createLayoutManager() {
		return new SpeedyLinearLayoutManager(context);
	}

	@Override
	protected void initExtra() {
	}

	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(AnswerDataBean answerDataBean) {


	}

	@Override
	public void initAdapter(HeaderFooterAdapter multiTypeAdapter) {
		setEnableLoadMore(true);
		setEnableRefresh(true);
		recyclerView.setBackgroundColor(context.getResources().getColor(R.color.backgroupcolor));
		// Tapping the empty-state image starts a refresh, which goes through refreshData.
		emptyDataImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refreshLayout.autoRefresh();
			}
		});
	}

	@Override
	protected void loadMore(int page) {
		messagePresenter.getNotifications(page);
	}

	@Override
	protected void refreshData() {
		// Resetting to 1 makes onSuccess take the first-page branch and clear the old items.
		page = 1;
		messagePresenter.getNotifications(page);
	}

	@Override
	protected void registerItemTypes(Context context, RecyclerView recyclerView, HeaderFooterAdapter multiTypeAdapter) {
		multiTypeAdapter.register(notifityBean.DataBean.class, new NotificationProvider(NotifityFragment.this.context));
	}

	@Override
	public void onSuccess(notifityBean notifityBean) {
		// Every delivered response updates the list; there is no code check here.
		emptyDataImage.setVisibility(View.GONE);
		if (page == 1) {
			adapter.clearItems();
			if (notifityBean.getData().size() > 0) {
				adapter.addItems(notifityBean.getData());
			} else {
				// After clearing, the adapter is told to redraw so the old rows vanish before the
				// empty image is shown.
				adapter.notifyDataSetChanged();
				emptyDataImage.setImageResource(R.drawable.emptydataimg);
				emptyDataImage.setVisibility(View.VISIBLE);
			}
			refreshLayout.finishRefresh();
		} else {
			// A later page with no items marks the end of data, and further load-more is then
			// reported as finished.
			if (notifityBean.getData().size() == 0) {
				refreshLayout.finishLoadMoreWithNoMoreData();
			} else {
				adapter.addItems(notifityBean.getData());
				refreshLayout.finishLoadMore();
			}
		}
	}
}
