/*
 * Feeds the saved-creation gallery in a RecyclerView. It loads each image path with Glide and
 * drives a multi-selection whose state lives in MyCreationActivity's static selected_pos_list. A
 * tap with nothing selected asks the activity to open the viewer at that position. A tap during
 * selection, or a long press, adds the position and shows the item's select badge, and tapping the
 * badge removes it. When the list empties, the activity is told to leave selection mode. The
 * context must be a MyCreationActivity, because every callback casts to it.
 */
package com.example.eyecolorchanger.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.eyecolorchanger.R;
import com.example.eyecolorchanger.activity.MyCreationActivity;

import java.util.ArrayList;

public class OpenMyCreationAdapter extends RecyclerView.Adapter<OpenMyCreationAdapter.MyViewHolder> {
    private ArrayList<String> allImageList = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    int pos = 0;

    /**
     * The constructor sets this to the same list object as allImageList, so changes made through
     * either name show in both.
     */
    public ArrayList<String> selectImageList = new ArrayList<>();
    MyCreationActivity creation;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView roundedImageView;
        public ImageButton imgbtn_select;
        public View itemView;


        public MyViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            roundedImageView = itemView.findViewById(R.id.gallery_image_preview_item);
            imgbtn_select = itemView.findViewById(R.id.imgbtn_select);

        }
    }

    public OpenMyCreationAdapter(Context context, ArrayList<String> arrayList) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.allImageList = arrayList;
        this.selectImageList = arrayList;
        Log.d("tag", "adapter this.allImageList :: " + allImageList.size());

        // Stable ids come from getItemId, which returns the position itself.
        setHasStableIds(true);

    }



    @Override
    public int getItemCount() {

        return allImageList.size();
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {


        Glide.with(context).load(allImageList.get(position))

                .into(holder.roundedImageView);

        holder.roundedImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selection mode depends only on whether the static list is empty, so it persists
                // across rebinds and across adapter instances.
                if (MyCreationActivity.selected_pos_list.size() == 0) {
                    ((MyCreationActivity) context).creationViewerActivity(position);
                } else {
                    holder.imgbtn_select.setVisibility(View.VISIBLE);
                    // The contains check keeps each position at most once; tapping item 3 twice
                    // leaves [3].
                    if (!MyCreationActivity.selected_pos_list.contains(position))
                        MyCreationActivity.selected_pos_list.add(position);

                }
            }
        });
        holder.imgbtn_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                holder.imgbtn_select.setVisibility(View.GONE);
                // remove(int) removes by index, not by value. The i-- re-checks the element that
                // shifted into slot i, so every copy of this position is removed.
                for (int i = 0; i < MyCreationActivity.selected_pos_list.size(); i++) {
                    if (position == MyCreationActivity.selected_pos_list.get(i)) {
                        MyCreationActivity.selected_pos_list.remove(i);
                        i--;

                    }
                }
                // Rebinds every row after the selection changes.
                notifyDataSetChanged();
                if (MyCreationActivity.selected_pos_list.size() == 0) {
                    ((MyCreationActivity) context).manageDeselect();

                }
            }
        });
        holder.roundedImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // A long press adds the item, once, and starts selection mode.
                if (!MyCreationActivity.selected_pos_list.contains(position))
                    MyCreationActivity.selected_pos_list.add(position);
                holder.imgbtn_select.setVisibility(View.VISIBLE);
                ((MyCreationActivity) context).itemLongPress(position);

                return true;
            }
        });


    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each item its own view type, so RecyclerView never reuses a
        // holder from one position for another.
        return position;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.open_gallery_adapter, parent, false);

        return new MyViewHolder(itemView);

    }


}
