/*
 * Shows a swipeable, zoomable full-screen gallery of saved images and lets the user share or
 * delete the image on screen. The image paths come from MyCreationActivity.allImageList, and the
 * gallery opens at the index passed in the "id" extra. The 1-based position field is the shared
 * state: the page listener updates it on each swipe, and the share and delete paths read the
 * current image from data at index position - 1. Deleting removes both the file and its list
 * entry, then rebinds the adapter and moves to a neighbouring page, or returns to the creation
 * list when no images are left.
 */
package com.example.eyecolorchanger.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.example.eyecolorchanger.R;
import com.example.eyecolorchanger.adapter.OpenMyCreationAdapter;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import java.io.File;
import java.util.ArrayList;

public class CreationViewerActivity extends AppCompatActivity implements View.OnClickListener {
    File file;
    private ImageView imgWhatsAppShare;
    private ImageView imgInstashare;
    private ImageView imgMoreShare;
    private ImageView imgFbShare;
    
    
    OpenMyCreationAdapter imageAdapter;
    ArrayList<String> data;
    private Toolbar toolbar;
    /**
     * Created when the field is initialised, but its getCount reads data, so it may only be
     * attached to the pager after getAllImage has filled that list.
     */
    PagerAdapter mAdapter = new ImagePagerAdapter();
    ViewPager viewpager;
    // 1-based index of the image currently shown
    int position = 1;

    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }
    
    
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Runs before the views are bound so that data is non-null by the time init attaches the
        // adapter and the pager asks for its count.
        getAllImage();
        setContentView(R.layout.view_pager);
        bindview();
        init();
        addlistener();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_image_preview, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == R.id.action_delete) {
            Deletedialog();
        }
        return true;
    }

    private void bindview() {
        toolbar = findViewById(R.id.toolbar_viewPager);
        imageAdapter = new OpenMyCreationAdapter(this, MyCreationActivity.allImageList);
        viewpager = findViewById(R.id.pager);
        imgFbShare = findViewById(R.id.imgFbShare);
        imgWhatsAppShare = findViewById(R.id.imgWhatsAppShare);
        imgInstashare = findViewById(R.id.imgInstashare);
        imgMoreShare = findViewById(R.id.imgMoreShare);
    }

    private void init() {
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Ubuntu-Regular.ttf");
        // The "id" extra is a 0-based list index, and adding 1 turns it into the 1-based position.
        // For example, id 3 gives position 4, and the pager then opens page 3. getExtras() must be
        // non-null, so the starting intent has to carry this extra.
        this.position = getIntent().getExtras().getInt("id") + 1;
        // Keeps up to two pages on each side alive, so neighbouring images are not inflated and
        // reloaded on every swipe.
        this.viewpager.setOffscreenPageLimit(2);
        this.viewpager.setAdapter(this.mAdapter);
        this.viewpager.setCurrentItem(this.position - 1);
        this.toolbar.setTitle("Share Image");
        this.toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        this.toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.icon_back));
        // Applies the asset font to every TextView currently inside the toolbar, including the
        // title view that setTitle places there.
        int i = 0;
        while (i < this.toolbar.getChildCount()) {
            if (this.toolbar.getChildAt(i) instanceof TextView) {
                ((TextView) this.toolbar.getChildAt(i)).setTypeface(typeface);
            }
            i++;
        }
        setSupportActionBar(this.toolbar);
    }

    /**
     * Copies the paths one by one into a list owned by this activity, so deletions here change
     * data and not the shared list.
     */
    private void getAllImage() {
        this.data = new ArrayList<>();
        for (int i = 0; i < MyCreationActivity.allImageList.size(); i++) {
            this.data.add(MyCreationActivity.allImageList.get(i));
        }
    }

    private void addlistener() {
        imgFbShare.setOnClickListener( this);
        imgInstashare.setOnClickListener( this);
        imgMoreShare.setOnClickListener( this);
        imgWhatsAppShare.setOnClickListener( this);
        // Keeps position in step with the visible page. Without this listener, sharing and
        // deleting would act on the image that was opened first.
        this.viewpager.setOnPageChangeListener(new PageChangeListener());
        this.toolbar.setNavigationOnClickListener(new NavigationClickListener());
    }

    private void Deletedialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppDialogMain);
        builder.setTitle("Delete");
        builder.setMessage("Are you sure you want to Delete this Photo?");
        builder.setPositiveButton("Ok", new PositiveClickListener());
        builder.setNegativeButton("Cancle", new NegativeClickListener());
        builder.create().show();
    }

    public void onBackPressed() {
        // Back always starts a new MyCreationActivity and finishes this one instead of only
        // closing this screen. The toolbar arrow also routes here.
        startActivity(new Intent(this, MyCreationActivity.class));
        finish();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgFbShare:
                shareImage("com.facebook.katana", "Facebook");
                return;
            case R.id.imgInstashare:
                shareImage("com.instagram.android", "Instagram");
                return;
            case R.id.imgMoreShare:
                // The generic share is not tied to any package, so the chooser offers every app
                // that accepts the intent. The current image is passed as a FileProvider content
                // URI rather than as a raw file path.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + " Try it Now : https://play.google.com/store/apps/details?id=" + getPackageName());
                Uri uriForFile = FileProvider.getUriForFile(this, "com.animephotoeditor.sharingan.eyeschanger.provider", new File(this.data.get(this.position - 1)));
                intent.setType("image/jpg");
                intent.putExtra(Intent.EXTRA_STREAM, uriForFile);
                startActivity(Intent.createChooser(intent, "Share Image"));
                return;
            case R.id.imgWhatsAppShare:
                shareImage("com.whatsapp", "Whatsapp");
                return;
            default:
                return;
        }
    }

    /**
     * Builds the same send intent as the generic share but restricts it to packageName. When that
     * package is not installed, it starts nothing and only shows a toast naming appName.
     */
    public void shareImage(String packageName, String appName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + " Try it Now : https://play.google.com/store/apps/details?id=" + getPackageName());
        Uri uriForFile = FileProvider.getUriForFile(this, "com.animephotoeditor.sharingan.eyeschanger.provider", new File(this.data.get(this.position - 1)));
        intent.setType("image/jpg");
        intent.putExtra(Intent.EXTRA_STREAM, uriForFile);
        if (isPackageInstalled(packageName, this)) {
            intent.setPackage(packageName);
            startActivity(Intent.createChooser(intent, "Share Image"));
            return;
        }
        Toast.makeText(getApplicationContext(), "Please Install " + appName, Toast.LENGTH_LONG).show();
    }

    /**
     * Treats any package the PackageManager can resolve as installed; the NameNotFoundException is
     * the only signal that the package is absent.
     */
    private boolean isPackageInstalled(String packageName, Context context) {
        try {
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    class NegativeClickListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialogInterface, int i) {
            dialogInterface.dismiss();
        }
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override 
        public void onPageScrolled(int i, float f, int i2) {
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }

        /**
         * ViewPager reports 0-based page indexes, so selecting page 0 sets position to 1.
         */
        public void onPageSelected(int i) {
            position = i + 1;
        }
    }

    class NavigationClickListener implements View.OnClickListener {
        public void onClick(View view) {
            onBackPressed();
        }
    }

    class ImagePagerAdapter extends PagerAdapter {
        public int getCount() {
            return data.size();
        }

        /**
         * Each page object is the inflated view itself, so identity comparison is enough here, and
         * destroyItem removes that same view from the pager.
         */
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        public void destroyItem(View view, int i, Object obj) {
            ((ViewPager) view).removeView((View) obj);
        }

        public Object instantiateItem(View view, int i) {
            // Each page is a fresh photo layout tagged with its path. Glide shows the loading
            // drawable as a thumbnail until the image at data.get(i) is loaded into the zoomable
            // view.
            View page = LayoutInflater.from(CreationViewerActivity.this).inflate(R.layout.photo, null);
            page.setTag(data.get(i));
            ((ViewPager) view).addView(page);
            ImageViewTouch imageViewTouch = page.findViewById(R.id.photo);
            imageViewTouch.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
            Glide.with( CreationViewerActivity.this).load(data.get(i)).thumbnail(Glide.with( CreationViewerActivity.this).load(R.drawable.loading)).into(imageViewTouch);
            return page;
        }
    }

    class PositiveClickListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialogInterface, int i) {
            // Deletes the file behind the visible page and its list entry, then rebinds the
            // adapter so the pager recounts its pages. For example, with three images at position
            // 2, the middle file is removed, position drops to 1, and the pager shows page 0,
            // which holds the former first image.
            file = new File(data.get(position - 1));
            file.delete();
            data.remove(position - 1);
            viewpager.setAdapter(mAdapter);
            position = position - 1;
            // Position reaches 0 only when the first image was deleted. If the list is also empty,
            // the activity goes back to the creation list.
            if (position == 0 && data.size() < 1) {
                dialogInterface.dismiss();
                try {
                    Thread.sleep(50);
                    startActivity(new Intent(CreationViewerActivity.this, MyCreationActivity.class));
                    finish();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // When the first of several images was deleted, position is 0 at this point; raising
            // it to 1 makes the pager show the new first image at page 0.
            if (position == 0) {
                position = 1;
            }
            viewpager.setCurrentItem(position - 1);
            dialogInterface.dismiss();
            // Asks the media scanner to rescan the deleted path so the system media index can
            // update for the removed file.
            MediaScannerConnection.scanFile(CreationViewerActivity.this, new String[]{file.getPath()}, new String[]{"image/jpeg"}, null);
            dialogInterface.dismiss();
        }
    }
}
