/*
 * Shows paged course search results for one keyword and lets the user share a course. Refresh and
 * load-more both go through loadSearchResults, which sends the base class's current page and
 * pageSize to the presenter. The presenter's reply comes back through onCommentPublished, which
 * rebuilds or extends the adapter and decides whether load-more stays enabled. onShareClick stores
 * the activity id and row position. A later "coursesharesuccess" reply marks that stored row, and
 * loadData reports the stored id.
 */
package com.telnenix.master.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.telnenix.master.R
import com.telnenix.master.bean.LiveListBean
import com.telnenix.master.contract.CommentContract
import com.telnenix.master.presenter.CourseDetailPresenter
import com.telnenix.master.binder.CourseItemBinder
import com.telnenix.master.utils.AppConstants
import com.telnenix.master.utils.ClickUtils
import com.telnenix.master.utils.CourseNavigator
import com.telnenix.master.utils.PageEdgeHelper
import com.telnenix.master.utils.SpUtils
import com.telnenix.master.utils.recyclerview.adapter.multitype.HeaderFooterAdapter
import com.telnenix.master.utils.recyclerview.layoutmanager.SpeedyLinearLayoutManager
import com.lzy.okgo.model.HttpParams

/**
 * Search results for one keyword. Responses arrive as JSON strings in onCommentPublished and are
 * dispatched on their "name" field.
 */
class CourseSearchListFragment : BaseHeaderFragment<CourseDetailPresenter>(), CommentContract.Callback<String> , CourseItemBinder.ShareListener , PageEdgeHelper.ClickCallback {

    /**
     * The same instance that createPresenter returns; loadData and loadSearchResults dereference
     * it with !!, so they must not run before createPresenter.
     */
    private var detailPresenter: CourseDetailPresenter? = null

    /**
     * Read from the "id" argument and only written to the log.
     */
    private var courseId: String? = null

    /**
     * Set by onShareClick and sent by loadData; it holds only the most recent share.
     */
    private var shareActivityId: String? = null

    /**
     * Row that a "coursesharesuccess" reply updates; a second share click before that reply moves
     * it to the newer row.
     */
    private var sharePosition: Int = 0
    /**
     * Filled from the "keyword" argument in initAdapter; when null or empty, loadSearchResults
     * shows the empty image instead of sending a request.
     */
    private var keyword: String? = ""
    /**
     * Sent as page_size and also used as the load-more threshold: a reply with fewer than 10 items
     * turns load-more off.
     */
    private val pageSize = 10

    companion object {
        /**
         * The bundle must be non-null with a "keyword" string, because initAdapter calls
         * requireArguments() and keyword!!.
         */
        fun newInstance(bundle: Bundle?): com.telnenix.master.fragment.CourseSearchListFragment {
            val fragment = com.telnenix.master.fragment.CourseSearchListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initExtra() {
    }


    val searchTag :String = "搜索"
    @SuppressLint("NotifyDataSetChanged")
    override fun onCommentPublished(data: String?) {
        try {
            // Example: page 1 with 0 items clears the list, shows the empty image and disables
            // load-more. Page 2 with 4 items appends them and disables load-more, since 4 < 10.
            // Any parse or cast failure lands in the catch below.
            if (JSON.parseObject(data).getString("name") == "courseName") {

                emptyDataImage.visibility = View.GONE
                refreshLayout.finishRefresh(true)
                // Load-more is reported finished only on pages after the first.
                refreshLayout.finishLoadMore(page > 1)

                val bean = JSON.parseObject(
                    JSON.parseObject(data).getString("value"),
                    LiveListBean::class.java
                )

                // Page 1 replaces the list; later pages append to it.
                if (page == 1) {
                    adapter.clearItems()
                }

                if (bean.data.size > 0) {
                    adapter.addItems(bean.data)
                } else {
                    // An empty later page leaves the existing rows and shows no empty image.
                    if (page == 1) {
                        adapter.notifyDataSetChanged()

                        emptyDataImage.setImageResource(R.drawable.emptydataimg)
                        emptyDataImage.visibility = View.VISIBLE
                    }
                }
                recyclerView.scheduleLayoutAnimation()
                refreshLayout.setEnableLoadMore(bean.data.size >= pageSize)
            } else if (JSON.parseObject(data).getString("name") == "coursepression") {
                // The reply's value string becomes the dialog text, with this fragment passed as
                // the dialog's callback.
                val student_num = JSON.parseObject(data).getString("value")
               ClickUtils.showPermissionDialog(activity,student_num,this,"")
            }else if (JSON.parseObject(data).getString("name") == "coursesharesuccess") {
                // The cast assumes the stored row is a LiveListBean.DataBean. The name is passed
                // as a payload so that only that row is rebound.
                val any = adapter.getItems()[sharePosition]
                (any as LiveListBean.DataBean).pass = 1
                adapter.notifyItemChanged(sharePosition , "coursesharesuccess")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    override fun initAdapter(adapter: HeaderFooterAdapter?) {

        // requireArguments() throws if the fragment was created without a bundle.
        courseId=requireArguments().getString("id")
        keyword=requireArguments().getString("keyword")
        Log.d(searchTag, "initData: --$courseId ---$keyword")


        setEnableLoadMore(true)
        recyclerView.setBackgroundColor(mContext.resources.getColor(R.color.bg_color, null))
        startLayoutAnimation(false)
        refreshLayout.setBackgroundColor(resources.getColor(R.color.bg_color, null))
        // Turns off item change animations, including for the payload update of a shared row.
        recyclerView.itemAnimator = null
        // Tapping the empty image starts a new refresh.
        emptyDataImage.setOnClickListener {
            refreshLayout.autoRefresh()
        }
        setEnableRefresh(true)
        // Auto-refresh runs only for a non-empty keyword; a missing keyword argument throws here.
        setAutoRefresh(keyword!!.isNotEmpty())
    }

    override fun onShareClick(activity_id: String?, position: Int,type:Int) {
        shareActivityId = activity_id
        sharePosition = position
        CourseNavigator.share(activity, activity_id, type)
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return SpeedyLinearLayoutManager(context)
    }

    /**
     * The type argument is ignored; the request carries whatever onShareClick stored last.
     */
    override fun loadData(type: String?) {
        val params = HttpParams()
        params.put("activity_id", "$shareActivityId")
        detailPresenter!!.reportShare(params)
    }

    override fun createPresenter(): CourseDetailPresenter? {
        detailPresenter = CourseDetailPresenter()
        return detailPresenter
    }

    /**
     * pageIndex is ignored; the request reads the base class's page field instead.
     */
    override fun loadMore(pageIndex: Int) {
            loadSearchResults()
    }

    override fun refreshData() {
            loadSearchResults()
    }

    override fun registerItemTypes(context: Context?, recyclerView: RecyclerView?, adapter: HeaderFooterAdapter?) {
        val ItemBinder = CourseItemBinder(adapter, mContext, this)
        // The binder gets the keyword value as it is when registerItemTypes runs.
        ItemBinder.setKeyword(keyword)
        adapter!!.register(LiveListBean.DataBean::class.java, ItemBinder)

    }

    @SuppressLint("NotifyDataSetChanged")
    fun loadSearchResults() {
        if(!keyword.isNullOrEmpty()) {
            val params = HttpParams()
            // The theme id comes from the "cCourseId" preference, defaulting to an empty string.
            params.put("theme_id", "${SpUtils.get(activity, "cCourseId", "")}")
            params.put("type", "0")
            params.put("page", page)
            params.put("page_size", pageSize)
            params.put("keyword", keyword)

            // A uid of "-1" is added only when no user id is stored; otherwise no uid is added
            // here.
            if (TextUtils.equals(
                    SpUtils.get(mContext, AppConstants.USER_ID, "") as String,
                    ""
                )
            ) {
                params.put("uid", "-1")
            }
            detailPresenter!!.getCourseList(params)
        }else{
            // With no keyword, the list is emptied at once and the empty image is shown.
            adapter.clearItems()
            adapter.notifyDataSetChanged()
            emptyDataImage.setImageResource(R.drawable.emptydataimg)
            emptyDataImage.visibility = View.VISIBLE
        }

    }
}
