/*
 * Shows one sample TextView per font, where each array entry is an asset path loaded with
 * Typeface.createFromAsset. Recycled rows reuse a holder kept in the view tag.
 */
package com.example.eyecolorchanger.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.eyecolorchanger.R;

public class FontStyleAdapter extends BaseAdapter {
    private Context context;
    /**
     * Holds asset-relative font file paths; a path with no matching asset makes createFromAsset
     * fail when that row is bound.
     */
    private final String[] mobileValues;

    public FontStyleAdapter(Context context, String[] mobileValues) {
        this.context = context;
        this.mobileValues = mobileValues;
    }

    static class RecordHolder {
        TextView tvFont;
        Typeface type;
    }

    public View getView(int position, View view, ViewGroup parent) {
        RecordHolder holder = null;
        if (view == null) {
            // Like the pattern adapter, this needs the context to be an Activity for the cast to
            // succeed.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            view = inflater.inflate(R.layout.raw_font_style, parent, false);
            holder = new RecordHolder();
            holder.tvFont = view.findViewById(R.id.tvFont);
            view.setTag(holder);
        } else {
            holder = (RecordHolder) view.getTag();
        }
        // The typeface is set on every bind rather than once per view, because a recycled row may
        // now show a different position.
        holder.type = Typeface.createFromAsset(context.getAssets(), mobileValues[position]);
        holder.tvFont.setTypeface(holder.type);
        return view;
    }

    @Override
    public int getCount() {
        return mobileValues.length;
    }

    @Override
    public Object getItem(int i) {
        // Returns no item object or id, so callers index the array by position.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }
}
