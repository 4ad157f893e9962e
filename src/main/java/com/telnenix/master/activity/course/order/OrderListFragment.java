/*
 * Shows one tab of the order list: pages of orders for a single status code, each drawn with its
 * address, price, a pay countdown and action buttons that the server describes. bindViews reads
 * the status and then starts pull-to-refresh, a one-second countdown tick and the event observers,
 * in that order. Requests go through the presenter, and replies return to onResult as a JSON
 * envelope whose "name" picks the branch. "orderlist" fills or extends orderList, cancel and
 * delete reload the list, and "teamOrder" opens payment. orderList is shared by the adapter, the
 * tick and the row click handler.
 */
package com.telnenix.master.activity.course.order;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.garlania.com.jimlib.utils.ToastHelper;

import com.google.gson.Gson;
import com.telnenix.master.R;
import com.telnenix.master.activity.circle.WebLongSaveActivity;
import com.telnenix.master.activity.circle.adapter.EmptyAdapter;
import com.telnenix.master.activity.circle.sortlist.CharacterParser;
import com.telnenix.master.activity.course.util.CountdownHandler;
import com.telnenix.master.activity.course.util.TimeFormatUtil;
import com.telnenix.master.activity.purchase.activity.TianjiashouhuodizhiActivity;
import com.telnenix.master.activity.purchase.activity.XiaoHongShuReplyActivity;
import com.telnenix.master.activity.purchase.activity.ZhangDanXiangQingActivity;
import com.telnenix.master.activity.purchase.adapter.CommAdapter;
import com.telnenix.master.activity.purchase.adapter.CommViewHolder;
import com.telnenix.master.activity.purchase.beans.GouMaiXiangQingBean;
import com.telnenix.master.base.BaseMvpFragment;
import com.telnenix.master.base.CommonViewHolder;
import com.telnenix.master.contract.OrderListContract;
import com.telnenix.master.event.EventKeys;
import com.telnenix.master.presenter.OrderListPresenter;
import com.telnenix.master.utils.ClickUtils;
import com.telnenix.master.utils.CourseNavigator;
import com.telnenix.master.utils.ToastUtils;
import com.telnenix.master.widget.CommonSingleButtonPop;
import com.telnenix.master.widget.TextViewBorder;
import com.lxj.xpopup.XPopup;
import com.lzy.okgo.model.HttpParams;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OrderListFragment extends BaseMvpFragment<OrderListPresenter> implements OrderListContract.JsMessageListener<String> {
    private OrderListPresenter orderPresenter;
    private ListView listView;
    private CommAdapter<GouMaiXiangQingBean.DataBean> adapter;
    private List<GouMaiXiangQingBean.DataBean> orderList = new ArrayList<>();
    private GouMaiXiangQingBean response;
    private RefreshLayout refreshLayout;
    /**
     * Page number last requested, starting at 1. Load-more raises it before asking, so each
     * failure path that is loading a later page lowers it again.
     */
    private int page = 1;
    /**
     * Also the end-of-data test: a reply with fewer than 10 rows means the server has no more.
     */
    private int pageSize = 10;
    /**
     * Overwritten in bindViews from the "status" argument. Every tab-dependent branch reads it.
     */
    private int status = 1;
    /**
     * Drives the countdown by re-posting message 1 every 1000 ms; onDestroy clears its queue.
     */
    private CountdownHandler handler;
    /**
     * Saved on a pay click and read when the "teamOrder" reply arrives. The amount is new_price
     * times 100, so 12.50 becomes 1250.00, and its toString is what startPay receives.
     */
    private String payOrderNo;
    private BigDecimal payAmount;

    /**
     * Status goes out as a string, while page and size go as numbers.
     */
    private void loadOrderList() {
        HttpParams params = new HttpParams();
        params.put("page", page);
        params.put("size", pageSize);
        params.put("status", status + "");
        orderPresenter.getOrderList(params);
    }

    private void requestCancelOrder(String orderNo) {
        HttpParams params = new HttpParams();
        params.put("order_no", orderNo);
        orderPresenter.cancelOrder(params);
    }

    private void requestDeleteOrder(String orderNo) {
        HttpParams params = new HttpParams();
        params.put("order_no", orderNo);
        orderPresenter.deleteOrder(params);
    }

    private void requestPay(String payType, String orderNo) {
        HttpParams params = new HttpParams();
        params.put("pay_type", payType);
        params.put("order_no", orderNo);
        orderPresenter.payOrder(params);
    }

    /**
     * The cast requires this fragment to sit inside an OrderListActivity. Ticks start only on the
     * status 0 and 1 tabs; on the others no message is ever sent, so updateCountdown never runs.
     */
    private void initHandler() {
        handler = new CountdownHandler((OrderListActivity) getActivity(), msg -> handleMessage(msg));
        if (status == 0 || status == 1) {
            handler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    /**
     * Refresh resets page to 1 and load-more adds one before calling loadOrderList, so each
     * request carries the page being fetched.
     */
    private void initRefresh() {
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                page = 1;
                loadOrderList();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page = page + 1;
                loadOrderList();
            }
        });
    }

    /**
     * Only message 1 is handled, and it is also the only message ever sent.
     */
    private void handleMessage(Message msg) {
        if (msg.what == 1) {
            updateCountdown();
        }
    }

    /**
     * Maps a tab position posted by OrderListActivity to that tab's status: "0" to 1, "1" to 0,
     * "2" to 6, "3" to 30, "4" to 7. Only the fragment whose status matches reloads; a key for
     * another tab, or an unknown key, does nothing.
     */
    private void onRefreshEvent(String tabKey) {
        switch (tabKey) {
            case "0":
                if (status == 1) {
                    page = 1;
                    refreshLayout.autoRefresh();
                }
                break;
            case "1":
                if (status == 0) {
                    page = 1;
                    refreshLayout.autoRefresh();
                }
                break;
            case "2":
                if (status == 6) {
                    page = 1;
                    refreshLayout.autoRefresh();
                }
                break;
            case "3":
                if (status == 30) {
                    page = 1;
                    refreshLayout.autoRefresh();
                }
                break;
            case "4":
                if (status == 7) {
                    page = 1;
                    refreshLayout.autoRefresh();
                }
                break;
        }
    }

    /**
     * Treats end_time as seconds left. Each tick takes one off every positive value, so 61 becomes
     * 60 and 0 stays 0, then rebinds all rows so the countdown text follows. The next tick is
     * queued even when there is nothing to count, so the loop runs until onDestroy.
     */
    private void updateCountdown() {
        if (status == 0 || status == 1) {
            if (adapter != null && orderList != null) {
                for (int i = 0; i < orderList.size(); i++) {
                    long time = orderList.get(i).getEnd_time();
                    if (time > 0) {
                        orderList.get(i).setEnd_time(time - 1);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
        handler.sendEmptyMessageDelayed(1, 1000);
    }

    @Override
    protected void bindViews(CommonViewHolder viewFinder, View rootView) {
        listView = (ListView) viewFinder.findView(R.id.recyclelist);
        refreshLayout = (RefreshLayout) viewFinder.findView(R.id.refreshLayout);
        // The fragment needs an int "status" argument, because without one the unboxing fails. It
        // is read before initHandler, which tests it.
        status = (int) getArguments().get("status");
        initRefresh();
        initHandler();
        observeEvents();
    }

    @Override
    protected OrderListPresenter createPresenter() {
        return orderPresenter = new OrderListPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_order_list_fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears queued ticks, which ends the self-renewing countdown loop.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * A message carrying the marker goToPayCourse is shown in a one-button popup with the marker
     * cut out; any other message is shown as a toast. Both indicators are then finished as failed.
     */
    @Override
    public void onError(String response) {
        if (response.contains("goToPayCourse")) {
            String content = response.replace("goToPayCourse", "");
            new XPopup.Builder(getActivity()).asCustom(new CommonSingleButtonPop(getActivity(), "我知道了", content, () -> {

            })).show();
        } else {
            ToastUtils.showMessage(response);
        }
        // isLoading is true during load-more, and the page > 1 guard keeps page from going below
        // 1.
        if (refreshLayout.isLoading() && page > 1) {
            page = page - 1;
        }
        refreshLayout.finishRefresh(false);
        refreshLayout.finishLoadMore(false);
    }

    public void observeEvents() {
        // Each observer is bound to this fragment as its lifecycle owner.
        com.jeremyliao.liveeventbus.LiveEventBus.get(EventKeys.ORDER_TAB_SELECTED, String.class).observe(this, (key) -> {
            onRefreshEvent(key);
        });
        // An order's delivery address changed (TianjiashouhuodizhiActivity) or the order was reviewed (XiaoHongShuReplyActivity).
        com.jeremyliao.liveeventbus.LiveEventBus.get(EventKeys.shopChangeDataKey, String.class).observe(this, (key) -> refreshLayout.autoRefresh());
        com.jeremyliao.liveeventbus.LiveEventBus.get(EventKeys.shopReplyCommentKey, String.class).observe(this, (key) -> refreshLayout.autoRefresh());
    }

    /**
     * Each result is a JSON object with "name" and "value"; for the order list, "value" is itself
     * a JSON string that Gson parses into GouMaiXiangQingBean.
     */
    @Override
    public void onResult(String result) {
        try {
            String type = new JSONObject(result).optString("name");
            if ("orderlist".equals(type)) {
                String json = new JSONObject(result).optString("value");
                response = new Gson().fromJson(json, GouMaiXiangQingBean.class);
                // The code is compared as the string "200", and any other code counts as failure.
                if (response.getCode().equals("200")) {
                    // 处理结果
                    if (page == 1) {
                        // A first page replaces orderList and gets a fresh adapter built on that
                        // same list, so later pages appended to orderList appear through the same
                        // adapter.
                        orderList = response.getData();
                        if (orderList.size() > 0) {
                            adapter = new CommAdapter<GouMaiXiangQingBean.DataBean>(orderList,
                                    context, R.layout.activity_goumaixiangqing) {
                                @Override
                                protected void convert(CommViewHolder holder, GouMaiXiangQingBean.DataBean item, int position) {
                                    holder.setText(R.id.tv_dingdanhao, "订单号：" + item.getOrder_no())
                                            .setText(R.id.addr, item.getExpress_detail().getArea_str())
                                            .setText(R.id.addrname, item.getExpress_detail().getName() + " " + ClickUtils.formatMobile(item.getExpress_detail().getMobile()))
                                            .setText(R.id.tv_chengjiaoshijian, item.getCreated_at())
                                            .setImageUrl(R.id.iv_my_order, item.getGoods_thumbnail())
                                            .setText(R.id.tv_counrs, item.getGoods_name());

                                    // An empty area string marks a virtual item: the address row
                                    // turns invisible but keeps its space, and the name row shows
                                    // a fixed label instead. Row views are reused, so both
                                    // branches set each visibility they touch.
                                    if (!TextUtils.isEmpty(item.getExpress_detail().getArea_str())) {
                                        holder.getView(R.id.addr).setVisibility(View.VISIBLE);
                                        holder.getView(R.id.addrname).setVisibility(View.VISIBLE);
                                    } else {
                                        holder.getView(R.id.addr).setVisibility(View.INVISIBLE);
                                        holder.getView(R.id.addrname).setVisibility(View.VISIBLE);
                                        ((TextView) holder.getView(R.id.addrname)).setText("虚拟商品，APP内使用");
                                    }

                                    // This local status belongs to the order, not the tab. Status
                                    // 0 hides the time row, 7 replaces the creation time set above
                                    // with 已取消, and any other value shows the creation time.
                                    int status = Integer.parseInt(item.getStatus());
                                    if (status == 0) {
                                        holder.getView(R.id.tv_chengjiaoshijian).setVisibility(View.GONE);
                                    } else {
                                        if (status == 7) { // 7已取消
                                            holder.getView(R.id.tv_chengjiaoshijian).setVisibility(View.VISIBLE);
                                            holder.setText(R.id.tv_chengjiaoshijian, "已取消");
                                        } else {
                                            holder.getView(R.id.tv_chengjiaoshijian).setVisibility(View.VISIBLE);
                                        }
                                    }

                                    ImageView teamworkFlagImageView = (ImageView) holder.getView(R.id.imgTeamworkFlag);
                                    LinearLayout teamworkPayLayout = (LinearLayout) holder.getView(R.id.layoutTeamworkPay);
                                    TextView teamworkCountdownTextView = (TextView) holder.getView(R.id.teamworkTimeCountdown);
                                    TextView teamworkPeopleLackTextView = (TextView) holder.getView(R.id.tvTeamworkPeopleLack);

                                    String orderCategory = item.getOrder_category(); // 1 拼团订单
                                    teamworkFlagImageView.setVisibility(("1".equals(orderCategory)) ? View.VISIBLE : View.GONE);

                                    // Orders in status 0 or 1 show the pay block, whose text is
                                    // formatted from the end_time that updateCountdown lowers
                                    // every second.
                                    if (Integer.parseInt(item.getStatus()) == 0
                                            || Integer.parseInt(item.getStatus()) == 1) {
                                        teamworkPayLayout.setVisibility(View.VISIBLE);
                                        teamworkCountdownTextView.setText(TimeFormatUtil.formatCountdown(item.getEnd_time()));
                                    } else {
                                        teamworkPayLayout.setVisibility(View.GONE);
                                    }

                                    String teamDiffNumberText = item.getTeam_diff_number();
                                    // The missing-people label appears only for group orders
                                    // (category "1") in status 6 with a non-empty count.
                                    if ("1".equals(orderCategory)
                                            && Integer.parseInt(item.getStatus()) == 6) {

                                        if (!TextUtils.isEmpty(teamDiffNumberText)) {
                                            teamworkPeopleLackTextView.setText("拼团中（差" + teamDiffNumberText + "人）");
                                            teamworkPeopleLackTextView.setVisibility(View.VISIBLE);
                                        } else {
                                            teamworkPeopleLackTextView.setVisibility(View.GONE);
                                        }
                                    } else {
                                        teamworkPeopleLackTextView.setVisibility(View.GONE);
                                    }

                                    // Puts the price, an optional fee and the quantity on separate
                                    // lines. With price ¥25, fee ¥5 and quantity 2 the text is
                                    // ¥25, ¥5 and 共2件 joined by newlines. Offsets 1 and 3 then
                                    // bracket the digits after the yen sign, and 4 and 6 bracket
                                    // ¥5; the offset of 1 assumes the price starts with one such
                                    // sign.
                                    try {
                                        if (!"".equals(item.getExpress_detail().getExpress_fee())) {
                                            String priceAndQty = item.getPrice() + "\n" + item.getExpress_detail().getExpress_fee() + "\n" + "共" + item.getQuantity() + "件";
                                            String priceNumber = item.getPrice().replace("\u00a5", "");
                                            String expressFee = item.getExpress_detail().getExpress_fee();
                                            int feeStart = (item.getPrice() + "\n").length();
                                            int feeEnd = feeStart + expressFee.length();
                                            ((TextView) holder.getView(R.id.price)).setText(CharacterParser.spanTwoRanges(priceAndQty, 1, priceNumber.length() + 1, feeStart, feeEnd, "#ef4d3f"));
                                        } else {
                                            String priceAndQty = item.getPrice() + "\n" + "共" + item.getQuantity() + "件";
                                            String priceNumber = item.getPrice().replace("\u00a5", "");
                                            ((TextView) holder.getView(R.id.price)).setText(CharacterParser.spanRange(priceAndQty, 1, priceNumber.length() + 1, "#000000"));
                                        }
                                    } catch (Exception e) {
                                        // Any exception above, such as a null fee, falls back to
                                        // the same text with no colour.
                                        String priceAndQty = item.getPrice() + "\n" + "共" + item.getQuantity() + "件";
                                        ((TextView) holder.getView(R.id.price)).setText(priceAndQty);
                                    }

                                    // Buttons are rebuilt on each bind because the row view may be
                                    // reused. They are added from the last list entry to the
                                    // first, so the server's last button comes first in the row. A
                                    // three-character title gets one space on each side.
                                    LinearLayout linearLayout1 = (LinearLayout) holder.getView(R.id.linr_button);
                                    linearLayout1.removeAllViews();
                                    for (int i = item.getButton().size() - 1; i >= 0; i--) {
                                        View view = LayoutInflater.from(context).inflate(R.layout.activity_button, null);
                                        TextViewBorder textViewBorder = (TextViewBorder) view.findViewById(R.id.mTextBorder);
                                        textViewBorder.setBorderColor(Color.parseColor(item.getButton().get(i).getBorder_color()));
                                        String title = item.getButton().get(i).getTitle();
                                        if (title.length() == 3) {
                                            title = " " + title + " ";
                                        }
                                        textViewBorder.setText(title);
                                        textViewBorder.setTextColor(Color.parseColor(item.getButton().get(i).getWord_color()));
                                        // The click listener below needs a final copy of the
                                        // index.
                                        int finalI = i;
                                        textViewBorder.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Type 1 opens customer service through the channel
                                                // the order names; a null cs or an unknown channel
                                                // does nothing.
                                                if (item.getButton().get(finalI).getType().equals("1")) { // 在线客服
                                                    GouMaiXiangQingBean.DataBean.CSBean csBean = item.getCs();
                                                    if (csBean != null) {
                                                        String type = csBean.getType();
                                                        switch (type) {
                                                            case "appChat":
                                                                ClickUtils.startChat(getActivity(), csBean.getAppChat().getUser_uuid(), csBean.getAppChat().getNickname());
                                                                break;
                                                            case "wechat": // 微信
                                                                ClickUtils.openWechatService(getActivity(), csBean.getWechat().getCorpid(), csBean.getWechat().getEnterprise_url());

                                                                break;
                                                            case "leyu":
                                                                Intent it = new Intent(getActivity(), WebLongSaveActivity.class);
                                                                it.putExtra("web_url", csBean.getLeyu().getUrl() + "");
                                                                it.putExtra("title", "在线客服");
                                                                startActivity(it);
                                                                break;
                                                        }
                                                    }
                                                } else if (item.getButton().get(finalI).getType().equals("2")) { // 打开物流查询链接
                                                    try {
                                                        String urlStr = item.getExpress_query_url();
                                                        if (!TextUtils.isEmpty(urlStr)) {
                                                            if (TextUtils.isEmpty(Uri.parse(urlStr).getScheme())) {
                                                                urlStr = "http://" + urlStr;
                                                            }
                                                            Intent intent = new Intent();
                                                            intent.setData(Uri.parse(urlStr));
                                                            intent.setAction(Intent.ACTION_VIEW);
                                                            context.startActivity(intent);
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                        ToastHelper.show(getActivity(), "打开失败！");
                                                    }
                                                } else if (item.getButton().get(finalI).getType().equals("3")) { // 回复
                                                    Intent intent = new Intent(getActivity(), XiaoHongShuReplyActivity.class);
                                                    intent.putExtra("goods_id", item.getGoods_id());
                                                    intent.putExtra("order_id", item.getOrder_no());
                                                    intent.putExtra("imgurl", item.getGoods_thumbnail());
                                                    intent.putExtra("order_time", item.getCreated_at());
                                                    intent.putExtra("order_type", item.getOrder_type());
                                                    startActivity(intent);

                                                } else if (item.getButton().get(finalI).getType().equals("4")) { // 添加收货地址
                                                    Intent intent = new Intent(getActivity(), TianjiashouhuodizhiActivity.class);
                                                    // The address is copied into area_str on the shared
                                                    // item before the item goes to the address screen,
                                                    // so this row shows that address on its next bind.
                                                    item.getExpress_detail().setArea_str(item.getExpress_detail().getAddress());
                                                    intent.putExtra("dataBean", item.getExpress_detail());
                                                    intent.putExtra("order_no", item.getOrder_no() + "");
                                                    startActivity(intent);

                                                } else if (item.getButton().get(finalI).getType().equals("5")) { // 取消订单
                                                    String order_no = item.getOrder_no();
                                                    // The reply comes back to onResult named
                                                    // cancelOrder.
                                                    requestCancelOrder(order_no);

                                                } else if (item.getButton().get(finalI).getType().equals("6")) { // 付款
                                                    // The order number and amount are kept because
                                                    // payment starts only after the presenter answers
                                                    // this request.
                                                    payOrderNo = item.getOrder_no();
                                                    payAmount = item.getNew_price().multiply(new BigDecimal("100"));
                                                    requestPay("alipay", payOrderNo);

                                                } else if (item.getButton().get(finalI).getType().equals("7")) { // 删除订单
                                                    String order_no = item.getOrder_no();
                                                    // The reply comes back named delOrder and reloads
                                                    // the list.
                                                    requestDeleteOrder(order_no);

                                                }
                                            }
                                        });
                                        linearLayout1.addView(view);
                                    }
                                }
                            };
                            listView.setAdapter(adapter);

                            // Fewer than pageSize rows on the first page, for example 7 of 10,
                            // turns load-more off at once.
                            if (orderList.size() < pageSize) {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        } else {
                            // Zero rows show the empty placeholder, and the adapter field keeps
                            // whatever it held before.
                            listView.setAdapter(new EmptyAdapter());
                        }
                        refreshLayout.finishRefresh();
                    } else {
                        // A later page is appended to the list the adapter already holds. A short
                        // page, such as 4 rows on page 3, ends load-more. An empty or null page
                        // ends it too, and page stays at the number just tried.
                        List<GouMaiXiangQingBean.DataBean> list = response.getData();
                        if (list != null && list.size() > 0) {
                            refreshLayout.finishLoadMore();
                            orderList.addAll(list);
                            adapter.notifyDataSetChanged();
                            if (list.size() < pageSize) {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                            refreshLayout.finishLoadMore();
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }

                    // Set again on each list reply. It reads orderList by row position, so it
                    // always sees the current list, and only goods_type "1" rows open
                    // ZhangDanXiangQingActivity.
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                            //你点击了第几个，就传入adapter对应位置就ok了
                            if (orderList == null || orderList.size() == 0) {
                                return;
                            }
                            if (orderList.get(arg2).getGoods_type().equals("1")) {
                                Intent intent = new Intent(getActivity(), ZhangDanXiangQingActivity.class);
                                intent.putExtra("order_no", orderList.get(arg2).getOrder_no());
                                startActivity(intent);

                            }
                        }

                    });
                } else {
                    // A non-200 reply on page 1 fails the refresh; on a later page it undoes the
                    // increment and fails load-more.
                    if (page == 1) {
                        refreshLayout.finishRefresh(false);
                    } else {
                        page = page - 1;
                        refreshLayout.finishLoadMore(false);
                    }
                }
            } else if ("cancelOrder".equals(type)
                    || "delOrder".equals(type)) {
                // Reloads from page 1 after a cancel or delete.
                refreshLayout.autoRefresh();

            } else if ("teamOrder".equals(type)) {
                // Payment opens only after a pay click has stored both an order number and an
                // amount; a teamOrder reply without them is ignored.
                if (!TextUtils.isEmpty(payOrderNo) && payAmount != null) {
                    CourseNavigator.startPay(getActivity(), this.payOrderNo, this.payAmount.toString());
                }
            }
        } catch (Exception e) {
            // Malformed JSON or any failure above is printed and the indicators are finished as
            // failed; the list is left as it was.
            e.printStackTrace();
            if (refreshLayout.isLoading() && page > 1) {
                page = page - 1;
            }
            refreshLayout.finishRefresh(false);
            refreshLayout.finishLoadMore(false);
        }
    }
}
