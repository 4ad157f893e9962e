/*
 * Lets the user drill down through three levels of areas by stacking copies of this screen, one
 * per level. Each copy loads its list from the presenter using the level and area_id extras it was
 * started with. A tap on level 1 or 2 opens the next level for a result. A tap on level 3 returns
 * the area2 and area3 ids and titles; level 2 adds area1 on the way back, and level 1 passes the
 * combined result on unchanged. Responses arrive through showCourseDetail and replace the list in
 * place.
 */
package com.telnenix.master.activity.purchase.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.google.gson.Gson
import com.telnenix.master.R
import com.telnenix.master.activity.purchase.adapter.CommAdapter
import com.telnenix.master.activity.purchase.adapter.CommViewHolder
import com.telnenix.master.activity.purchase.beans.ShopAreaBean
import com.telnenix.master.base.BaseMvpActivity
import com.telnenix.master.contract.CourseDetailCallbacks
import com.telnenix.master.presenter.ShopPresenter
import com.telnenix.master.utils.ToastUtils
import com.lzy.okgo.model.HttpParams
import org.json.JSONObject

class ShopAreaActivity : BaseMvpActivity<ShopPresenter>(), CourseDetailCallbacks.Callback<String> {
    var titleView: TextView? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_shop_area
    }

    var backView:ImageView? = null
    var listView:ListView? = null

    var adapter:CommAdapter<ShopAreaBean.DataBean>? = null
    /**
     * The same list instance is handed to the adapter in initView, so it must be changed in place
     * with clear and addAll rather than reassigned, or the adapter would keep showing the old
     * list.
     */
    var dataList:MutableList<ShopAreaBean.DataBean>? = mutableListOf()

    /**
     * Assigned only in createPresenter; requestAreas dereferences it with !!, so createPresenter
     * must have run first.
     */
    var shopPresenter: ShopPresenter? = null
    override fun createPresenter(): ShopPresenter {
        shopPresenter = ShopPresenter()
        return shopPresenter as ShopPresenter
    }

    fun requestAreas(){
        var params:HttpParams = HttpParams()
        // area_id is sent unless the extra is exactly the empty string, while level is always
        // sent.
        if(""!=intent.extras?.getString("area_id")) {
            params.put("area_id", intent.extras?.getString("area_id"))
        }
        params.put("level", intent.extras?.getString("level"))
        shopPresenter!!.loadAreaAddress(params)
    }

    override fun showCourseDetail(output: String?) {
        // Output is a JSON wrapper, and only results named shopAreaAddress are handled. Their
        // value field holds another JSON string, which is parsed into ShopAreaBean.
        if("shopAreaAddress"==JSONObject(output).optString("name")){
            var json:String = JSONObject(output).optString("value")
            var mShopAreaBean:ShopAreaBean? = Gson().fromJson<ShopAreaBean>(json,ShopAreaBean::class.java)
            dataList!!.clear()
            dataList!!.addAll(mShopAreaBean!!.data)
            adapter!!.notifyDataSetChanged()
        }
    }

    override fun onError(errMessage: String) {
        ToastUtils.show(errMessage)
    }

    override fun initView() {
        titleView = findViewById(R.id.title)
        backView = findViewById(R.id.backview)
        backView!!.setOnClickListener {
            finish()
        }
        listView =
            findViewById(R.id.listview)
        adapter = object:CommAdapter<ShopAreaBean.DataBean>(dataList as List<ShopAreaBean.DataBean>,
            mContext, R.layout.layout_register_item){

            override fun convert(
                vHolder: CommViewHolder?,
                dataBean: ShopAreaBean.DataBean?,
                position: Int
            ) {
                vHolder!!.setText(R.id.tv_register_select,dataBean!!.title)
            }
        }
        listView!!.adapter = adapter

        // Level 1 opens level 2, level 2 opens level 3, level 3 returns the picked areas
        listView!!.setOnItemClickListener { parent, view, position, id ->
            if("1"==intent.extras?.getString("level")){
                // Example: tapping an area at level 1 starts level 2 with that area's id as
                // area_id and its title as area_title, so level 2 loads that area's children.
                var intent = Intent(this@ShopAreaActivity,ShopAreaActivity::class.java)
                intent.putExtra("area_id",""+dataList!![position].area_id)
                intent.putExtra("area_title",""+dataList!![position].title)
                intent.putExtra("level","2")
                startActivityForResult(intent,4097)
            }else if("2"==intent.extras?.getString("level")){
                var intent = Intent(this@ShopAreaActivity,ShopAreaActivity::class.java)
                intent.putExtra("area_id",""+dataList!![position].area_id)
                intent.putExtra("area2_title",""+dataList!![position].title)
                intent.putExtra("level","3")
                startActivityForResult(intent,4098)
            }else{
                // At level 3, area2 is this screen's own area_id extra, which is the level-2 pick,
                // while area3 is the tapped row.
                var intent:Intent = Intent()
                intent.putExtra("area2",this@ShopAreaActivity.intent.extras?.getString("area_id"))
                intent.putExtra("area2_title",""+this@ShopAreaActivity.intent.extras?.getString("area2_title"))
                intent.putExtra("area3",""+dataList!![position].area_id)
                intent.putExtra("area3_title",""+dataList!![position].title)
                setResult(Activity.RESULT_OK,intent)
                finish()
            }
        }

        // Runs last so the adapter already exists when showCourseDetail notifies it.
        requestAreas()
    }

    override fun initData() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // With no data, for example when the child was closed with back, this level stays open for
        // another pick.
        if(data==null){
            return
        }

        // Level 1 forwards the result, which is already complete by the time it arrives here.
        if(requestCode==4097){
            setResult(Activity.RESULT_OK,data)
            finish()
        }else if(requestCode==4098){
            // Level 2 adds its own parent, the level-1 pick, as area1, taken from the extras it
            // was started with.
            data.putExtra("area1",intent.extras?.getString("area_id"))
            data.putExtra("area1_title",""+intent.extras?.getString("area_title"))
            setResult(Activity.RESULT_OK,data)
            finish()
        }
    }
}
