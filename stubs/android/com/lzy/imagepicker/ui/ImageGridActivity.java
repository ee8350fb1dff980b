// Stand-in for the lzy ImagePicker library's ImageGridActivity: the device's images in a grid, tap to choose, 完成 returns them.
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;

/**
 * Unlike the library's grid, this one has no camera cell, folder list, preview or single-pick
 * mode; it lists every image the media store returns, newest first.
 */
public class ImageGridActivity extends Activity {
    private final ArrayList<ImageItem> images = new ArrayList<>();
    private final ArrayList<ImageItem> selected = new ArrayList<>();
    private ImagePicker imagePicker;
    private GridView gridView;
    private Button btnOk;
    private int cellSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imagePicker = ImagePicker.getInstance();
        float density = getResources().getDisplayMetrics().density;
        cellSize = getResources().getDisplayMetrics().widthPixels / 3;

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0xFF333333);
        int pad = (int) (8 * density);
        bar.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        title.setText("选择图片");
        title.setTextColor(Color.WHITE);
        title.setTextSize(18);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        btnOk = new Button(this);
        // The button stays enabled with nothing chosen, so an empty list can be returned; the
        // library disables it until an image is selected.
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, selected);
                setResult(ImagePicker.RESULT_CODE_ITEMS, data);
                finish();
            }
        });
        bar.addView(btnOk);
        root.addView(bar);

        gridView = new GridView(this);
        gridView.setNumColumns(3);
        root.addView(gridView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        TextView empty = new TextView(this);
        empty.setText("没有图片");
        empty.setGravity(Gravity.CENTER);
        root.addView(empty, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        gridView.setEmptyView(empty);
        setContentView(root);

        // No storage permission is requested here, unlike in the library.
        loadImages();
        gridView.setAdapter(new GridAdapter());
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap toggles selection at once; in the library tapping the image opens a
                // preview and its checkbox selects it.
                ImageItem item = images.get(position);
                if (selected.contains(item)) {
                    selected.remove(item);
                } else if (selected.size() >= imagePicker.getSelectLimit()) {
                    Toast.makeText(ImageGridActivity.this, "最多选择" + imagePicker.getSelectLimit() + "张图片", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    selected.add(item);
                }
                updateButton();
                ((BaseAdapter) gridView.getAdapter()).notifyDataSetChanged();
            }
        });
        updateButton();
    }

    /**
     * Queries the media store on the main thread; the library loads images in the background
     * through a loader.
     */
    private void loadImages() {
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME};
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            ImageItem item = new ImageItem();
            item.uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
            item.name = cursor.getString(1);
            images.add(item);
        }
        cursor.close();
    }

    private void updateButton() {
        btnOk.setText("完成(" + selected.size() + "/" + imagePicker.getSelectLimit() + ")");
    }

    private class GridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public ImageItem getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                cell = new FrameLayout(ImageGridActivity.this);
                cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellSize));
                ImageView iv = new ImageView(ImageGridActivity.this);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(iv, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                TextView mark = new TextView(ImageGridActivity.this);
                mark.setTextColor(Color.WHITE);
                mark.setBackgroundColor(0xFF2E9D4C);
                mark.setPadding(12, 0, 12, 0);
                cell.addView(mark, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            }
            ImageItem item = images.get(position);
            ImageView iv = (ImageView) cell.getChildAt(0);
            TextView mark = (TextView) cell.getChildAt(1);
            imagePicker.getImageLoader().displayImage(ImageGridActivity.this, item.uri, iv, cellSize, cellSize);
            int index = selected.indexOf(item);
            mark.setVisibility(index < 0 ? View.GONE : View.VISIBLE);
            mark.setText(String.valueOf(index + 1));
            cell.setForeground(index < 0 ? null : new ColorDrawable(0x55000000));
            return cell;
        }
    }
}
