/*
 * Shows a course's chapters as expandable rows, each holding a nested RecyclerView of its
 * VideoBean items. The open or closed state lives in each chapter's itemClick field (1 open, 0
 * closed): bind restores it for recycled views, and onChapterClick flips it with animation. A
 * chapter's child list is built by setupChildList only when the chapter is shown open. Child taps
 * are routed by file type to a video, an image preview or WordLookActivity. The mode set through
 * setCourseInfo controls try-see badges, video progress text and whether locked items may open,
 * and a "rate" payload refreshes only an open chapter's children.
 */
package com.telnenix.master.activity.course.adapter;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telnenix.master.R;
import com.telnenix.master.activity.questionsheet.WordLookActivity;
import com.telnenix.master.bean.CourseChapterBean;
import com.telnenix.master.bean.VideoBean;
import com.telnenix.master.utils.expandablelayout.ExpandableLayout;
import com.telnenix.master.utils.ToastUtils;
import com.telnenix.master.utils.CourseNavigator;

import java.util.ArrayList;
import java.util.List;

public class CourseDirectoryAdapter extends RecyclerView.Adapter<CourseDirectoryAdapter.ViewHolder> {
    /**
     * Held by reference: onChapterClick writes itemClick back into these beans, and
     * findVideoPosition searches them.
     */
    private List<CourseChapterBean> chapters;
    private ItemClickListener itemClickListener;
    /**
     * Used for child layout managers, text colours and navigation from child taps.
     */
    private Context context;
    /**
     * Sent to the image preview and document viewer as the owning course; null until setCourseInfo
     * is called.
     */
    private String courseId;
    /**
     * Defaults to 0. With 1, try-see badges are hidden and every child may open; with 0, video
     * progress text is hidden.
     */
    private int mode;

    public CourseDirectoryAdapter(Context context, List<CourseChapterBean> chapters) {
        this.context = context;
        this.chapters = chapters;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_directory_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Call this before rows bind, because mode and courseId are read during binding and on child
     * taps; rows already bound keep what they showed until they are rebound.
     */
    public void setCourseInfo(String id, int mode) {
        this.courseId = id;
        this.mode = mode;
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // A null chapter list counts as empty.
        return chapters == null ? 0 : chapters.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameView, trySeeView, progressView;
        ImageView expandImage;
        RelativeLayout itemLayout;
        public RecyclerView childList;
        ExpandableLayout expandableLayout;

        @SuppressLint({"WrongViewCast", "CutPasteId"})
        public ViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.course_directory_item);
            nameView = itemView.findViewById(R.id.course_directory_item_name);
            trySeeView = itemView.findViewById(R.id.tvTryToSee);
            progressView = itemView.findViewById(R.id.tvProgress);
            expandImage = itemView.findViewById(R.id.course_directory_item_expand_image);
            expandableLayout = itemView.findViewById(R.id.expandable_layout);
            childList = itemView.findViewById(R.id.childListview);

        }

        public void bind(final CourseChapterBean chapter, int position) {
            nameView.setText(chapter.getTitle());
            progressView.setText(chapter.getSee_count() + "/" + chapter.getVideo_count());
            // Elevation and background are reset first because a recycled holder may still carry
            // the raised look from a chapter that was tapped open.
            itemLayout.setTranslationZ(0);
            itemLayout.setBackgroundResource(R.drawable.bg_shape_directory_item_no_z);
            // Expansion is restored without animation from the stored flag. For example, itemClick
            // 1 gives an expanded layout, the arrow at 180° and a child list; a closed chapter
            // builds no nested adapter.
            boolean open = chapter.getItemClick() == 1;
            expandableLayout.setExpanded(open, false);
            expandImage.setRotation(open ? 180f : 0f);
            if (open) {
                setupChildList(childList, chapter, position);
            }
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Chapters with no videos never expand; a toast is shown instead.
                    if (chapter.getVideo_count() > 0) {
                        // The raised look is chosen from the state before the toggle. A closed
                        // chapter (0) is about to open, so it gets elevation 12; an open one drops
                        // back to 0.
                        if (chapter.getItemClick() == 0) {
                            itemLayout.setTranslationZ(12);
                            itemLayout.setBackgroundResource(R.drawable.bg_shape_directory_item);
                        } else {
                            itemLayout.setTranslationZ(0);
                            itemLayout.setBackgroundResource(R.drawable.bg_shape_directory_item_no_z);
                        }
                        onChapterClick(chapter, childList, expandImage, expandableLayout, position);
                    } else {
                        ToastUtils.show("此章节下无视频");
                    }
                }
            });
            // Later checks override earlier ones, so the badge shows only when is_see is 1, mode
            // is not 1 and the chapter has videos. For example, is_see 1 with mode 1 ends GONE.
            if (chapter.getIs_see() == 1) {
                trySeeView.setVisibility(View.VISIBLE);
            } else {
                trySeeView.setVisibility(View.GONE);
            }
            if (mode == 1) {
                trySeeView.setVisibility(View.GONE);
            }

            if (chapter.getVideo_count() == 0) {
                trySeeView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Opening animates from 0° to 180°. Closing animates from -180° to 0°, ending at the same
     * resting angle bind uses for closed rows.
     */
    private void animateArrow(View view, boolean isExpand) {
        if (isExpand) {
            ObjectAnimator.ofFloat(view, "rotation", 0f, 180f).start();
        } else {
            ObjectAnimator.ofFloat(view, "rotation", -180f, 0f).start();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(chapters.get(position), position);
    }

    /**
     * The stored flag is toggled along with the views so that later rebinds restore the same
     * state; opening builds a new child adapter each time.
     */
    public void onChapterClick(CourseChapterBean chapter, RecyclerView childList, View expandImage, ExpandableLayout expandableLayout, int position) {
        if (chapter.getItemClick() == 1) {
//            关闭
            animateArrow(expandImage, false);
            expandableLayout.setExpanded(false, true);
            chapter.setItemClick(0);
        } else {
//            打开
            animateArrow(expandImage, true);
            expandableLayout.setExpanded(true, true);
            chapter.setItemClick(1);
            setupChildList(childList, chapter, position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // A "rate" payload refreshes only the children of an open chapter that already has a
        // nested adapter. Every other case falls through to super, which performs a full bind
        // through onBindViewHolder(holder, position).
        if (!payloads.isEmpty() && payloads.get(0).equals("rate")) {
            // 只局部刷新
            RecyclerView.Adapter<?> childAdapter = holder.childList.getAdapter();
            if (childAdapter != null && chapters.get(position).getItemClick() == 1) {
                childAdapter.notifyDataSetChanged();
            } else {
                super.onBindViewHolder(holder, position, payloads);
            }
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    public List<CourseChapterBean> getChapters() {
        return chapters;
    }

    /**
     * Returns [chapterIndex, videoIndex] for the first video whose id, as a string, equals id, or
     * an empty list when nothing matches. For example, id "7" held by chapter 2 at index 0 gives
     * [2, 0]. id must be non-null because equals is called on it.
     */
    public List<Integer> findVideoPosition(String id) {
        List<Integer> list = new ArrayList<>();
        if (chapters == null || chapters.isEmpty()) {
            return list;
        }
        for (int i = 0; i < chapters.size(); i++) {
            CourseChapterBean chapter = chapters.get(i);
            List<VideoBean> video = chapter.getVideo();
            if (video == null || video.size() == 0) {
                continue;
            }
            for (int j = 0; j < video.size(); j++) {
                VideoBean videoBean = video.get(j);
                if (id.equals("" + videoBean.getId())) {
                    list.add(i);
                    list.add(j);
                    return list;
                }
            }
        }

        return list;
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public ItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    /**
     * Status 1 rounds learn_rate up, so "33.2" becomes "已学习34%". A missing rate gives 0%, and a
     * status other than 0, 1 or 2 gives an empty string. A non-numeric rate makes parseDouble
     * throw NumberFormatException.
     */
    private String getLearnStatusText(VideoBean bean) {
        //        是否学习 0未学习 1学习中 2学完
        int learnStatus = bean.getLearn_status();
        if (learnStatus == 0) {
            return "未学习";
        }
        String result = "";
        if (learnStatus == 1) {
            if (!TextUtils.isEmpty(bean.getLearn_rate())) {

                int ceil = (int) Math.ceil(Double.parseDouble(bean.getLearn_rate()));
                result = "已学习" + ceil + "%";
            } else {
                result = "已学习0%";
            }

        } else if (learnStatus == 2) {
            result = "已完成";
        }
        return result;
    }

    public void setupChildList(RecyclerView courseDirectoryItemChildList, CourseChapterBean chapter, int position) {
        // The nested adapter takes chapter.getVideo() as its data, so it renders the chapter's own
        // list.
        BaseQuickAdapter<VideoBean, BaseViewHolder> baseQuickAdapter = new BaseQuickAdapter<VideoBean, BaseViewHolder>(R.layout.course_directory_item_child_item, chapter.getVideo()) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, VideoBean item) {
                ImageView imgChild = helper.getView(R.id.imgChild);
                TextView item_tvDirectoryItemTitle = helper.getView(R.id.tvDirectoryItemTitle);
                TextView item_tvLearnTime = helper.getView(R.id.tvLearnTime);
                TextView tvLearnProgress = helper.getView(R.id.tvLearnProgress);
                TextView tvCourseChildTrySee = helper.getView(R.id.tvCourseChildTrySee);
                View item_viewCourseTag = helper.getView(R.id.viewCourseTag);
                item_tvDirectoryItemTitle.setText(item.getTitle());
//                是否试看
                if (item.getIs_see() == 1) {
                    tvCourseChildTrySee.setVisibility(View.VISIBLE);
                } else {
                    tvCourseChildTrySee.setVisibility(View.GONE);
                }
                if (mode == 1) {
                    tvCourseChildTrySee.setVisibility(View.GONE);
                }

                // File types 1 to 6 each pick an icon; any other value leaves whatever image the
                // recycled view already held.
                switch (item.getFile_type()) {
                    case 1:
                        imgChild.setImageResource(R.drawable.icon_course_directory_video_play);
                        break;
                    case 2:
                        imgChild.setImageResource(R.drawable.icon_course_directory_word_svg);
                        break;
                    case 3:
                        imgChild.setImageResource(R.drawable.icon_course_directory_ppt_svg);
                        break;
                    case 4:
                        imgChild.setImageResource(R.drawable.icon_course_directory_pdf_svg);
                        break;
                    case 5:
                        imgChild.setImageResource(R.drawable.icon_course_directory_excel_svg);
                        break;
                    case 6:
                        imgChild.setImageResource(R.drawable.icon_course_directory_png_svg);
                        break;
                }


//                                正常的视频
                if (item.getFile_type() == 1) {

                    String text = getLearnStatusText(item);
                    if (mode == 0) {
                        tvLearnProgress.setVisibility(View.GONE);
                    } else {
                        tvLearnProgress.setVisibility(View.VISIBLE);
                    }
                    tvLearnProgress.setText(text);
                    if ("未学习".equals(text) || "已完成".equals(text)) {
//                        灰色字
                        tvLearnProgress.setTextColor(context.getColor(R.color.gray_light));
                    } else {
//                        红色字
                        tvLearnProgress.setTextColor(context.getColor(R.color.color_red_f53c2f));
                    }
                    if (!TextUtils.isEmpty(item.getDuration())) {
                        item_tvLearnTime.setVisibility(View.VISIBLE);
                        item_tvLearnTime.setText(item.getDuration());
                    } else {
                        item_tvLearnTime.setVisibility(View.GONE);
                    }

                } else {
                    // Non-video items put the status label in the learn-time slot and show it only
                    // in mode 1.
                    String text = getLearnStatusText(item);
                    tvLearnProgress.setVisibility(View.GONE);
                    item_tvLearnTime.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
                    item_tvLearnTime.setText(text);


                }
                // The divider is hidden only under the last child, using the same rule as the
                // teacher list.
                int sum = getItemCount();
                item_viewCourseTag.setVisibility(getItemPosition(item) == sum - 1 ? View.GONE : View.VISIBLE);

            }
        };

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        courseDirectoryItemChildList.setLayoutManager(linearLayoutManager);
        courseDirectoryItemChildList.setAdapter(baseQuickAdapter);

        // A tap shows a toast unless the item is try-see or mode is 1. Otherwise type 1 opens the
        // video by id, type 6 opens a preview with the vid as the single image at index 0, and any
        // other type opens WordLookActivity with the vid as the document and its file suffix as
        // the type.
        baseQuickAdapter.setOnItemClickListener((adapter, view, itemPosition) -> {
            if (chapter.getVideo().get(itemPosition).getIs_see() != 1 && mode != 1) {
                ToastUtils.show("暂无权限");
            } else {
                if (chapter.getVideo().get(itemPosition).getFile_type() == 1) {
                    CourseNavigator.openVideo(this.context, chapter.getVideo().get(itemPosition).getId() + "");
                } else if (chapter.getVideo().get(itemPosition).getFile_type() == 6) {
                    List<String> list = new ArrayList<>();
                    list.add(chapter.getVideo().get(itemPosition).getVid());
                    CourseNavigator.openImagePreview(this.context, list, 0, this.courseId, chapter.getId() + "", chapter.getVideo().get(itemPosition).getId() + "");
                }
                else {
                    Bundle bundle = new Bundle();
                    bundle.putString("wordUrl", chapter.getVideo().get(itemPosition).getVid());
                    bundle.putString("wordName", chapter.getVideo().get(itemPosition).getTitle());
                    bundle.putString("wordId", "");
                    bundle.putString("course_id", courseId);
                    bundle.putString("chapter_id", chapter.getId() + "");
                    bundle.putString("obj_id", chapter.getVideo().get(itemPosition).getId() + "");
                    bundle.putString("file_type", chapter.getVideo().get(itemPosition).getFile_suffix());
                    WordLookActivity.start(context, bundle);
                }
            }
        });
    }
}
