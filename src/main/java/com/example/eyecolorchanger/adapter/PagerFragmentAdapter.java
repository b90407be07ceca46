/*
 * Pages through images in a ViewPager, creating one FragmentPhoto page per image path. Each page
 * inflates an item layout and passes its path, image view and this adapter to the shared Cache for
 * loading. Pages read the context, path array and target size back through their adapter
 * reference. FragmentPhoto also offers getPhoto, which reads an image's bounds and decodes a copy
 * scaled to fit the pager width.
 */
package com.example.eyecolorchanger.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.eyecolorchanger.R;
import com.example.eyecolorchanger.utils.Cache;
import com.example.eyecolorchanger.utils.LoadImage;

import java.io.FileNotFoundException;
import java.io.InputStream;

public class PagerFragmentAdapter extends FragmentStatePagerAdapter {
    Context context;
    String[] paths;
    /**
     * The target size passed to Cache.getInstance; width is also the fit limit used in getPhoto.
     */
    int height, width;

    public PagerFragmentAdapter(Context context, FragmentManager fragmentManager, String[] paths, int width, int height) {
        super(fragmentManager);
        this.context = context;
        this.paths = paths;
        this.height = height;
        this.width = width;
    }



    /**
     * Replacing the array and notifying makes the pager query getCount again, so the page count
     * follows the new length.
     */
    void setPaths(String[] paths) {
        this.paths = paths;
        this.notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return this.paths.length;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns a new fragment on each call. FragmentStatePagerAdapter calls this only for
        // positions it has no kept or restored page for.
        return new FragmentPhoto(position, this);
    }




    // Static and public, as the fragment manager requires of every fragment it adds.
    public static class FragmentPhoto extends Fragment {
        PagerFragmentAdapter adapter;
        int num;

        // Used by the fragment manager when it re-creates the page; num then comes from the
        // arguments and the adapter from the pager that holds the page.
        public FragmentPhoto() {
        }

        /**
         * The position is stored in the arguments so it survives re-creation. The adapter
         * reference does not survive and is recovered in onCreateView.
         */
        public FragmentPhoto(int num, PagerFragmentAdapter adapter) {
            this.adapter = adapter;
            this.num = num;
            Bundle args = new Bundle();
            args.putInt("num", num);
            setArguments(args);
        }

        @Override
        public View onCreateView(LayoutInflater inflater,
                                 ViewGroup container, Bundle savedInstanceState) {

            // After re-creation through the no-argument constructor, adapter is null, so it is
            // taken from the ViewPager passed as container. This relies on the container being
            // that pager.
            if (adapter == null)
                adapter = (PagerFragmentAdapter) ((ViewPager) container).getAdapter();
            // Read from the arguments on every call, overriding the field, so a restored page
            // shows the same position it had before.
            num = getArguments().getInt("num");
            View fragmentView = inflater.inflate(R.layout.item, container, false);
            Cache.getInstance(adapter.context, adapter.height, adapter.width).loadBitmap(adapter.paths[num], fragmentView.findViewById(R.id.current_image), getActivity(), adapter);

            return fragmentView;
        }

        Bitmap getPhoto(Uri uri) {
            InputStream is1 = null;
            try {
                is1 = adapter.context.getContentResolver().openInputStream(uri);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // An unopenable uri yields null, so callers must handle a null bitmap.
                return null;
            }
            BitmapFactory.Options option = new BitmapFactory.Options();
            // With inJustDecodeBounds set, outWidth and outHeight are filled without allocating
            // pixels, which gives the size before the real decode.
            option.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(is1, null, option);
            LoadImage.close(is1);
            int w = option.outWidth, h = option.outHeight;
            try {
                LoadImage.close(adapter.context.getContentResolver().openInputStream(uri));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // scale down so the longer side fits within the pager width
            float scale = 1.0f;
            // For example, a 3000x4000 portrait with width 1080 takes the first branch: scale =
            // 1080/4000 = 0.27, giving 810x1080. Square images take the else branch, and images
            // already within the width keep scale 1.
            if (w < h) {
                if (h > adapter.width) {
                    scale = (float) adapter.width / h;
                }
            } else {
                if (w > adapter.width) {
                    scale = (float) adapter.width / w;

                }
            }
            // The int casts truncate, and the results are the requested dimensions for the sampled
            // decode.
            int photoW = (int) (w * scale);
            int photoH = (int) (h * scale);
            return LoadImage.decodeSampledBitmapFromResource(adapter.context, uri, photoW, photoH);

        }
    }
}
