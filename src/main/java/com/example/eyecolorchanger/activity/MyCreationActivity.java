/*
 * Shows the app's saved images as a two-column grid and lets the user select several of them to
 * share or delete. getAllImage lists the folder under Global.appFolder named by the app_name
 * string and fills the static allImageList, which the adapter displays. The adapter and this
 * activity also share the static selected_pos_list, which holds the positions chosen in selection
 * mode. mState drives the toolbar menu: 0 shows only get-more, and 1 shows delete and share
 * instead. itemLongPress enters state 1, and manageDeselect returns to 0. The image list is loaded
 * off the main thread by getAllImagesFromGallery, which builds the grid when it finishes.
 */
package com.example.eyecolorchanger.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.eyecolorchanger.R;
import com.example.eyecolorchanger.adapter.OpenMyCreationAdapter;
import com.example.eyecolorchanger.utils.Global;
import com.example.eyecolorchanger.utils.Utility;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class MyCreationActivity extends AppCompatActivity{

    private RecyclerView recyclerView;
    RelativeLayout rlNoimage;
    private OpenMyCreationAdapter openDraftImgAdapter;
    /**
     * Positions into allImageList that are chosen in selection mode; it is static so the adapter
     * and this activity see one list, and it is cleared after a delete or when backing out of
     * selection mode.
     */
    public static ArrayList<Integer> selected_pos_list = new ArrayList<>();
    /**
     * Absolute paths of the saved .jpg/.jpeg files in display order; init recreates it,
     * getAllImage appends to it, and the viewer launchers index into it by grid position.
     */
    public static ArrayList<String> allImageList;
    public static ArrayList<String> imageFiles;
    Toolbar toolbar_myCreation;
    /**
     * 0 means normal browsing and 1 means multi-select; changeMenuVisiability maps it to menu item
     * visibility.
     */
    public int mState = 0;
    /**
     * These stay null until onCreateOptionsMenu runs, so changeMenuVisiability must not be called
     * before the menu exists.
     */
    MenuItem delete,share,getMore;
    private int id;
    File[] listFile;
    int positionAdapterItem;



    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        // The screen stays on while this activity is in front; onStop clears the flag again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Views must be bound first because init and addlistener dereference the toolbar and the
        // recycler view.
        bindview();
        init();
        addlistener();
        // A banner ad request is issued on every creation of the activity.
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    private void bindview() {
        recyclerView = findViewById(R.id.recycler_view);
        toolbar_myCreation = findViewById(R.id.toolbar_myCreation);
        rlNoimage = findViewById(R.id.rlNoImage);
    }

    /**
     * Any state other than 0 is treated as selection mode, which hides get-more and shows delete
     * and share.
     */
    private void changeMenuVisiability(int mState) {
        if (mState == 0) {
            delete.setVisible(false);
            share.setVisible(false);
            getMore.setVisible(true);
        } else {
            delete.setVisible(true);
            share.setVisible(true);
            getMore.setVisible(false);
        }
    }

    private void init() {
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/Ubuntu-Regular.ttf");
        toolbar_myCreation.setTitle("My Creation");
        toolbar_myCreation.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar_myCreation.setNavigationIcon(getResources().getDrawable(R.drawable.icon_back));
        // The font applies only to TextView children that already exist, so this loop has to run
        // after setTitle has created the title view.
        for (int i = 0; i < toolbar_myCreation.getChildCount(); i++) {
            View view = toolbar_myCreation.getChildAt(i);
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                textView.setTypeface(typeFace);
            }
        }
        // The toolbar becomes the action bar, so the items inflated in onCreateOptionsMenu appear
        // in it.
        setSupportActionBar(toolbar_myCreation);
        allImageList = new ArrayList<>();
        allImageList.clear();
        // The grid, its adapter and the empty-state placeholder are set up in onPostExecute, after
        // the background scan completes.
        new getAllImagesFromGallery().execute();
    }

    private void addlistener() {
        toolbar_myCreation.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.multi_select_option, menu);
        this.delete = menu.findItem(R.id.action_Detele);
        this.share = menu.findItem(R.id.action_Share);
        this.getMore = menu.findItem(R.id.action_get_more);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Delete first asks for confirmation, share sends the current selection, and get-more
        // opens a store search; any other item, such as home, goes to the superclass.
        if (id == R.id.action_Detele) {
            showDeleteDialog();
            return true;
        } else if (id == R.id.action_Share) {
            shareMultipleImages();
            return true;
        } else if (id != R.id.action_get_more) {
            return super.onOptionsItemSelected(item);
        } else {
            loadGetMore();
            return true;
        }
    }

    private void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppDialogMain);
        builder.setTitle("Delete");
        builder.setMessage("Are you sure you want to Delete?");
        // Files are only removed when the user answers Yes; No just closes the dialog.
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                manageDeleteSelection();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private void shareMultipleImages() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");
        ArrayList<Uri> files = new ArrayList<>();
        // Each selected position is mapped to its path and wrapped in a FileProvider content URI
        // under the given authority, so receiving apps can read the files. For example, a
        // selection of [0, 2] shares the first and third paths.
        for (int i = 0; i < selected_pos_list.size(); i++) {
            files.add(FileProvider.getUriForFile(this, "com.animephotoeditor.sharingan.eyeschanger.provider", new File(allImageList.get(selected_pos_list.get(i)))));
        }
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
        startActivity(Intent.createChooser(intent, "Share Image using"));
    }

    /**
     * Deletes the file at each selected position, then clears the list and rescans the folder on
     * the UI thread. It attaches a fresh adapter, switches between the grid and the placeholder,
     * and leaves selection mode.
     */
    private void manageDeleteSelection() {
        Log.d("SSS", "B SIZ = " + allImageList.size());
        for (int i = 0; i < selected_pos_list.size(); i++) {
            File file = new File(allImageList.get(selected_pos_list.get(i)));
            if (file.exists()) {
                file.delete();
                allImageList.remove(selected_pos_list.get(i));
                Log.d("SSS", "DELETE");
            }
        }
        // The list is rebuilt from the folder rather than edited in memory, so it reflects the
        // files that actually remain on disk.
        selected_pos_list.clear();
        allImageList.clear();
        getAllImage();
        openDraftImgAdapter = null;
        openDraftImgAdapter = new OpenMyCreationAdapter(this, allImageList);
        recyclerView.setVisibility(View.VISIBLE);
            // With no images left, the placeholder replaces the grid; otherwise the placeholder is
            // hidden and the new adapter is attached.
            if (allImageList.size() == 0 && rlNoimage.getVisibility() == View.GONE) {
                rlNoimage.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
            if (allImageList.size() > 0) {
                if (rlNoimage.getVisibility() == View.VISIBLE) {
                    rlNoimage.setVisibility(View.GONE);
                }
                recyclerView.setAdapter(openDraftImgAdapter);
            }
        manageDeselect();
        Log.d("SSS", "A SIZ = " + allImageList.size());
    }

    /**
     * Passes the path, its index and isFromMain=true to the viewer, then finishes so this screen
     * is not left on the back stack.
     */
    public void openCreationViewer(int i) {
        Intent intent = new Intent(this, CreationViewerActivity.class);
        intent.putExtra("img_path", allImageList.get(i));
        intent.putExtra("id", i);
        intent.putExtra("isFromMain", true);
        startActivity(intent);
        finish();
    }

    /**
     * Appends to allImageList without clearing it, so callers clear it first. A missing or
     * unreadable folder returns null from listFiles and leaves the list unchanged. Only regular
     * files whose names end in lowercase .jpg or .jpeg are kept. For example, a.jpg, b.png and
     * c.jpeg sort to that order, a and c are added, and the reverse yields [c.jpeg, a.jpg].
     */
    private void getAllImage() {
        File[] files = new File(Global.appFolder + getResources().getString(R.string.app_name)).listFiles();
        if (files != null) {
            // Sorted by name, so the timestamped names are oldest first before the reverse below.
            Arrays.sort(files);
            for (File file : files) {
                if (file.isFile() && (file.getName().endsWith(".jpg") || file.getName().endsWith(".jpeg"))) {
                    allImageList.add(file.getAbsolutePath());
                }
            }
            // This reverses the whole list, including any entries that were already present before
            // the call.
            Collections.reverse(allImageList);
        }
    }

    public void itemLongPress(int pos) {
        Log.d("LLL", "Hello from Activity POS = " + pos);
        // Only the first long press switches the menu; later presses while already selecting
        // change nothing here.
        if (mState != 1) {
            mState = 1;
            changeMenuVisiability(mState);
        }
    }

    /**
     * The selection itself is not cleared here; onBackPressed and manageDeleteSelection clear
     * selected_pos_list themselves.
     */
    public void manageDeselect() {
        mState = 0;
        changeMenuVisiability(mState);
    }

    /**
     * Shows a non-cancelable progress dialog on the UI thread, runs getAllImage on a worker
     * thread, and then builds the grid back on the UI thread.
     */
    public class getAllImagesFromGallery extends AsyncTask<Void, Void, Void> {
        ProgressDialog pDialog;

        public getAllImagesFromGallery() {
        }

        protected void onPreExecute() {
            this.pDialog = new ProgressDialog(MyCreationActivity.this);
            this.pDialog.setTitle("Please wait");
            this.pDialog.setMessage("Preparing for Images");
            this.pDialog.setCancelable(false);
            this.pDialog.show();
            super.onPreExecute();
        }

        protected Void doInBackground(Void... params) {
            getAllImage();
            return null;
        }

        protected void onPostExecute(Void result) {
            Log.d("Size", "=>" + allImageList.size());
            if (this.pDialog != null && this.pDialog.isShowing()) {
                this.pDialog.cancel();
            }

            openDraftImgAdapter = new OpenMyCreationAdapter(MyCreationActivity.this, allImageList);
            // Two columns per row.
            recyclerView.setLayoutManager(new GridLayoutManager(MyCreationActivity.this, 2));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setVisibility(View.VISIBLE);
            // The placeholder replaces the grid only when the scan found no images; otherwise the
            // adapter is attached.
            if (allImageList.size() == 0 && rlNoimage.getVisibility() == View.GONE) {
                rlNoimage.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
            if (allImageList.size() > 0) {
                if (rlNoimage.getVisibility() == View.VISIBLE) {
                    rlNoimage.setVisibility(View.GONE);
                }
                recyclerView.setAdapter(openDraftImgAdapter);
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Back first leaves selection mode if it is active, then always opens StartScreenActivity and
     * finishes this one instead of simply popping the stack.
     */
    public void onBackPressed() {
        if (mState == 1) {
            selected_pos_list.clear();
            manageDeselect();
        }
        startActivity(new Intent(this, StartScreenActivity.class));
        finish();
    }

    protected void onStop() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onStop();
    }

    /**
     * Opens the viewer like openCreationViewer, and also records the position and sets id to 101.
     */
    public void creationViewerActivity(int position) {
        positionAdapterItem = position;
        id = 101;
        Intent i = new Intent(this, CreationViewerActivity.class);
        i.putExtra("img_path", allImageList.get(position));
        i.putExtra("id", position);
        i.putExtra("isFromMain", true);
        startActivity(i);
        finish();
    }

    private void loadGetMore() {
        // Uses the market: scheme to search the store for the publisher named by
        // Utility.DEV_ACC_NAME.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri
                .parse("market://search?q=pub:" + Utility.DEV_ACC_NAME));
        startActivity(intent);
    }

}
