/*
 * Lets the user choose and order question banks. The bank list arrives in the intent and is split
 * into a selected section and an all-banks section. Both sections are rows of one outer
 * RecyclerView, and each row holds an inner adapter. A tap in the all-banks row goes through
 * toggleSelect, and a ✕ in the selected row goes through removeSubject; both edit subData in
 * place, keep each bean's is_select flag in step and rebind everything. Leaving the screen by the
 * back view or the back key sends the selected ids, in their shown order, through the presenter.
 */
package com.telnenix.master.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.garlania.com.supporfragment.event.ActivityEventBus
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telnenix.master.R
import com.telnenix.master.activity.circle.adapter.CircleColumnEmptyAdapter
import com.telnenix.master.activity.circle.adapter.CircleColumnMainAdapter
import com.telnenix.master.activity.circle.adapter.CircleMyColumnDraggableAdapter
import com.telnenix.master.activity.circle.adapter.CircleSeleteColumnAdapter
import com.telnenix.master.base.BaseMvpActivity
import com.telnenix.master.bean.SubDataConversionBean
import com.telnenix.master.bean.SubListBean
import com.telnenix.master.contract.DataContract
import com.telnenix.master.presenter.QuestionPresenter
import com.telnenix.master.utils.ToastUtils
import com.lzy.okgo.model.HttpParams
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Also acts as the presenter's listener; both callbacks, showAnalysis and onError, end by
 * finishing the screen.
 */
class SubListActivity : BaseMvpActivity<QuestionPresenter>(), DataContract.AnalysisListener<String> {
    private lateinit var presenter: QuestionPresenter
    private var adapter: SubListAdapter? = null
    private var recyclerView: RecyclerView? = null
    private var backView: TextView? = null
    private var title: TextView? = null
    // index 0: the user's selected question banks, index 1: all question banks
    private val subData: MutableList<SubDataConversionBean<SubListBean.DataBean>> = ArrayList()
    /**
     * Stays null when the extra is missing or is not a List, because the cast uses as?.
     */
    private var dataBeans: List<SubListBean.DataBean>? = ArrayList<SubListBean.DataBean>()
    /**
     * Holds the banks flagged is_select == 1 at start and becomes the list behind the 我的题库
     * section.
     */
    private val selectedBeans = mutableListOf<SubListBean.DataBean>()
    /**
     * Upper limit on selected banks; reaching it greys out unselected banks and blocks further
     * picks.
     */
    private val maxSelect = 100
    private val subjectNames = mutableListOf<String>()
    override fun initData() {
        val intent = intent;
        dataBeans = intent.getSerializableExtra("dataBeans") as? List<SubListBean.DataBean>
        // The range 0..2 is inclusive, so this adds three labels: 科目1, 科目2 and 科目3.
        for (i in 0..2) {
            subjectNames.add("科目${i + 1}")
        }
        if (dataBeans != null && dataBeans!!.size > 0) {
            for (i in dataBeans!!.indices) {
                if (dataBeans!![i].is_select == 1) {
                    selectedBeans.add(dataBeans!![i])
                }
            }
        }
        // Sorted by DataBean's own compareTo, so the first order shown comes from the bean type,
        // not from the intent's order.
        selectedBeans.sort()

        val myQuestions = SubDataConversionBean<SubListBean.DataBean>()
        myQuestions.title = "我的题库"
        myQuestions.dec = "按住拖动可调整顺序"
        myQuestions.setDataList(selectedBeans)
        subData.add(myQuestions)

        val allQuestions = SubDataConversionBean<SubListBean.DataBean>()
        allQuestions.title = "全部题库"
        allQuestions.dec = "点击选择我的题库"
        allQuestions.setDataList(dataBeans)
        subData.add(allQuestions)

        adapter = SubListAdapter(subData)
        // recyclerView is dereferenced with !!, so initView must have run before initData.
        recyclerView!!.adapter = adapter
    }

    override fun showAnalysis(subListBean: String?) {
        // Posts the string "subList" on the activity event bus before closing.
        ActivityEventBus.getDefault(mContext).post("subList")
        finish()
    }

    /**
     * Linear scan that matches on id only, so a different object with the same id counts as
     * present.
     */
    fun containsId(id: Int, data: List<SubListBean.DataBean>): Boolean {
        for (bean in data) {
            if (bean.id == id) {
                return true
            }
        }
        return false
    }

    fun saveSelected() {
        // Reads the inner adapter's current data, so the order sent is whatever order the user
        // dragged the banks into.
        val myColumn = adapter!!.myColumnAdapter.data
        if (myColumn.size > 0) {
            val myCatId = StringBuffer("")
            for (i in myColumn.indices) {
                myCatId.append((myColumn[i] as SubListBean.DataBean).id)
                myCatId.append(",")
            }
            // For ids 3, 7 and 12 the buffer holds "3,7,12,", and dropping the last character
            // sends "3,7,12"; a single id 7 gives "7," of length 2, which becomes "7".
            if (myCatId.toString() != "" && myCatId.toString().length >= 2) {
                val httpParams = HttpParams()
                httpParams.put("subject_id", "" + myCatId.substring(0, myCatId.length - 1))
                presenter.selectSubject(httpParams)
            }
        }
    }

    override fun initView() {
        recyclerView = findViewById<View>(R.id.recyclerView) as RecyclerView
        recyclerView!!.layoutManager = LinearLayoutManager(this)
        backView = findViewById<TextView>(R.id.back_view)
        title = findViewById<TextView>(R.id.title)
        title!!.text = "自定义题库"
        // Runs the same save as the back key, followed by finish().
        backView!!.setOnClickListener {
            saveSelected()
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(onEveStr: String?) {

    }

    override fun onError(errMessage: String) {
        ToastUtils.showToast(errMessage)
        finish()
    }

    override fun onBackPressedSupport() {
        saveSelected()
        super.onBackPressedSupport()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_sub_list
    }

    override fun createPresenter(): QuestionPresenter {
        // Stored in the lateinit field that saveSelected calls, so saveSelected would throw if it
        // ran before this.
        presenter = QuestionPresenter();
        return presenter;
    }

    override fun hideLoading() = Unit
    /**
     * Binds one outer row per subData entry; myColumnAdapter and selectColumnAdapter come from
     * CircleColumnMainAdapter and are set up again on each convert.
     */
    inner class SubListAdapter(list: List<SubDataConversionBean<SubListBean.DataBean>>) :
        CircleColumnMainAdapter<SubDataConversionBean<SubListBean.DataBean>>(list) {
        override fun convert(helper: BaseViewHolder, item: SubDataConversionBean<SubListBean.DataBean>) {
            super.convert(helper, item)
            val subTitle = helper.getView<TextView>(R.id.tv_sub_title)
            val title = helper.getView<TextView>(R.id.tv_title)
            val recyclerViewColumn = helper.getView<RecyclerView>(R.id.rv_tans_item)
            title.text = item.title
            subTitle.text = item.dec
            // Outer position 0 is the selected section, matching subData index 0.
            if (helper.adapterPosition == 0) {
                recyclerViewColumn.visibility = View.VISIBLE
                val emptyAdapter = CircleColumnEmptyAdapter(subjectNames)
                recyclerViewColumn.layoutManager = LinearLayoutManager(this@SubListActivity)
                recyclerViewColumn.adapter = emptyAdapter
                myColumnAdapter.setBindListener(object : CircleMyColumnDraggableAdapter.ItemBinder<SubListBean.DataBean> {
                    override fun bind(helper: BaseViewHolder?, bean: SubListBean.DataBean?) {
                        val ivDeleteColumn = helper!!.getView<ImageView>(R.id.iv_delete_column)
                        val tvContent = helper.getView<TextView>(R.id.tv_content)
                        tvContent.text = bean!!.title

                        // The ✕ shows only while more than one bank is selected, so the last
                        // selected bank can't be removed this way.
                        if (subData[0].dataList.size > 1) {
                            ivDeleteColumn.visibility = View.VISIBLE
                        } else {
                            ivDeleteColumn.visibility = View.GONE
                        }
                        ivDeleteColumn.setOnClickListener {
                            // The inner row's position is used as the index into subData[0]'s
                            // list.
                            removeSubject(helper.adapterPosition)
                        }
                    }
                })
                // The adapter works on 我的题库's own list, so a drag reorders what ✕, a pick and the save read.
                myColumnAdapter.setNewInstance(item.dataList)
            } else {
                recyclerViewColumn.visibility = View.GONE
                // Second section: every bank, each drawn according to its is_select flag.
                selectColumnAdapter.setBindListener(object : CircleSeleteColumnAdapter.ItemBinder<SubListBean.DataBean> {

                    override fun bind(helper: BaseViewHolder?, item: SubListBean.DataBean?) {
                        val tvContent = helper!!.getView<TextView>(R.id.tv_content)
                        tvContent.text = item!!.title

                        if (item.is_select == 1) {
                            // A selected bank is hidden here and appears only in the first
                            // section.
                            tvContent.visibility = View.GONE
                            tvContent.setBackgroundResource(R.drawable.fefbe7_5_f8d930_1)
                            tvContent.setTextColor(Color.parseColor("#ff010101"))
                        } else {
                            tvContent.visibility = View.VISIBLE
                            // At exactly maxSelect (100) selected banks, unselected ones are drawn
                            // grey to show they can't be picked.
                            if (subData[0].dataList.size == maxSelect) {
                                tvContent.setBackgroundResource(R.drawable.shape_column_gray)
                                tvContent.setTextColor(Color.parseColor("#ffBABABA"))
                            } else {
                                tvContent.setBackgroundResource(R.drawable.ffffff_5_999999_1)
                                tvContent.setTextColor(Color.parseColor("#ff010101"))
                            }
                        }

                    }

                })
                selectColumnAdapter.setList(item.dataList)
                selectColumnAdapter.setOnItemClickListener(object : OnItemClickListener {
                    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view_: View, position: Int) {
                        run {
                            // Here helper is the outer row's holder, so its adapterPosition picks
                            // the section, and position picks the tapped bean within it; this
                            // branch refuses to drop the last selected bank.
                            if (subData[0].dataList.size <= 1 && subData[helper.adapterPosition].dataList[position].is_select == 1) {
                                ToastUtils.showToast("至少保留1个栏目")
                                return@onItemClick
                            } else if (subData[0].dataList.size == maxSelect && subData[helper.adapterPosition].dataList[position].is_select == 0) {
                                ToastUtils.showToast("最多选择${maxSelect}个栏目")
                                return@onItemClick
                            }
                            toggleSelect(helper.adapterPosition, position)
                        }
                    }

                })
            }
        }
    }

    fun removeSubject(position: Int) {
        val bean = subData[0].dataList[position]
        val id = bean.id
        subData[0].dataList.removeAt(position)
        // Clears is_select on every bean with the removed id in both sections, so the bank shows
        // again as pickable in the all-banks list.
        for (i in subData.indices) {
            if (subData.get(i).getDataList().size > 0) {
                for (j in subData.get(i).getDataList().indices) {
                    if (subData.get(i).dataList.get(j).id == id) {
                        subData.get(i).dataList.get(j).is_select = 0
                    }
                }
            }
        }
        // Rebinds both outer rows, which reruns the inner bindings and their visibility rules.
        adapter!!.notifyDataSetChanged()
    }

    fun toggleSelect(pIndex: Int, cindex: Int) {
        // The tapped bank is added to or removed from the selected list, then the is_select flag
        // below is flipped.
        if (subData[0].getDataList() != null) {
            if (containsId(subData[pIndex].getDataList().get(cindex).id, subData[0].getDataList())) {
                subData[0].getDataList().remove(subData[pIndex].getDataList().get(cindex))
            } else {
                // The new pick is appended, so it shows last in 我的题库 until the user drags it.
                subData[0].getDataList().add(subData[pIndex].getDataList().get(cindex))
            }
        }

        // Flips the flag on the tapped section's bean; a bank going from 0 to 1 was just added
        // above and is hidden in the all-banks list after the rebind.
        if (subData[pIndex].dataList.get(cindex).is_select == 1) {
            subData[pIndex].dataList.get(cindex).is_select = 0
        } else {
            subData[pIndex].dataList.get(cindex).is_select = 1
        }
        adapter!!.notifyDataSetChanged()
    }
}
