/*
 * Binds Type items to rows with a thumbnail, a name and a details button, and forwards button taps
 * to a listener together with the row position and item id. Thumbnails come from the application's
 * shared image downloader. Their size is taken from the type of the first item bound: 66 dp wide
 * for "rooftype", otherwise 33 dp. The adapter is itself the click listener of every details
 * button and finds the row through a position tag that getView refreshes on each bind. setSelected
 * stores an item id and redraws, so the matching row's text is selected.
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
import com.solnezo.data.dataTypes.Type;
import com.solnezo.utils.AsyncImageDownloader;
import com.solnezo.utils.ImageUtils;

import dk.solnezo.mobileapp.R;

import java.util.List;

public class TypeAdapter extends ArrayAdapter<Type> implements View.OnClickListener {

    static class ViewHolder {
        ImageView image;
        TextView text;
        View details;
    }

    public interface OnListButtonClickListener {
        void onListButtonClick(View v, int position, int itemId);
    }

    /**
     * Stays null until the first getView, then is kept for all rows; the height is passed as -1.
     */
    private ImageUtils.Dimensions mDimensions = null;
    private int mSelectedItemId = -1;

    private final Context mContext;
    private final LayoutInflater mInflater;
    private final OnListButtonClickListener mListener;
    private final AsyncImageDownloader mImageDownloader;

    public TypeAdapter(Context context, List<Type> objects, OnListButtonClickListener listener) {
        super(context, 0, objects);
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mListener = listener;
        mImageDownloader = ((SolneZoApplication)context.getApplicationContext()).getImageDownloader();
    }

    public void setSelected(int itenId) {
        mSelectedItemId = itenId;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Type item = getItem(position);
        LinearLayout retValue;
        if (convertView == null) {
            retValue = (LinearLayout) mInflater.inflate(R.layout.list_item_image_text_button, null);
            retValue.setBackgroundResource(R.drawable.sand_list_row_86_selector);

            ViewHolder holder = new ViewHolder();
            holder.image = (ImageView)retValue.findViewById(R.id.image);
            holder.text = (TextView)retValue.findViewById(R.id.text);
            holder.details = retValue.findViewById(R.id.button);
            // One listener, this adapter, serves every row's button; the row is identified by the
            // tag set further down.
            holder.details.setOnClickListener(this);

            // The 66 dp minimum width is applied only when the row is created, based on the item
            // being bound at that moment.
            if (item.getItemtype().equals("rooftype")) {
                DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
                holder.image.setMinimumWidth((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 66, metrics));
            }

            retValue.setTag(holder);
         } else {
            retValue = (LinearLayout)convertView;
        }

        ViewHolder holder = (ViewHolder)retValue.getTag();
        holder.text.setText(item.getName());

        if (mDimensions == null) {
            DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
            if (item.getItemtype().equals("rooftype")) {
                int w = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 66, metrics);
                mDimensions = new ImageUtils.Dimensions(w, -1);
            } else {
                int w = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 33, metrics);
                mDimensions = new ImageUtils.Dimensions(w, -1);
            }
        }

        mImageDownloader.loadImage(null, item.getListimage(), holder.image, mDimensions);
        // Must be refreshed on every bind, or a recycled row's button would report the position it
        // was created for.
        holder.details.setTag(position);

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
    public void onClick(View v) {
        if (mListener != null) {
            // The tag holds the position set in getView; the id is looked up again from the
            // adapter and cast to int for the listener.
            int position = (Integer)v.getTag();
            mListener.onListButtonClick(v, position, (int)getItemId(position));
        }
    }
}
