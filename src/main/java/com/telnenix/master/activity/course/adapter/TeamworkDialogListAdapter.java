/*
 * Binds the rows of a team list shown in a dialog: the first member avatar, the creator's name,
 * the number of members still needed and a countdown, plus a join button that reports the team id
 * to a listener. The countdown is computed during binding from end_time minus the currentTime
 * field. Callers must therefore call setCurrentTime and then rebind rows for the remaining time
 * shown to change.
 */
package com.telnenix.master.activity.course.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telnenix.master.R;
import com.telnenix.master.activity.course.bean.NewCourseDetailBean;
import com.telnenix.master.activity.course.util.TimeFormatUtil;
import com.telnenix.master.utils.glideUtil.progress.GlideImageLoader;
import com.telnenix.master.widget.CircleImageView;

import java.util.List;

public class TeamworkDialogListAdapter extends BaseQuickAdapter<NewCourseDetailBean.TeamInfoDetail, BaseViewHolder> {
    private OnJoinClickListener listener;
    /**
     * Starts at 0, so until it is set the countdown is formatted from the raw end_time value.
     */
    private int currentTime = 0;

    public TeamworkDialogListAdapter() {
        super(R.layout.item_teamwork_list_info);
    }

    public interface OnJoinClickListener {
        void onJoin(String id);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, NewCourseDetailBean.TeamInfoDetail o) {
        CircleImageView imageView = baseViewHolder.getView(R.id.imgTeamWorkHead);
        TextView teamworkCreateName = baseViewHolder.getView(R.id.teamworkCreateName);
        TextView timeView = baseViewHolder.getView(R.id.tvTeamworkCreateTime);
        TextView peopleCount = baseViewHolder.getView(R.id.tvJoinTeamworkCount);
        TextView tvJoinTeamwork = baseViewHolder.getView(R.id.tvJoinTeamwork);
        View view = baseViewHolder.getView(R.id.view);
        // Unlike the other lists here, this divider view is shown only on the last row and hidden
        // on all the others.
        boolean isLastArticle = getItemPosition(o) == getItemCount() - 1;
        view.setVisibility(isLastArticle ? View.VISIBLE : View.GONE);
        List<String> user_avatars = o.getUser_avatar();
        // With no avatars, the image view keeps whatever a recycled row last showed.
        if (user_avatars != null && user_avatars.size() > 0) {
            GlideImageLoader.with(getContext()).load(o.getUser_avatar().get(0)).into(imageView);
        }
        teamworkCreateName.setText(o.getUser_name());

        // For example, a target of 5 with 3 current members gives "还差2人"; the value is not
        // clamped, so a full team would show 0 or less.
        peopleCount.setText("还差" + (o.getTarget_number() - o.getCurrent_number()) + "人");
        // The remaining time is end_time minus currentTime in the same unit. For example, an end
        // of 1000 with a current time of 400 formats 600.
        timeView.setText("剩余" + TimeFormatUtil.formatCountdown((long) (o.getEnd_time() - currentTime)));
        tvJoinTeamwork.setOnClickListener(v -> 
            onJoinClick(o, v)
        );

    }

    private void onJoinClick(NewCourseDetailBean.TeamInfoDetail bean, View v) {
        // Taps are ignored while no listener is set; the id is passed as its decimal string.
        if (listener != null) {
            String id = String.valueOf(bean.getId());
            listener.onJoin(id);
        }
    }

    public void setListener(OnJoinClickListener listener) {
        this.listener = listener;
    }

    public void setCurrentTime(int currentTime) {
        this.currentTime = currentTime;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        // All payloads are delegated to the base adapter with no partial-refresh handling.
        super.onBindViewHolder(holder, position, payloads);
        
    }
}
