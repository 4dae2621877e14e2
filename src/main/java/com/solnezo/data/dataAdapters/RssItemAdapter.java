/*
 * Binds RSS feed items to rows showing a title and, when the item has an image address, a
 * thumbnail loaded through an image downloader passed in by the caller. The target thumbnail size
 * is fixed at construction as 42 by 32 dp, converted to pixels. Items carry no id of their own, so
 * the row position serves as the id.
 */
package com.solnezo.data.dataAdapters;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnezo.data.rss.RssFiedItem;
import com.solnezo.utils.AsyncImageDownloader;
import com.solnezo.utils.ImageUtils;

import dk.solnezo.mobileapp.R;

import java.util.List;

public class RssItemAdapter extends ArrayAdapter<RssFiedItem> {

    private final LayoutInflater mInflater;
    private final AsyncImageDownloader mImageDownloader;
    private final ImageUtils.Dimensions mDimensions;

    public RssItemAdapter(Context context, List<RssFiedItem> objects, AsyncImageDownloader imageLoader) {
        super(context, 0, objects);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mImageDownloader = imageLoader;

        // For example, at a density of 2.0 the size becomes 84 by 64 px; the int cast drops any
        // fraction.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int w = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 42, metrics);
        int h = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, metrics);
        mDimensions = new ImageUtils.Dimensions(w, h);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View listItem;

        if (convertView == null) {
            listItem = mInflater.inflate(R.layout.rss_list_item, null);
        } else {
            listItem = convertView;
        }

        final RssFiedItem item = getItem(position);

        ImageView image = (ImageView)listItem.findViewById(R.id.image);
        String url = item.getImage();
        // With a null address the image view is hidden. The visible case is also set explicitly,
        // because a recycled row may have been hidden for an earlier item.
        if (url != null) {
            image.setVisibility(View.VISIBLE);
            mImageDownloader.loadImage(null, item.getImage(), image, mDimensions);
        } else {
            image.setVisibility(View.GONE);
        }

        TextView text = (TextView)listItem.findViewById(R.id.text);
        text.setText(item.getTitle());

        return listItem;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
