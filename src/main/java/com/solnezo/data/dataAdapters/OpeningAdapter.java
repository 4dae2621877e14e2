/*
 * Binds Opening items to rows with a name, an optional thumbnail and a trailing arrow. Items whose
 * type is "window" get the tall selector background and a thumbnail fetched through the
 * application's shared image downloader at a fixed 32 by 32 dp size. All other items get the plain
 * row background and no image. setSelected stores an item id and redraws, and getView marks the
 * text of the row whose item id matches as selected.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnezo.SolneZoApplication;
import com.solnezo.data.dataTypes.Opening;
import com.solnezo.utils.AsyncImageDownloader;
import com.solnezo.utils.ImageUtils;

import dk.solnezo.mobileapp.R;

import java.util.List;

public class OpeningAdapter extends ArrayAdapter<Opening> implements EditMode {

    static class ViewHolder {
        ImageView image;
        TextView text;
    }

    private int mSelectedItemId = -1;
    private boolean mEditEnabled = false;

    private final Context mContext;
    private final LayoutInflater mInflater;
    private final AsyncImageDownloader mImageDownloader;
    private final ImageUtils.Dimensions mDimensions;

    public OpeningAdapter(Context context, List<Opening> objects) {
        super(context, 0, objects);
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Shares the application's image downloader. The application context must be an
        // SolneZoApplication, or this cast throws.
        mImageDownloader = ((SolneZoApplication)context.getApplicationContext()).getImageDownloader();

        // Converts 32 dp to pixels once, for both sides; for example, at a density of 1.5 each
        // side is 48 px, with any fraction dropped by the int cast.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int w = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, metrics);
        int h = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, metrics);
        mDimensions = new ImageUtils.Dimensions(w, h);
    }

    public void setSelected(int itenId) {
        mSelectedItemId = itenId;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Opening item = getItem(position);
        LinearLayout retValue;

        if (convertView == null) {
            // No background is set at inflation, because it depends on each item's type and is
            // applied on every bind below.
            retValue = (LinearLayout) mInflater.inflate(R.layout.list_item_image_text, null);
            ViewHolder holder = new ViewHolder();
            holder.image = (ImageView)retValue.findViewById(R.id.image);
            holder.text = (TextView)retValue.findViewById(R.id.text);
            retValue.setTag(holder);
         } else {
            retValue = (LinearLayout)convertView;
        }

        ViewHolder holder = (ViewHolder)retValue.getTag();
        
        holder.text.setText(item.getName());
        // Background and arrow are set on every call, since rows are recycled. getItemtype must
        // not return null, here or in the image branch below, since equals is called on it.
        retValue.setBackgroundResource(item.getItemtype().equals("window") ? R.drawable.sand_list_row_86_selector
                : R.drawable.shared_sand_list_row);
        retValue.findViewById(R.id.arrow).setVisibility(mEditEnabled ? View.GONE : View.VISIBLE);
        if (item.getItemtype().equals("window")) {
            // Visibility is set in both branches, because a recycled row may last have shown a
            // non-window item with its image gone.
            holder.image.setVisibility(View.VISIBLE);
            mImageDownloader.loadImage(null, item.getListimage(), holder.image, mDimensions);
        } else {
            holder.image.setVisibility(View.GONE);
        }

        // The initial -1 marks no row unless an item has that id.
        if (item.getId() == mSelectedItemId) {
            holder.text.setSelected(true);
        } else {
            holder.text.setSelected(false);
        }

        return retValue;
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getId();
    }

    @Override
    public void enableEditMode(boolean enable) {
        mEditEnabled = enable;
    }
}
