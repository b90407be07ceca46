/*
 * Backs a list or grid that shows one image for each drawable resource id in an array. Row views
 * are reused through a holder stored in the view tag.
 */
package com.example.eyecolorchanger.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.eyecolorchanger.R;

public class FontPatternAdapter  extends BaseAdapter {
    private Context context;
    /**
     * Holds drawable resource ids, one per row; the array length is the row count.
     */
    private final int[] mobileValues;

    public FontPatternAdapter(Context context, int[] mobileValues) {
        this.context = context;
        this.mobileValues = mobileValues;
    }

    static class RecordHolder {
        ImageView imgItem;
    }

    public View getView(int position, View view, ViewGroup parent) {
        RecordHolder holder = null;
        if (view == null) {
            // The cast requires the supplied context to be an Activity; any other Context throws
            // ClassCastException when the first new row is built.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            view = inflater.inflate(R.layout.raw_font_pattern, parent, false);
            holder = new RecordHolder();
            holder.imgItem = view.findViewById(R.id.imgItm);

            // Keeping the holder in the tag lets recycled rows skip findViewById.
            view.setTag(holder);
        } else {
            holder = (RecordHolder) view.getTag();
        }
        holder.imgItem.setImageResource(mobileValues[position]);

        return view;
    }

    @Override
    public int getCount() {
        return mobileValues.length;
    }

    @Override
    public Object getItem(int i) {
        // No item object or id is offered, so callers must map a position back into the array
        // themselves.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }
}
