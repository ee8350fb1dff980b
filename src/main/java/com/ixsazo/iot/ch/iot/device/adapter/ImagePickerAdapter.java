/*
 * RecyclerView adapter that keeps its own copy of the chosen images and shows one add tile after
 * them until maxImgCount is reached. Each bound holder remembers whether it is an image or the add
 * tile, and it passes taps to the single listener.
 */
package com.ixsazo.iot.ch.iot.device.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixsazo.iot.ch.R;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The chosen images in a grid, followed by an add tile while there are fewer than maxImgCount.
 * A tap on the add tile reports position -1, a tap on an image its index.
 */
public class ImagePickerAdapter extends RecyclerView.Adapter<ImagePickerAdapter.SelectedPicViewHolder> {
    private static final int IMAGE_ITEM_ADD = -1;
    private final Activity mContext;
    private final int maxImgCount;
    private List<ImageItem> mData = new ArrayList<>();
    private OnRecyclerViewItemClickListener listener;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public ImagePickerAdapter(Activity context, List<ImageItem> data, int maxImgCount) {
        this.mContext = context;
        this.maxImgCount = maxImgCount;
        setImages(data);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    /** Keeps a copy, so the caller may clear and refill its own list. */
    public void setImages(List<ImageItem> data) {
        // notifyDataSetChanged rebinds every visible holder, so each tile's clickPosition is
        // refreshed for the new list.
        mData = new ArrayList<>(data);
        notifyDataSetChanged();
    }

    public List<ImageItem> getImages() {
        // The caller gets a copy, so its changes reach the grid only through setImages.
        return new ArrayList<>(mData);
    }

    @Override
    public int getItemCount() {
        // With maxImgCount 9, three images give 4 items (the last one is the add tile), and nine
        // images give 9 items with no add tile.
        return mData.size() < maxImgCount ? mData.size() + 1 : mData.size();
    }

    @Override
    public SelectedPicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectedPicViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_image_picker, parent, false));
    }

    @Override
    public void onBindViewHolder(SelectedPicViewHolder holder, int position) {
        // Only the extra last position falls outside the image range, and that position exists
        // only while the add tile is counted.
        holder.bind(position < mData.size() ? position : IMAGE_ITEM_ADD);
    }

    public class SelectedPicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView iv_img;
        private final TextView tv_add_image;
        /**
         * Set on every bind, because RecyclerView reuses a holder for other positions.
         */
        private int clickPosition;

        public SelectedPicViewHolder(View itemView) {
            super(itemView);
            iv_img = itemView.findViewById(R.id.iv_img);
            tv_add_image = itemView.findViewById(R.id.tv_add_image);
            itemView.setOnClickListener(this);
        }

        void bind(int position) {
            clickPosition = position;
            if (position == IMAGE_ITEM_ADD) {
                // The image is cleared so that a recycled image holder does not show its old
                // picture under the add label.
                iv_img.setImageDrawable(null);
                tv_add_image.setVisibility(View.VISIBLE);
            } else {
                // A recycled holder that last showed the add tile may still have its label
                // visible, so the label is hidden here.
                tv_add_image.setVisibility(View.GONE);
                ImagePicker.getInstance().getImageLoader().displayImage(mContext, mData.get(position).uri, iv_img, 0, 0);
            }
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // This is the position from the last bind, and -1 means the add tile.
                listener.onItemClick(v, clickPosition);
            }
        }
    }
}
