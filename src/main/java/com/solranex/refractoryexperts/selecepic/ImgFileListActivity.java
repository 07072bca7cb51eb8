/*
 * Runs the picker in two stages on one screen: a ListView of folders from Util.LocalImgFileList
 * and, after a tap, a GridView of that folder's paths. It switches between them by visibility.
 * Both adapters pass each thumbnail to Util.imgExcute, whose bitmap comes back through the shared
 * ImgCallBack.
 */
package com.solranex.refractoryexperts.selecepic;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solranex.refractoryexperts.R;
import com.solranex.refractoryexperts.base.BaseApplication;

import java.util.List;

/**
 * Gallery picker opened by SelectPicActivity: lists the device's picture folders, then the
 * pictures of the tapped folder; the tapped picture is added to BaseApplication.pics, which the
 * publishing screens show again when they resume.
 */
public class ImgFileListActivity extends Activity {
    private Util util;
    /**
     * Loaded once in onCreate; each FileTraversal gives a folder name (filename) and its picture
     * paths (filecontent).
     */
    private List<FileTraversal> folders;
    /**
     * Paths of the folder now shown; null until the first folder tap, which is also when the grid
     * gets its adapter.
     */
    private List<String> images;
    private TextView title;
    private ListView listFolders;
    private GridView gridImages;

    /**
     * Shared by both adapters: each loaded bitmap is set on the ImageView it was requested for.
     */
    private final ImgCallBack imgCallBack = new ImgCallBack() {
        @Override
        public void resultImgCall(ImageView imageView, Bitmap bitmap) {
            imageView.setImageBitmap(bitmap);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imgfilelist);
        title = findViewById(R.id.imgfilelist_title);
        listFolders = findViewById(R.id.imgfilelist_folders);
        gridImages = findViewById(R.id.imgfilelist_images);
        util = new Util(this);
        // Loaded on the main thread before the list is shown; FolderAdapter reads this list
        // directly.
        folders = util.LocalImgFileList();
        listFolders.setAdapter(new FolderAdapter());
        listFolders.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showFolder(folders.get(position));
            }
        });
        gridImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Adds one path per visit, then closes the picker at once.
                BaseApplication.pics.add(images.get(position));
                finish();
            }
        });
    }

    private void showFolder(FileTraversal folder) {
        // The grid uses the folder's own list, not a copy; a new adapter each time resets the grid
        // for the new folder.
        images = folder.filecontent;
        title.setText(folder.filename);
        gridImages.setAdapter(new ImageAdapter());
        listFolders.setVisibility(View.GONE);
        gridImages.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Back while the grid is showing only returns to the folder list; images and the grid
        // adapter stay until the next folder tap.
        if (gridImages.getVisibility() == View.VISIBLE) {
            title.setText("选择图片");
            gridImages.setVisibility(View.GONE);
            listFolders.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    class FolderAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return folders.size();
        }

        @Override
        public Object getItem(int position) {
            return folders.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses recycled rows; only a null convertView inflates a new one.
            if (convertView == null) {
                convertView = LayoutInflater.from(ImgFileListActivity.this).inflate(R.layout.imgfilelist_item, parent, false);
            }
            FileTraversal folder = folders.get(position);
            ImageView image = convertView.findViewById(R.id.imgfilelist_item_image);
            // Clears a recycled row's old cover so it does not show while the new one loads.
            image.setImageDrawable(null);
            // Uses the folder's first picture as its cover, so each folder must hold at least one
            // path; get(0) on an empty list throws IndexOutOfBoundsException.
            util.imgExcute(image, imgCallBack, folder.filecontent.get(0));
            ((TextView) convertView.findViewById(R.id.imgfilelist_item_name)).setText(folder.filename);
            ((TextView) convertView.findViewById(R.id.imgfilelist_item_count)).setText(folder.filecontent.size() + "张");
            return convertView;
        }
    }

    class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Any convertView here is an ImageView created below, so the cast holds.
            ImageView image = (ImageView) convertView;
            if (image == null) {
                image = new ImageView(ImgFileListActivity.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The height equals the grid's column width, so each cell is square.
                image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, gridImages.getColumnWidth()));
            }
            image.setImageDrawable(null);
            util.imgExcute(image, imgCallBack, images.get(position));
            return image;
        }
    }
}
