/*
 * Renders a goods detail page as a list whose rows share one layout, and each row shows one of
 * three sections chosen by its item type. Type 0 is the info block with an auto-scrolling banner,
 * prices, sales, labels and a specification prompt. Type 1 is the detail web page, and type 2 is a
 * preview of the comments with a link to the full list. The goods id from the constructor is used
 * only to open the full comment list. Clicks on the specification prompt are passed to a listener
 * the host sets through setListener.
 */
package com.telnenix.master.adapter;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.dalvavex.infiniteindicator.IndicatorConfiguration;
import cn.dalvavex.infiniteindicator.InfiniteIndicator;
import cn.dalvavex.infiniteindicator.OnPageClickListener;
import cn.dalvavex.infiniteindicator.Page;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telnenix.master.R;
import com.telnenix.master.activity.LookMoreGoodsCommentAct;
import com.telnenix.master.activity.ViewPagerActivity;
import com.telnenix.master.activity.purchase.activity.VideoRePlayActivity;
import com.telnenix.master.activity.purchase.beans.CommentPublishBean;
import com.telnenix.master.activity.purchase.beans.GoodsCominBean;
import com.telnenix.master.utils.BannerImageLoader;
import com.telnenix.master.utils.tag.TagAdapter;
import com.telnenix.master.utils.tag.TagFlowLayout;
import com.telnenix.master.widget.FlowLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GoodsInfoAdp extends BaseQuickAdapter<GoodsCominBean, BaseViewHolder> {
    /**
     * Set from outside through setListener. It may still be null when rows bind, which is why
     * clicks go through the null check in notifyListenerClick.
     */
    private ViewClickListener listener;
    private String goodsId;

    public GoodsInfoAdp(String goodsId) {
        super(R.layout.item_goods_info_layout);
        this.goodsId = goodsId;
    }

    /**
     * A click made before any listener is set is dropped silently.
     */
    private void notifyListenerClick(View view) {
        if (listener != null)
            listener.onClick(view);
    }

    /**
     * Opens the full comment list of the goods this adapter was built for. It runs only from the
     * look-more row.
     */
    private void openMoreComments(View view) {
        getContext().startActivity(LookMoreGoodsCommentAct.newIntent(getContext(), goodsId));
    }

    @Override
    protected void convert(@NonNull final BaseViewHolder helper, final GoodsCominBean item) {
        View ly_info = helper.getView(R.id.ly_info);
        View ly_detail = helper.getView(R.id.ly_detail);
        View ly_comment = helper.getView(R.id.ly_comment);
        // Each branch shows its own section and hides the other two, because one layout holds all
        // three and a recycled row may have shown a different section.
        if (item.getItemType() == 0) {
            ly_info.setVisibility(View.VISIBLE);
            ly_detail.setVisibility(View.GONE);
            ly_comment.setVisibility(View.GONE);
            InfiniteIndicator infinite_anim_circle = helper.getView(R.id.infinite_anim_circle);
            View view_pop_bg = helper.getView(R.id.view_pop_bg);
            View view5 = helper.getView(R.id.view5);
            LinearLayout linear_pinglun = helper.getView(R.id.linear_pinglun);
            LinearLayout list_linear = helper.getView(R.id.list_linear);
            TextView cat_all_tv = helper.getView(R.id.cat_all_tv);
            RelativeLayout rl_dingwei = helper.getView(R.id.rl_dingwei);
            TextView all_say_tv = helper.getView(R.id.all_say_tv);
            TextView tv_all_haoping = helper.getView(R.id.tv_all_haoping);
            TextView tv_zhekoujia = helper.getView(R.id.tv_zhekoujia);
            TextView tv_youfei = helper.getView(R.id.tv_youfei);
            TextView tv_title = helper.getView(R.id.tv_title);
            TextView tv_content = helper.getView(R.id.tv_content);
            TextView tv_money = helper.getView(R.id.tv_money);
            TextView tv_money1 = helper.getView(R.id.tv_money1);
            TextView no_content = helper.getView(R.id.no_content);
            LinearLayout line_content = helper.getView(R.id.line_content);
            TagFlowLayout test = helper.getView(R.id.test);
            View view3 = helper.getView(R.id.view3);


            //设置字体颜色
            tv_content.setTextColor(getContext().getResources().getColor(R.color.color_red));
            tv_money.setTextColor(getContext().getResources().getColor(R.color.color_red));
            tv_all_haoping.setTextColor(getContext().getResources().getColor(R.color.color_red));
            tv_money1.setTextColor(getContext().getResources().getColor(R.color.color_red));


            // imageList feeds the banner pages and imageList1 keeps the plain URLs for the
            // full-screen viewer. Both get one entry per goods image, in the same order, so a
            // banner position is also an index into imageList1.
            ArrayList<Page> imageList = new ArrayList<>();
            List<String> imageList1 = new ArrayList<>();
            infinite_anim_circle.init(new IndicatorConfiguration.Builder()
                    .imageLoader(new BannerImageLoader())
                    .isAutoScroll(true)
                    .onPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {

                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    })
                    .onPageClickListener(new OnPageClickListener() {
                        @Override
                        public void onPageClick(int position, Page imageInfo) {
                            // Only the page whose image matches the video cover is typed video. It
                            // plays the goods video URL instead of opening the image viewer.
                            if (imageInfo.type.equals("video")) {
                                Intent intent = new Intent(getContext(), VideoRePlayActivity.class);
                                intent.putExtra("video_url", item.getData().getGoods_video().getVideo() + "");
                                getContext().startActivity(intent);
                            } else {
                                Intent intent = new Intent(getContext(), ViewPagerActivity.class);
                                intent.putExtra("position", position);
                                // imageList1 is read at click time, after the loop below has
                                // filled it, so the viewer gets every goods image, the video cover
                                // included.
                                intent.putExtra("list", (Serializable) imageList1);
                                getContext().startActivity(intent);
                            }
                        }
                    })
                    .direction(0)
                    .position(IndicatorConfiguration.IndicatorPosition.Center_Bottom)
                    .build());

            tv_title.setText(item.getData().getGoods_name());
            tv_content.setText(item.getData().getDescription());
            // A non-empty current price means a discount: it becomes the main price and the
            // original price is struck through beside it. For example, a now price of 59 over an
            // original of 99 shows 59 and a struck-out 99. With no current price the price range
            // is shown instead and the original price is hidden.
            if (item.getData().getNow_price() != null
                    && !"".equals(item.getData().getNow_price())) {
                tv_zhekoujia.setVisibility(View.VISIBLE);
                tv_money1.setText(item.getData().getNow_price());
                tv_zhekoujia.setText(item.getData().getOriginal_price());
                tv_zhekoujia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
            } else {
                tv_money1.setText(item.getData().getPrice_range());
                tv_zhekoujia.setVisibility(View.GONE);
            }
            tv_youfei.setText(item.getData().getSales_volume());
            item.getData().getGoods_type();
            // The specification prompt and its divider appear only when the goods has child
            // entries. The list must not be null here, since size() is called on it directly.
            if (item.getData().getChildren().size() > 0) {
                no_content.setVisibility(View.VISIBLE);
                no_content.setText("选择    商品分类");
                view5.setVisibility(View.VISIBLE);
            } else {
                no_content.setVisibility(View.GONE);
                view5.setVisibility(View.GONE);
            }
            // The prompt's click goes to the host listener, which receives the tapped view itself.
            no_content.setOnClickListener(v -> notifyListenerClick(v));
            // The divider above the tags follows the label list, shown only when it holds at least
            // one label.
            if (item.getData().getLabel() != null && item.getData().getLabel().size() > 0) {
                view3.setVisibility(View.VISIBLE);
            } else {
                view3.setVisibility(View.GONE);
            }
            // Each label becomes its own TextView from tag_txt. It is inflated against the flow
            // layout without attaching, so the tag adapter adds it itself.
            test.setAdapter(new TagAdapter<String>(item.getData().getLabel()) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView tv = (TextView) LayoutInflater.from(getContext())
                            .inflate(R.layout.tag_txt, test, false);
                    tv.setText(s);
                    return tv;
                }
            });
            if (item.getData().getGoods_img() != null) {
                for (int i = 0; i < item.getData().getGoods_img().size(); i++) {
                    try {
                        // A page counts as the video cover when its URL equals the video's image.
                        // TextUtils.equals treats two nulls as equal and one null as unequal. A
                        // failure while building a page is only logged, but the URL is still added
                        // to imageList1.
                        if (item.getData().getGoods_video() != null
                                && TextUtils.equals(item.getData().getGoods_video().getImg(), item.getData().getGoods_img().get(i))) {
                            imageList.add(new Page("video", item.getData().getGoods_img().get(i)));
                        } else {
                            imageList.add(new Page("img", item.getData().getGoods_img().get(i)));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    imageList1.add(item.getData().getGoods_img().get(i));
                }
            }

            // The banner receives its pages only after they are all built, which is also when it
            // first has anything to scroll.
            infinite_anim_circle.notifyDataChange(imageList);
        } else if (item.getItemType() == 1) {
            ly_info.setVisibility(View.GONE);
            ly_detail.setVisibility(View.VISIBLE);
            ly_comment.setVisibility(View.GONE);
            WebView mWebView = helper.getView(R.id.web);
            View yejian = helper.getView(R.id.yejian);
            WebSettings webSettings = mWebView.getSettings();
            // Removes a JavaScript interface name that older WebView versions exposed by default,
            // before JavaScript is enabled for the page.
            mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
            webSettings.setJavaScriptEnabled(true);//设置使用够执行JS脚本

            // File access is off, so the page cannot load local files through file URLs.
            webSettings.setAllowFileAccess(false);
            // 设置出现缩放工具
            webSettings.setSupportZoom(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDisplayZoomControls(false);
            //扩大比例的缩放
            webSettings.setUseWideViewPort(true);
//自适应屏幕
            webSettings.setLoadWithOverviewMode(true);
            //图片加载
            webSettings.setBlockNetworkImage(false);

            // Mixed content mode exists from Lollipop on; in compatibility mode the WebView
            // decides per resource type whether HTTP content may load inside an HTTPS page.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            mWebView.loadUrl(item.getData().getGoods_detail_web());
            mWebView.setWebViewClient(new WebViewClient() {
                // Every link is loaded in this same WebView, and returning true stops the system
                // from handing it to an outside browser.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
            });
        } else if (item.getItemType() == 2) {
            ly_info.setVisibility(View.GONE);
            ly_detail.setVisibility(View.GONE);
            ly_comment.setVisibility(View.VISIBLE);
            TextView tv_title_num = helper.getView(R.id.tv_title_num);
            RecyclerView recyclerview = helper.getView(R.id.recyclerview);
            LinearLayout ly_look_more = helper.getView(R.id.ly_look_more);
            TextView tv_value = helper.getView(R.id.tv_value);
            LinearLayout ly_no_data = helper.getView(R.id.ly_no_data);
            //设置文字
            tv_title_num.setText("课程评价（" + item.getCommentAllCount() + "）");

            //设置列表
            if (item.getCommentList().size() > 0) {
                // The preview uses CommentOfGoodsAdp and a new adapter on every bind, given this
                // row's comment list. When the list is empty, the no-data view replaces it.
                recyclerview.setVisibility(View.VISIBLE);
                ly_no_data.setVisibility(View.GONE);
                BaseQuickAdapter madp = new CommentOfGoodsAdp();
                recyclerview.setAdapter(madp);
                madp.setList(item.getCommentList());
            } else {
                recyclerview.setVisibility(View.GONE);
                ly_no_data.setVisibility(View.VISIBLE);
            }
            // The full-list link appears only for counts above 10. For example, "25" shows it with
            // the text 查看更多评价 (25), while "8" or an empty count hides it. A non-empty count must
            // be a decimal integer, or parseInt throws NumberFormatException.
            if (!TextUtils.isEmpty(item.getCommentAllCount())) {
                if (Integer.parseInt(item.getCommentAllCount()) > 10) {
                    ly_look_more.setVisibility(View.VISIBLE);
                    tv_value.setText("查看更多评价 (" + item.getCommentAllCount() + ")");
                } else {
                    ly_look_more.setVisibility(View.GONE);
                }
            } else {
                ly_look_more.setVisibility(View.GONE);
            }
            // The click handler is set even while the link is hidden; it only fires once the row
            // is visible.
            ly_look_more.setOnClickListener(v -> openMoreComments(v));
        }
    }

    /**
     * Set a listener before the rows bind, or the specification prompt is dropped when clicked.
     */
    public void setListener(ViewClickListener listener) {
        this.listener = listener;
    }

    /**
     * An abstract class with one method, so callers supply it as an anonymous subclass rather than
     * a lambda.
     */
    public static abstract class ViewClickListener {
        public abstract void onClick(View v);
    }
}
