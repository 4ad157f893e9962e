/*
 * Builds a row of entry buttons for a question bank, one for each element of the banner's data
 * list. Icons and destination types are defined only for the first five positions. After the login
 * check passes, a tap opens the question screen with a type chosen by the button's position. Under
 * sid 2 or 3, the second button opens the English collection screen instead. The banner's sid and
 * is_year are forwarded to whichever screen opens.
 */
package com.telnenix.master.adapter2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telnenix.master.R;
import com.telnenix.master.activity.WNCQuestionActivity;
import com.telnenix.master.activity.english.activity.EnglishCollectActivity;
import com.telnenix.master.bean.QuestionBannerBean;
import com.telnenix.master.utils.ClickUtils;
import com.telnenix.master.utils.recyclerview.adapter.base.RecyclerViewHolder;
import com.telnenix.master.utils.recyclerview.adapter.multitype.ItemViewBinder;

public class QuestionBannerProvider extends ItemViewBinder<QuestionBannerBean> {
    /**
     * Holds the same context passed to the base class. The click handler casts it to Activity, so
     * it must be one.
     */
    private Context context;
    public QuestionBannerProvider(@NonNull Context context) {
        super(context, R.layout.layout_questionbanner_provider);
        this.context= context;
    }
    @Override
    public void updateItem(RecyclerViewHolder viewHolder, QuestionBannerBean item, int position) {

    }
    @Override
    public void bindItem(RecyclerViewHolder viewHolder, final QuestionBannerBean bean, final int position) {
    LinearLayout bannerview = viewHolder.findView(R.id.bannerview);
        // A null bean or an empty data list leaves the row as it is.
        if(bean ==null || bean.getmDataBean().size() <=0){
            return;
        }
        // Clearing first means each bind rebuilds the buttons from scratch rather than appending
        // to a recycled row.
        bannerview.removeAllViews();
    for(int i=0;i<bean.getmDataBean().size();i++){
        View view= LayoutInflater.from(context).inflate(R.layout.layout_questionbanner_provider_item,null);
        TextView textviewitem = view.findViewById(R.id.banneritem);
        textviewitem.setText(bean.getmDataBean().get(i).getBannerName());
        Drawable drawable = null;
        // The icon is picked by position, not by the item's content. Indices 0 through 4 map to
        // the wrongq, collectionq, commentq, praiseq and noteq drawables, and index 5 and beyond
        // get no icon.
        switch (i){
            case 0:
                drawable = context.getResources().getDrawable(R.drawable.wrongq);
                break;
            case 1:
                drawable = context.getResources().getDrawable(R.drawable.collectionq);
                break;
            case 2:
                drawable = context.getResources().getDrawable(R.drawable.commentq);
                break;
            case 3:
                drawable = context.getResources().getDrawable(R.drawable.praiseq);
                break;
            case 4:
                drawable = context.getResources().getDrawable(R.drawable.noteq);
                break;
        }
        if(drawable !=null){
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicWidth());
            // The top slot puts the icon above the text. setBounds is needed beforehand, because
            // setCompoundDrawables draws with the bounds as set.
            textviewitem.setCompoundDrawables(null, drawable, null, null);
        }
        // Copies the loop index into a final local so the click listener can capture it.
        final int index = i;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When checkLogin returns false, the tap does nothing further.
                if (ClickUtils.checkLogin((Activity) context)) {
                    Intent intent = new Intent();
                    intent.setClass(context, WNCQuestionActivity.class);
                    // sid 2 and 3 open their collection in the English collection page
                    if ("2".equals(bean.getSid()) || "3".equals(bean.getSid())) {
                        // Under sid 2 or 3, index 1 switches the target to EnglishCollectActivity.
                        // The other indices still open WNCQuestionActivity with the same types as
                        // the else branch.
                        switch (index) {
                            case 0:
                                intent.putExtra("type", "error");
                                break;
                            case 1:
                                intent.setClass(context, EnglishCollectActivity.class);
                                intent.putExtra("type", "collection");
                                intent.putExtra("sid", bean.getSid());
                                intent.putExtra("is_year", bean.getIs_year());
                                break;
                            case 2:
                                intent.putExtra("type", "comment");
                                break;
                            case 3:
                                intent.putExtra("type", "praise");
                                break;
                            case 4:
                                intent.putExtra("type", "note");
                                break;
                        }
                    } else {
                        // Indices 0 through 4 map to the types error, collection, comment, praise
                        // and note. A higher index adds no type extra.
                        switch (index) {
                            case 0:
                                intent.putExtra("type", "error");
                                break;
                            case 1:
                                intent.putExtra("type", "collection");
                                break;
                            case 2:
                                intent.putExtra("type", "comment");
                                break;
                            case 3:
                                intent.putExtra("type", "praise");
                                break;
                            case 4:
                                intent.putExtra("type", "note");
                                break;
                        }
                    }
                    // These string puts replace any sid and is_year values set in the switch, so
                    // every destination receives both as strings. A null sid arrives as "null".
                    intent.putExtra("sid", bean.getSid() + "");
                    intent.putExtra("is_year", bean.getIs_year() + "");
                    context.startActivity(intent);
                }
            }
        });
        // Zero width with weight 1 gives each button an equal share of the row width when the
        // layout is horizontal.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        view.setLayoutParams(layoutParams);
        bannerview.addView(view);
    }
    }
}
