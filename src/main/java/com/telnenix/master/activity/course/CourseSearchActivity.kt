/*
 * Runs a course search screen. The back button finishes the activity. The keyboard's search action
 * and the submit button both read the search field, put its text in a Bundle under "keyword" and
 * swap a CourseSearchListFragment built from that Bundle into the frame layout. Only the keyboard
 * path hides the soft keyboard and skips empty text. onCreate makes the soft keyboard show for the
 * window.
 */
package com.telnenix.master.activity.course

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import com.telnenix.master.R
import com.telnenix.master.base.BaseActivity
import com.telnenix.master.fragment.CourseSearchListFragment
import android.widget.EditText

class CourseSearchActivity : BaseActivity(), View.OnClickListener {


    override fun initView() {
        findViewById<View>(R.id.courseSearchImgBack)!!.setOnClickListener(this)
        findViewById<View>(R.id.courseSearchTvSubmit)!!.setOnClickListener(this)
        findViewById<EditText>(R.id.courseSearchEditSearch)!!.setOnEditorActionListener(object : TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                // Only the search action is consumed; returning false lets other editor actions
                // get their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    val manager = v.context
                        .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    if (manager.isActive) {
                        manager.hideSoftInputFromWindow(v.applicationWindowToken, 0)
                    }
                    // Empty text starts no search but still returns true, so the action counts as
                    // handled and the keyboard stays hidden.
                    if (findViewById<EditText>(R.id.courseSearchEditSearch)!!.text.toString().length > 0){
                        val transaction = supportFragmentManager.beginTransaction()
                        val bundle = Bundle()
                        bundle.putString("keyword", findViewById<EditText>(R.id.courseSearchEditSearch)!!.getText().toString());
                        // replace removes any earlier result fragment in the container, so only
                        // the latest search's list is shown.
                        transaction.replace(R.id.courseSearchFrameLayout,
                            CourseSearchListFragment.newInstance(bundle)
                        )

                        // Allowing state loss lets the commit run after state is saved, but this
                        // change can be lost if the activity is later restored.
                        transaction.commitAllowingStateLoss()//加载Fragment
                    }
                    return true
                }
                return false
            }
        })

    }

    override fun getLayoutId(): Int = R.layout.activity_course_search
    override fun initData() {
    }

    override fun onClick(v: View) {

        when (v.id) {
            R.id.courseSearchImgBack -> finish()
            // Unlike the search key, this path sends the text even when it is empty.
            R.id.courseSearchTvSubmit ->{
                val transaction = supportFragmentManager.beginTransaction()
                val bundle = Bundle()
                bundle.putString("keyword", findViewById<EditText>(R.id.courseSearchEditSearch)!!.getText().toString())
                transaction.replace(R.id.courseSearchFrameLayout,
                    CourseSearchListFragment.newInstance(bundle))

                transaction.commitAllowingStateLoss()//加载Fragment
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Clearing this flag lets the window use the soft keyboard, which the next line then asks
        // to show.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM) // 清除 FLAG
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE) // 打开键盘
    }
}
