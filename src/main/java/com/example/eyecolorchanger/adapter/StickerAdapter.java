/*
 * Shows sticker images from a list of Integer values, which Glide loads into each row's image
 * view. A row view is recycled whenever one is supplied.
 */
package com.example.eyecolorchanger.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.eyecolorchanger.R;
import com.example.eyecolorchanger.utils.ResizableImageView;

import java.util.ArrayList;

public class StickerAdapter extends BaseAdapter {

    Context context;
    /**
     * Each Integer is passed to Glide.load, so entries are treated as drawable resource ids.
     */
    ArrayList<Integer> stickers;
    private LayoutInflater inflater;

    public StickerAdapter(Context context, ArrayList<Integer> stickers) {
        this.context = context;
        this.stickers = stickers;
    }

    @Override
    public int getCount() {
        return stickers.size();
    }

    @Override
    public Object getItem(int position) {
        return stickers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Using the position as id keeps ids meaningful only while the list is not reordered.
        return position;
    }

    /**
     * Holds the image view of the most recently bound row; each getView call overwrites it.
     */
    ImageView img_editing;

    public class ViewHolder {
        ResizableImageView img_gallery;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {

            // The row is inflated without a parent, so layout parameters from the row's root
            // element are not applied.
            convertView = inflater.inflate(R.layout.raw_sticker_item, null);

        }
        img_editing = convertView.findViewById(R.id.imgEdit);
        Glide.with(context).load(stickers.get(position)).into(img_editing);
        // This is only a request; the runtime may ignore it.
        System.gc();
        return convertView;
    }
}
