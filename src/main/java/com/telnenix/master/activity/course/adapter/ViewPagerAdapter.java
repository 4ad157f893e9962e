/*
 * Splits a list of team details into pairs and shows each pair as one page with two slots. The
 * second slot is empty when the count is odd. getItemCount reports an effectively endless count,
 * and onBindViewHolder folds each position back onto the pair list, so the pages repeat in a loop.
 * Each bound slot shows up to two avatars, a name, how many members are still missing and a
 * remaining time. update() raises a shared offset that is subtracted from every end time, then
 * rebinds all pages. A join click in either slot hands that detail's id, as text, to the
 * registered listener.
 */
package com.telnenix.master.activity.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telnenix.master.R;
import com.telnenix.master.activity.course.bean.NewCourseDetailBean;
import com.telnenix.master.activity.course.bean.TeamPair;
import com.telnenix.master.activity.course.util.TimeFormatUtil;
import com.telnenix.master.utils.glideUtil.progress.GlideImageLoader;
import com.telnenix.master.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends RecyclerView.Adapter<ViewPagerAdapter.TeamViewHolder> {
    /**
     * One entry per page, built once in the constructor. Only the last pair can have a null right
     * side, and only when the detail count is odd.
     */
    private List<TeamPair> pairs;
    private Context context;
    private int timeOffset = 0;//时间修正值
    private int itemCount = 0;//单倍总数据条数

    /**
     * Null until setOnItemClickListener is called; while it is null, join clicks do nothing.
     */
    private OnItemClickListener listener;

    /**
     * Returns the number of details passed to the constructor, not the pair count and not
     * getItemCount's value. With 5 details this is 5, while there are 3 pairs.
     */
    public int getSize() {
        return itemCount;
    }

    public interface OnItemClickListener {
        void onItemClick(String clickedHoleId);
    }

    /**
     * Walks the details once: each odd index closes a pair with the element before it, and a last
     * element at an even index gets a pair of its own with a null partner. With 5 details, i=1
     * gives (0,1), i=3 gives (2,3) and i=4 gives (4,null), so 3 pairs. With 4 details, i=3 is odd
     * and no single pair is added. An empty list gives no pairs and so no pages. infos must not be
     * null, since its size is read at once.
     */
    ViewPagerAdapter(List<NewCourseDetailBean.TeamInfoDetail> infos, Context context) {
        List<TeamPair> pairs = new ArrayList<>();
        itemCount = infos.size();
        for (int i = 0; i < infos.size(); i++) {
            if (i % 2 == 1) {
                TeamPair pair = new TeamPair(infos.get(i - 1), infos.get(i));
                pairs.add(pair);
            }
            if (i == infos.size() - 1 && (i % 2 != 1)) {
                TeamPair pair = new TeamPair(infos.get(i), null);
                pairs.add(pair);
            }
        }
        this.pairs = pairs;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewPagerAdapter.TeamViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view is inflated against the parent but not attached to it, because the RecyclerView
        // attaches it itself.
        View s = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_teamwork_info, parent, false);
        // Each page fills its parent instead of wrapping its content.
        s.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new TeamViewHolder(s);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewPagerAdapter.TeamViewHolder holder, int position) {
        // getItemCount reports Integer.MAX_VALUE, so the adapter position wraps over the pairs.
        // With 3 pairs, position 7 shows pair 1. With no pairs there are no pages, so nothing is
        // bound here.
        position = position % pairs.size();
        final NewCourseDetailBean.TeamInfoDetail left = pairs.get(position).getLeft();
        final NewCourseDetailBean.TeamInfoDetail right = pairs.get(position).getRight();

        if (left != null) {
            List<String> list = left.getUser_avatar();
            // Only the first two avatar URLs are ever shown. With none, both avatars are hidden.
            if (list == null || list.size() == 0) {
                holder.avatarRight1.setVisibility(View.INVISIBLE);
                holder.avatarLeft1.setVisibility(View.INVISIBLE);
            } else if (list.size() > 1) {
                GlideImageLoader.with(context).load(left.getUser_avatar().get(0)).into(holder.avatarLeft1);
                GlideImageLoader.with(context).load(left.getUser_avatar().get(1)).into(holder.avatarRight1);
                holder.avatarLeft1.setVisibility(View.VISIBLE);
                holder.avatarRight1.setVisibility(View.VISIBLE);
            } else if (list.size() == 1) {
                GlideImageLoader.with(context).load(left.getUser_avatar().get(0)).into(holder.avatarLeft1);
                holder.avatarLeft1.setVisibility(View.VISIBLE);
                holder.avatarRight1.setVisibility(View.INVISIBLE);
            }

            holder.name1.setText(left.getUser_name());
            // The count is target minus current, so a target of 5 with 3 joined reads 2.
            holder.countText1.setText("拼单即将结束(差" + (left.getTarget_number() - left.getCurrent_number()) + "人)");
            // end_time is shifted by the number of update() calls before formatting, so an end
            // time of 100 after 10 calls is formatted as 90.
            holder.timeText1.setText(TimeFormatUtil.format(left.getEnd_time() - timeOffset));
            // The listener field is read at click time, so a listener set after binding still
            // receives clicks.
            holder.joinButton1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) {
                        return;
                    }
                    // Appending an empty string turns the int id into the text the listener
                    // interface takes.
                    listener.onItemClick(left.getId() + "");
                }
            });
        }
        if (right != null) {
            List<String> list = right.getUser_avatar();
            // As in the first slot, an empty avatar list here hides both avatars.
            if (list == null || list.size() == 0) {
                holder.avatarRight2.setVisibility(View.INVISIBLE);
                holder.avatarLeft2.setVisibility(View.INVISIBLE);
            } else if (list.size() > 1) {
                GlideImageLoader.with(context).load(right.getUser_avatar().get(0)).into(holder.avatarLeft2);
                GlideImageLoader.with(context).load(right.getUser_avatar().get(1)).into(holder.avatarRight2);
                holder.avatarLeft2.setVisibility(View.VISIBLE);
                holder.avatarRight2.setVisibility(View.VISIBLE);
            } else if (list.size() == 1) {
                GlideImageLoader.with(context).load(right.getUser_avatar().get(0)).into(holder.avatarLeft2);
                holder.avatarLeft2.setVisibility(View.VISIBLE);
                holder.avatarRight2.setVisibility(View.INVISIBLE);
            }

            holder.name2.setText(right.getUser_name());
            holder.countText2.setText("拼单即将结束(差" + (right.getTarget_number() - right.getCurrent_number()) + "人)");
            holder.timeText2.setText(TimeFormatUtil.format(right.getEnd_time() - timeOffset));
            holder.joinButton2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) {
                        return;
                    }
                    listener.onItemClick(right.getId() + "");
                }
            });
            // Holders are reused between pages, so the second slot must be shown again after a
            // page with a null right side hid it.
            holder.itemLayout2.setVisibility(View.VISIBLE);
        } else {
            // With a single pair, GONE drops the empty slot from the layout. With several pages,
            // INVISIBLE keeps its space, so the odd last page has the same shape as the full ones.
            if (pairs.size() == 1) {
                holder.itemLayout2.setVisibility(View.GONE);
            } else {
                holder.itemLayout2.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * RecyclerView.Adapter's default version forwards to the two-argument onBindViewHolder, so
     * payloads are ignored and the page is fully rebound.
     */
    @Override
    public void onBindViewHolder(@NonNull TeamViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public int getItemCount() {
        // Effectively unbounded so the pages can be scrolled without end, or zero when there are
        // no pairs. The real data size is getSize(), or the pair count for pages.
        return pairs.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    /**
     * Looks up the views of both slots once per inflated page, so binding does not search the
     * layout again. Slot 1 shows the left detail and slot 2 the right.
     */
    class TeamViewHolder extends RecyclerView.ViewHolder {
        CircleImageView avatarLeft1, avatarRight1, avatarLeft2, avatarRight2;
        TextView name1, joinButton1, countText1, timeText1, name2, joinButton2, countText2, timeText2, placeholderText;
        RelativeLayout itemLayout2;

        public TeamViewHolder(@NonNull View itemView) {
            super(itemView);

            avatarLeft1 = itemView.findViewById(R.id.imgTeamWorkHead1_1);
            avatarRight1 = itemView.findViewById(R.id.imgTeamWorkHead1_2);
            name1 = itemView.findViewById(R.id.teamworkCreateName1);
            joinButton1 = itemView.findViewById(R.id.tvJoinTeamwork1);
            countText1 = itemView.findViewById(R.id.tvJoinTeamworkCount1);
            timeText1 = itemView.findViewById(R.id.tvTeamworkCreateTime1);

            avatarLeft2 = itemView.findViewById(R.id.imgTeamWorkHead2_1);
            avatarRight2 = itemView.findViewById(R.id.imgTeamWorkHead2_2);
            name2 = itemView.findViewById(R.id.teamworkCreateName2);
            joinButton2 = itemView.findViewById(R.id.tvJoinTeamwork2);
            countText2 = itemView.findViewById(R.id.tvJoinTeamworkCount2);
            timeText2 = itemView.findViewById(R.id.tvTeamworkCreateTime2);

            itemLayout2 = itemView.findViewById(R.id.layoutItem2);
        }
    }

    /**
     * Replaces any earlier listener; passing null turns join clicks off.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    //递增时间修正值并刷新显示的剩余时间
    public void update() {
        // notifyDataSetChanged rebinds every visible page, so all shown remaining times drop
        // together.
        timeOffset++;
        notifyDataSetChanged();
    }
}
