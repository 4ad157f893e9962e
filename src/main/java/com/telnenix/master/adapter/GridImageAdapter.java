/*
 * Shows a grid of image paths, followed by an add cell while fewer than maxCount images are
 * present. getDefItemCount and isAddPosition place the add cell just past the last image. convert
 * binds either that add cell or an image cell with delete, preview and an optional long press.
 * Deletes go through onDeleteClick or removeItem, which both announce the add cell again when the
 * list drops to one below the limit.
 */
package com.telnenix.master.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telnenix.master.R;
import com.telnenix.master.utils.ImageLoader;
import com.telnenix.master.utils.glideUtil.progress.GlideLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片适配器
 */
public class GridImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public static final int TYPE_ADD = 1;
    public static final int TYPE_PIC = 2;
    private GridImageListener listener;
    /**
     * The default 3 is replaced by the constructor's value.
     */
    private int maxCount = 3;
    private ItemChildClickListener onItemLongClickListener;

    public GridImageAdapter(List<String> images, int maxCount, GridImageListener listener) {
        super(R.layout.gv_filter_image, images);
        this.maxCount = maxCount;
        this.listener = listener;
    }

    // 未达到上限时多出一个添加按钮
    @Override
    public int getDefItemCount() {

        // With maxCount 3, two images give three cells, the last being the add cell; three images
        // give three cells and no add cell.
        return (getData().size() < maxCount) ? getData().size() + 1 : getData().size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isAddPosition(position)) {
            return TYPE_ADD;
        }
        return TYPE_PIC;
    }

    /**
     * The add cell's position equals the image count, so with 2 images position 2 is the add cell;
     * a full list has no such position.
     */
    private boolean isAddPosition(int position) {
        int itemCount = getData().size() == 0 ? 0 : getData().size();
        return (position == itemCount);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
        ImageView ivImage = (ImageView) helper.getView(R.id.fiv);
        ImageView ivDel = (ImageView) helper.getView(R.id.iv_del);

        // Image cells read their path from getData() by adapter position, because getItem returns
        // "" for every position while below the limit.
        if (getItemViewType(helper.getAdapterPosition()) == TYPE_ADD) {
            ivImage.setImageResource(R.drawable.addimg2);
            ivDel.setVisibility(View.INVISIBLE);
            ivImage.setOnClickListener(view -> onAddClick(view));
        } else {
            // Without a listener the delete button is hidden, though its click handler is still
            // attached.
            if (listener == null) {
                ivDel.setVisibility(View.GONE);
            } else {
                ivDel.setVisibility(View.VISIBLE);
            }
            ivDel.setOnClickListener(view -> onDeleteClick(helper, view));
            String data = getData().get(helper.getAdapterPosition());
            // An empty path skips loading and also skips the preview and long-press handlers.
            if (TextUtils.isEmpty(data)) {
                return;
            }
            GlideLoader.with(helper.itemView.getContext())
                    .load(data)
                    .centerCrop().placeholder(R.drawable.imgplacehodel_image)
                    .fallback(R.drawable.imgplacehodel_image)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(ivImage);

            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The preview gets a copy of all paths and opens at this cell's position.
                    List<Object> items = new ArrayList<>();
                    for (int i = 0; i < getData().size(); i++) {
                        items.add(getData().get(i));
                    }
                    new com.lxj.xpopup.XPopup.Builder(getContext()).asImageViewer(ivImage, helper.getAdapterPosition(), items, null, new ImageLoader()).show();
                }
            });
            // The long press is only wired if its listener was set before this cell was bound.
            if (onItemLongClickListener != null) {
                helper.itemView.setOnLongClickListener(view -> {
                    return onItemLongClick(helper, view);
                });
            }
        }
    }

    /**
     * 删除Item
     *
     * @param position 删除下标
     */
    public void removeItem(int position) {
        try {
            // Ignores NO_POSITION and out-of-range indexes, and makes no GridImageListener
            // callback. Example with maxCount 3: removing index 1 from three images leaves two,
            // which equals maxCount - 1, so the add cell at position 2 is announced as inserted.
            if (position != RecyclerView.NO_POSITION && getData().size() > position) {
                getData().remove(position);
                notifyItemRemoved(position);
                // Dropping below maxCount brings the add cell back at the end.
                if (getData().size() == maxCount - 1) {
                    notifyItemInserted(getData().size());
                }
                // Rebinds from the removed index onward so the remaining cells pick up their new
                // positions.
                notifyItemRangeChanged(position, getData().size());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private boolean onItemLongClick(BaseViewHolder helper, View view) {
        int position = helper.getAdapterPosition();
        onItemLongClickListener.onItemChildClick(helper, position, view);
        // Returning true marks the long press as handled.
        return true;
    }

    public void setOnItemLongClickListener(ItemChildClickListener longClickListener) {
        this.onItemLongClickListener = longClickListener;
    }

    private void onAddClick(View view) {
        listener.onAddClick();
    }


    private void onDeleteClick(BaseViewHolder helper, View view) {
        int position = helper.getAdapterPosition();
        if (position != RecyclerView.NO_POSITION && getData().size() > position) {
            getData().remove(position);
            notifyItemRemoved(position);
            // Dropping below maxCount brings the add cell back at the end.
            if (getData().size() == maxCount - 1) {
                notifyItemInserted(getData().size());
            }
            notifyItemRangeChanged(position, getData().size());
            // The listener hears the removed index only after the list and notifications are
            // updated.
            listener.onDeleteClick(position);
        }
    }

    @Override
    public String getItem(int position) {
        // Below the limit every position returns "", so the add position, which has no path behind
        // it, never indexes past the list.
        if (getData().size() < maxCount) {
            return "";
        } else {
            return getData().get(position);
        }
    }

    public List<String> getImages() {
        return getData();
    }

    public void setNewImages(List<String> images) {
        setNewInstance(images);
    }

    public interface GridImageListener {
        void onAddClick();

        void onDeleteClick(int position);
    }
}
