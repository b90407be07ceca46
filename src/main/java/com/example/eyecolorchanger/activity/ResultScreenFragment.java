/*
 * Runs the eye-lens editing screen. It inflates a layout with a toolbar, a banner ad, an opacity
 * bar and a two-level strip of lens thumbnails, and puts a ResultView built from the host
 * FirstActivity's fetched image into the edit area. Eye bitmaps and their centers arrive through
 * setLeftEye and setRightEye, which may be called before or after that view exists. Tapping a
 * category thumbnail fills a second strip with that category's lenses, and tapping one of those
 * sends the matching drawable to ResultView; the opacity bar, compare toggle and eye-mode dialog
 * change how it draws. Camera, gallery and saved-photo requests, and the hand-off of the finished
 * image to AddTextAndStickerActivity, all go through FirstActivity.
 */
package com.example.eyecolorchanger.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.example.eyecolorchanger.R;
import com.example.eyecolorchanger.adapter.PagerFragmentAdapter;
import com.example.eyecolorchanger.utils.EyeView;
import com.example.eyecolorchanger.utils.ResultView;
import com.example.eyecolorchanger.utils.SavedImageInfo;
import com.example.eyecolorchanger.widgets.VerticalSeekBar;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;

/**
 * The host must be a FirstActivity: the constructor, init, saveObjects and several listeners cast
 * context or getActivity() to it and read or write its fields.
 */
public class ResultScreenFragment extends Fragment {
    /**
     * Reader for the private "setting" preferences; saveObjects uses it to check a per-image flag
     * keyed by the image URI string.
     */
    SharedPreferences sharedRead;
    ToggleButton compare;
    Dialog photoPickerDialog;
    Dialog collageDialog;
    PagerFragmentAdapter pagerAdapter;
    LinearLayout.LayoutParams layout;
    VerticalSeekBar opacityBar;
    RelativeLayout relativEditView;
    ImageButton adjustEye, adjustEyes, eyeMode, camera, gallery, collage, extraButton, myPhotos;
    float leftCenterX, leftCenterY;
    float rightCenterX, rightCenterY;
    /**
     * Request code for MyPhotosFragmentActivity, checked by the host activity rather than by this
     * fragment.
     */
    public final static int START_MY_PHOTO = 6;
    View view;
    Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated without attaching it to container, because the fragment framework
        // attaches the returned view itself.
        view = inflater.inflate(R.layout.result_screen_fragment, container, false);
        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are never
        // called, so the clear and ok menu items would do nothing.
        setHasOptionsMenu(true);
        // The order matters: bindview fills the view fields, init reads them to build the
        // ResultView and thumbnails, and addlistener attaches handlers to the same fields.
        bindview();
        init();
        addlistener();
        // Loads a banner into the layout's AdView with a default request; it does not affect the
        // editing state.
        AdView mAdView = view.findViewById(R.id.adView);
        AdRequest adrequest = new AdRequest.Builder().build();
        mAdView.loadAd(adrequest);
        // Attached here, after addlistener, so compareLinear has both the shared click handler and
        // this focus handler, which only logs the view's height.
        compareLinear.setOnFocusChangeListener(new CompareFocusListener());
        return view;
    }

    /**
     * The framework uses this public no-argument constructor when it recreates a fragment; it sets
     * none of the fields that the three-argument constructor fills.
     */
    public ResultScreenFragment() {

    }

    boolean saved;
    GridView collageGrid;
    Toolbar toolbar_main;


    SharedPreferences.Editor editor;
    String file_name;

    /**
     * Screen size passed to the constructor. init gives the opacity bar 40% of height and the
     * ResultView 80%, so a 1080×1920 screen gets a 768 px bar and a 1080×1536 ResultView.
     */
    int height, width;

    /**
     * All field initializers, including the lens arrays and clickListener, run before this body,
     * so the arrays it puts into lensTypeThumb and lensType already hold their drawable IDs.
     * context must be a FirstActivity, or the cast below throws ClassCastException.
     */
    public ResultScreenFragment(Context context, int width, int height) {
        lensTypeThumb = new int[][]{storm_lencthumb, smooth_lencthumb, furr_lencthumb, lizard_lencthumb, cat_lencthumb, checksthumb, circle_lencthumb, fireworksthumb,
                glow_lencthumb, skin_lencthumb, sun_lencthumb, sunray_lencthumb,
                thunder_lencthumb, cartoon_lencthumb, disco_lencthumb, dream_lencthumb, flowerthumb, flower2_lencthumb, mist_lencthumb, spikes_lencthumb, big_lencthumb};
        // Same order as the thumbnails so a thumbnail index maps to its lens
        lensType = new int[][]{storm_lenc, smooth_lenc, furr_lenc, lizard_lenc, cat_lenc, checks, circle_lenc,
                fireworks, glow_lenc, skin_lenc, sun_lenc, sunray_lenc, thunder_lenc, cartoon_lenc, disco_lenc,
                dream_lenc, flower, flower2_lenc, mist_lenc, spikes_lenc, big_lenc};
        this.context = context;
        FirstActivity activity = (FirstActivity) context;
        sharedRead = activity.getSharedPreferences("setting", Context.MODE_PRIVATE);
        // A second getSharedPreferences call on the same name and mode returns the same
        // preferences file, so this editor writes to what sharedRead reads.
        editor = activity.getSharedPreferences("setting", Context.MODE_PRIVATE).edit();
        this.width = width;
        this.height = height;
        // One params object is shared by every thumbnail ImageView in both strips, so changing its
        // margins changes the spacing of all of them.
        layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.setMargins(2, 4, 2, 4);
    }


    private int adId;
    /**
     * Kept with their center coordinates so that init can pass them to a ResultView created after
     * these setters ran.
     */
    Bitmap leftEye, rightEye;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Stores the bitmap and center first, then forwards them to resultView only if it already
     * exists. Otherwise init forwards the stored values when it builds the view, so either call
     * order gives the same result.
     */
    void setLeftEye(Bitmap bitmap, float x, float y) {
        this.leftEye = bitmap;
        this.leftCenterX = x;
        this.leftCenterY = y;
        if (resultView != null)
            resultView.setLeftEye(leftEye, leftCenterX, leftCenterY);
    }

    /**
     * Mirrors setLeftEye for the right eye, with the same null check on resultView.
     */
    void setRightEye(Bitmap bitmap, float x, float y) {
        this.rightEye = bitmap;
        this.rightCenterX = x;
        this.rightCenterY = y;
        if (resultView != null)
            resultView.setRightEye(rightEye, rightCenterX, rightCenterY);
    }

    /**
     * Must run after view is inflated, since every lookup searches that view; any ID missing from
     * the layout leaves its field null.
     */
    private void bindview() {

        bottomLinear = view.findViewById(R.id.bottom_view);
        eyeLensLinear = view.findViewById(R.id.eye_lenc_linear);
        toolbar_main = view.findViewById(R.id.toolbar_main);
        opacityBar = view.findViewById(R.id.opacity_bar);
        relativEditView = view.findViewById(R.id.edit_view);
        adjustEye = view.findViewById(R.id.adjust_eyes);
        eyeMode = view.findViewById(R.id.mode);
        camera = view.findViewById(R.id.camera);
        gallery = view.findViewById(R.id.gallery);
        myPhotos = view.findViewById(R.id.my_photos);
        compare = view.findViewById(R.id.compare);
        compareLinear = view.findViewById(R.id.compare_linear);
        eyeLenc = view.findViewById(R.id.eyes_lenc);
        eyeLencOption = view.findViewById(R.id.eyes_lenc_option);
        relEyeLense = view.findViewById(R.id.rel_eye_lenc);
        horieyeLencOption = view.findViewById(R.id.horizontal_eye_option);
        back = view.findViewById(R.id.back);
    }

    /**
     * Builds the screen state once the views are bound: it styles the toolbar, creates the
     * ResultView, fills the edit area and adds one thumbnail per lens category.
     */
    private void init() {
        // The toolbar creates its title TextView when a title is set, so the typeface loop below
        // finds it only because this line runs first.
        toolbar_main.setTitle("Eye Color Changer");
        toolbar_main.setTitleTextColor(getResources().getColor(R.color.white));
        Typeface fontFamily = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Ubuntu-Regular.ttf");
        for (int i = 0; i < toolbar_main.getChildCount(); i++) {
            View view = toolbar_main.getChildAt(i);
            if (view instanceof TextView) {
                ((TextView) view).setTypeface(fontFamily);
            }
        }
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar_main);
        // The bar's layout height is set directly on its existing params before it is first laid
        // out.
        opacityBar.getLayoutParams().height = (int) (height * .40F);
        opacityBar.setThumbOffset(-1);
        // The ResultView is built from the screen width, 80% of the height and the host activity's
        // fetchedImage, so that image must already be set when the view is created.
        resultView = new ResultView(context, width, (int) (height * 0.8F), ((FirstActivity) getActivity()).fetchedImage);
        // The view's opacity is taken from the bar's current progress, so both start at the same
        // value before any drag.
        resultView.setOpacity(opacityBar.getProgress());
        resultView.setLeftEye(leftEye, leftCenterX, leftCenterY);
        resultView.setRightEye(rightEye, rightCenterX, rightCenterY);
        // The edit area is emptied only when it already holds two or more children; with none or
        // one, the new ResultView is simply added.
        if (relativEditView.getChildCount() > 1)
            relativEditView.removeAllViews();
        relativEditView.addView(resultView);
        // The per-lens panel starts hidden; LensOptionClickListener shows it and BackClickListener
        // hides it again.
        relEyeLense.setVisibility(View.GONE);
        // Adds element [0] of each thumbnail array as that category's icon and tags it with the
        // category index, which LensOptionClickListener reads back. For example, index 4 adds
        // cat_lencthumb[0] with tag 4, and in the constructor's arrangement lensType[4] is
        // cat_lenc.
        while (index < lensTypeThumb.length) {
            ImageView img = new ImageView(getActivity());
            img.setBackgroundDrawable(getResources().getDrawable(lensTypeThumb[index][0]));
            img.setTag(new Integer(index));
            eyeLencOption.addView(img, layout);
            img.setOnClickListener(new LensOptionClickListener());
            index++;
        }
    }

    /**
     * The image buttons and compareLinear share the single clickListener, which picks its action
     * by view ID; the seek bar, toggle and back button each get their own handler.
     */
    private void addlistener() {
        adjustEye.setOnClickListener(clickListener);
        eyeMode.setOnClickListener(clickListener);
        camera.setOnClickListener(clickListener);
        gallery.setOnClickListener(clickListener);
        myPhotos.setOnClickListener(clickListener);
        compareLinear.setOnClickListener(clickListener);
        opacityBar.setOnSeekBarChangeListener(new OpacityChangeListener());
        compare.setOnCheckedChangeListener(new CompareCheckedListener());
        back.setOnClickListener(new BackClickListener());
    }

    // Next lens category whose thumbnail is added to the option bar
    int index = 0;

    /**
     * Reserves a temp file name, stores its file URI in the host's tempUri, deletes the empty file
     * so only the path remains, and asks a camera app to write there. If the file cannot be made,
     * the Exception is caught and a toast is shown instead.
     */
    void pickImageFromCamera() {
        Intent cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            File tempFile = createTemporaryFile("picture", ".jpg");
            ((FirstActivity) getActivity()).tempUri = Uri.fromFile(tempFile);
            tempFile.delete();
            cameraintent.putExtra(MediaStore.EXTRA_OUTPUT, ((FirstActivity) getActivity()).tempUri);
            startActivityForResult(cameraintent, FirstActivity.FETCH_FROM_CAMERA);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "Could not make a file for the camera picture", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Creates a hidden ".temp" folder at the external storage root if it is missing, then lets
     * File.createTempFile add a unique number between prefix and suffix, such as
     * picture123456.jpg. createTempFile throws IOException if the folder still does not exist.
     */
    private File createTemporaryFile(String part, String ext) throws Exception {
        File tempDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.temp/");
        if (!tempDir.exists()) {
            tempDir.mkdir();
        }
        return File.createTempFile(part, ext, tempDir);
    }

    /**
     * Requests started from this fragment (camera and gallery) return here and are passed
     * unchanged to FirstActivity.activityResult, which holds the result handling.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ((FirstActivity) context).activityResult(requestCode, resultCode, data);
    }

    /**
     * Runs only when imageUri is set and the preference flag stored under its string is true. It
     * then writes one SavedImageInfo per eye, built from the host's EyeView fields and four corner
     * points, to the URI string plus "left.txt" or "right.txt". Note that the bitmap height is
     * passed before the width.
     */
    void saveObjects() {
        if (imageUri != null && sharedRead.getBoolean(imageUri.toString(), false)) {
            EyeView lefteyeView = ((FirstActivity) context).lefteyeView;
            EyeView righteyeview = ((FirstActivity) context).righteyeview;
            SavedImageInfo leftInfo = new SavedImageInfo(context, lefteyeView.eyeRadius, lefteyeView.imageCx,
                    lefteyeView.imageCy, lefteyeView.eyeBitmap.getHeight(), lefteyeView.eyeBitmap.getWidth(),
                    lefteyeView.cX, lefteyeView.cY);
            leftInfo.setPointF1(lefteyeView.getPoint(lefteyeView.point1));
            leftInfo.setPointF2(lefteyeView.getPoint(lefteyeView.point2));
            leftInfo.setPointF3(lefteyeView.getPoint(lefteyeView.point3));
            leftInfo.setPointF4(lefteyeView.getPoint(lefteyeView.point4));
            leftInfo.saveObject(imageUri.toString() + "left.txt");
            SavedImageInfo rightInfo = new SavedImageInfo(context, righteyeview.eyeRadius, righteyeview.imageCx,
                    righteyeview.imageCy, righteyeview.eyeBitmap.getHeight(), righteyeview.eyeBitmap.getWidth(),
                    righteyeview.cX, righteyeview.cY);
            rightInfo.setPointF1(righteyeview.getPoint(righteyeview.point1));
            rightInfo.setPointF2(righteyeview.getPoint(righteyeview.point2));
            rightInfo.setPointF3(righteyeview.getPoint(righteyeview.point3));
            rightInfo.setPointF4(righteyeview.getPoint(righteyeview.point4));
            rightInfo.saveObject(imageUri.toString() + "right.txt");
        }
    }

    /**
     * Dispatches the shared click handler by view ID; an ID with no case does nothing.
     */
    class ButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.adjust_eyes:
                    lastitem = 2;
                    ((FirstActivity) context).adjustEyeView();
                    break;
                case R.id.mode:
                    // The single-choice dialog opens with selectedItem checked, so it shows the
                    // mode chosen last, or Both Eyes at first.
                    AlertDialog.Builder build = new AlertDialog.Builder(getActivity());
                    build.setTitle("Apply Eye Mode");
                    build.setSingleChoiceItems(items, selectedItem, new EyeModeItemListener());
                    build.show();
                    break;
                case R.id.camera:
                    Intent cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    try {
                        File tempFile = createTemporaryFile("picture", ".jpg");
                        ((FirstActivity) getActivity()).tempUri = FileProvider.getUriForFile(getContext(), "com.animephotoeditor.sharingan.eyeschanger.provider", tempFile);
                        tempFile.delete();
                        cameraintent.putExtra(MediaStore.EXTRA_OUTPUT, ((FirstActivity) getActivity()).tempUri);
                        // The camera result, like the gallery pick, is handled in
                        // FirstActivity.activityResult.
                        startActivityForResult(cameraintent, FirstActivity.FETCH_FROM_CAMERA);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "Could not make a file for the camera picture", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.gallery:
                    Intent pickintent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    // Started from the fragment, so the picked image comes back through this
                    // fragment's onActivityResult.
                    startActivityForResult(pickintent, FirstActivity.FETCH_FROM_GALLERY);
                    break;
                case R.id.my_photos:
                    // Started by the activity, so FirstActivity.onActivityResult sees request 6.
                    getActivity().startActivityForResult(new Intent(getActivity(), MyPhotosFragmentActivity.class), START_MY_PHOTO);
                    break;
                case R.id.compare_linear:
                    // Flipping the toggle here fires CompareCheckedListener, so tapping the
                    // container works like tapping the toggle itself.
                    compare.setChecked(!compare.isChecked());
                    break;
            }
        }

        /**
         * Maps the checked row to an eye mode one higher than its position (Left Eye 0 to 1, Right
         * Eye 1 to 2, Both Eyes 2 to 3). It records the row in selectedItem so the dialog reopens
         * on it, then closes; other positions are ignored.
         */
        class EyeModeItemListener implements DialogInterface.OnClickListener {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (i == 0) {
                    selectedItem = 0;
                    resultView.setEyeMode(1);
                    dialogInterface.dismiss();
                }
                if (i == 1) {
                    selectedItem = 1;
                    resultView.setEyeMode(2);
                    dialogInterface.dismiss();
                }
                if (i == 2) {
                    selectedItem = 2;
                    resultView.setEyeMode(3);
                    dialogInterface.dismiss();
                }
            }
        }

        /**
         * Same position-to-mode mapping as EyeModeItemListener, but it leaves selectedItem
         * unchanged, so the dialog's preselected row would not follow the choice.
         */
        class EyeModeChoiceListener implements DialogInterface.OnClickListener {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                switch (i) {
                    case 0:
                        resultView.setEyeMode(1);
                        dialogInterface.dismiss();
                        break;
                    case 1:
                        resultView.setEyeMode(2);
                        dialogInterface.dismiss();
                        break;
                    case 2:
                        resultView.setEyeMode(3);
                        dialogInterface.dismiss();
                        break;
                }

            }
        }

    }

    /**
     * Returns from a category's lens items to the category strip, the same change
     * BackClickListener makes.
     */
    void showEyeLencOption() {
        relEyeLense.setVisibility(View.GONE);

        horieyeLencOption.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main, menu);
    }

    /**
     * The clear item removes the lens from the ResultView; the ok item passes the edited image on;
     * any other item goes to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        Log.d("Id", "=>" + itemId);
        if (itemId == R.id.menu_clear) {
            resultView.setClearLens();
            return true;
        }
        if (itemId != R.id.menu_ok) {
            return super.onOptionsItemSelected(item);
        }
        adId = 101;
        // The bitmap is handed over through a static field on FirstActivity rather than an Intent
        // extra, so AddTextAndStickerActivity must read it from there.
        FirstActivity.tempBit = resultView.image;
        startActivity(new Intent(getActivity(), AddTextAndStickerActivity.class));
        // The host activity is finished, so going back from the next screen does not return to
        // this editor.
        getActivity().finish();
        return true;
    }

    class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            relEyeLense.setVisibility(View.GONE);

            horieyeLencOption.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the category index from the tapped icon's tag and rebuilds the lens panel with every
     * thumbnail of that category, each tagged with its position.
     */
    class LensOptionClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            horieyeLencOption.setVisibility(View.GONE);
            // Old thumbnails are removed first; without this, each category tapped would add its
            // items after the previous category's items.
            if (eyeLenc.getChildCount() > 0)
                eyeLenc.removeAllViews();
            relEyeLense.setVisibility(View.VISIBLE);
            int category = (int) view.getTag();
            int x = 0;
            while (x < lensTypeThumb[category].length) {
                ImageView img = new ImageView(getActivity());
                img.setBackgroundDrawable(getResources().getDrawable(lensTypeThumb[category][x]));
                img.setTag(Integer.valueOf(x));
                eyeLenc.addView(img, layout);
                img.setOnClickListener(new LensItemClickListener(category));
                x++;
            }
        }

        /**
         * Holds the category index and, on tap, combines it with the item's position tag to pick
         * lensType[num][position]. For example, category 0 and tag 2 give lensType[0][2], which is
         * storm_3 in the constructor's arrangement. This depends on each lens array having the
         * same length and order as its thumbnail array.
         */
        class LensItemClickListener implements View.OnClickListener {
            private final int num;

            LensItemClickListener(int num) {
                this.num = num;

            }

            @Override
            public void onClick(View view) {
                resultView.setSelectedLens(lensType[num][(int) view.getTag()]);

                // A new lens turns compare off, and CompareCheckedListener then redraws the
                // ResultView with lenses shown.
                if (compare.isChecked()) {
                    compare.setChecked(false);
                }

            }
        }
    }

    /**
     * Passes the bar's progress to the ResultView as its opacity; values above 255 are not passed
     * on.
     */
    class OpacityChangeListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            if (i <= 255)
                resultView.setOpacity(i);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

    /**
     * When checked, the lens is cleared through setClearLens. When unchecked, the setClear flag is
     * reset and invalidate forces the ResultView to redraw with its lens.
     */
    class CompareCheckedListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean ischecked) {
            if (ischecked) {
                resultView.setClearLens();

            } else {
                resultView.setClear = false;
                resultView.invalidate();
            }
        }
    }

    /**
     * Only logs the compare container's height when it gains or loses focus; it changes no state.
     */
    class CompareFocusListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (view.getId() == R.id.compare_linear) {
                Log.d("Size", String.valueOf(view.getHeight()));
            }
        }
    }

    /**
     * Row order must match the position-to-mode mapping in the eye-mode listeners (row 0 gives
     * mode 1, row 2 gives mode 3).
     */
    String[] items = new String[]{"Left Eye", "Right Eye", "Both Eyes"};
    /**
     * Position of the preselected row in the eye-mode dialog; 2 is Both Eyes.
     */
    int selectedItem = 2;
    int lastitem = 1;

    /**
     * Each lens array lists the drawable IDs of one category; position i matches position i of the
     * thumbnail array with the same stem plus "thumb", because the tag on a tapped thumbnail
     * indexes straight into this array.
     */
    int[] big_lenc = new int[]{R.drawable.big_1, R.drawable.big_2, R.drawable.big_3, R.drawable.big_4};
    int[] cat_lenc = new int[]{R.drawable.cat_1, R.drawable.cat_2, R.drawable.cat_3,
            R.drawable.cat_4, R.drawable.cat_5, R.drawable.cat_6};
    int[] checks = new int[]{R.drawable.checks_1, R.drawable.checks_2, R.drawable.checks_3, R.drawable.checks_4, R.drawable.checks_5,
            R.drawable.checks_6, R.drawable.checks_7, R.drawable.checks_8};

    int[] circle_lenc = new int[]{R.drawable.circle_1, R.drawable.circle_2, R.drawable.circle_3, R.drawable.circle_4,
            R.drawable.circle_5};

    int[] fireworks = new int[]{R.drawable.fireworks_1, R.drawable.fireworks_2, R.drawable.fireworks_3,
            R.drawable.fireworks_4, R.drawable.fireworks_5, R.drawable.fireworks_6, R.drawable.fireworks_7,
            R.drawable.fireworks_8, R.drawable.fireworks_9, R.drawable.fireworks_10};

    int[] glow_lenc = new int[]{R.drawable.glow_1, R.drawable.glow_2, R.drawable.glow_3, R.drawable.glow_4};

    int[] skin_lenc = new int[]{R.drawable.skin_1, R.drawable.skin_2, R.drawable.skin_3, R.drawable.skin_4};

    int[] sun_lenc = new int[]{R.drawable.sun_1, R.drawable.sun_2, R.drawable.sun_3,
            R.drawable.sun_4, R.drawable.sun_5, R.drawable.sun_6, R.drawable.sun_7};

    int[] sunray_lenc = new int[]{R.drawable.sunray_1, R.drawable.sunray_2,
            R.drawable.sunray_3, R.drawable.sunray_4, R.drawable.sunray_5,
            R.drawable.sunray_6, R.drawable.sunray_7, R.drawable.sunray_8,
            R.drawable.sunray_9, R.drawable.sunray_10
    };

    int[] thunder_lenc = new int[]{R.drawable.thunder_1, R.drawable.thunder_2, R.drawable.thunder_3,
            R.drawable.thunder_4, R.drawable.thunder_5, R.drawable.thunder_6, R.drawable.thunder_7};

    int[] cartoon_lenc = new int[]{R.drawable.cartoon_1, R.drawable.cartoon_2, R.drawable.cartoon_3,
            R.drawable.cartoon_4, R.drawable.cartoon_5, R.drawable.cartoon_6, R.drawable.cartoon_7, R.drawable.cartoon_7};

    int[] disco_lenc = new int[]{R.drawable.disco_1, R.drawable.disco_2, R.drawable.disco_3,
            R.drawable.disco_4, R.drawable.disco_5, R.drawable.disco_6,};

    int[] dream_lenc = new int[]{R.drawable.dream_1, R.drawable.dream_2, R.drawable.dream_3,
            R.drawable.dream_4, R.drawable.dream_5, R.drawable.dream_6,};

    int[] flower = new int[]{R.drawable.flower_1, R.drawable.flower_2, R.drawable.flower_3, R.drawable.flower_4,
            R.drawable.flower_5, R.drawable.flower_6, R.drawable.flower_7, R.drawable.flower_8
            , R.drawable.flower_9, R.drawable.flower_10};

    int[] flower2_lenc = new int[]{R.drawable.flower2_1, R.drawable.flower2_2, R.drawable.flower2_3
            , R.drawable.flower2_4, R.drawable.flower2_5, R.drawable.flower2_6};

    int[] furr_lenc = new int[]{R.drawable.furr_1, R.drawable.furr_2, R.drawable.furr_3, R.drawable.furr_4,
            R.drawable.furr_5, R.drawable.furr_6, R.drawable.furr_5, R.drawable.furr_6};

    int[] lizard_lenc = new int[]{R.drawable.lizard_1, R.drawable.lizard_2, R.drawable.lizard_3};

    int[] mist_lenc = new int[]{R.drawable.mist_1, R.drawable.mist_2, R.drawable.mist_3, R.drawable.mist_4,
            R.drawable.mist_5, R.drawable.mist_6, R.drawable.mist_7};

    int[] spikes_lenc = new int[]{R.drawable.spikes_1, R.drawable.spikes_2, R.drawable.spikes_3 ,
            R.drawable.spikes_4, R.drawable.spikes_5, R.drawable.spikes_6,R.drawable.spikes_7,R.drawable.spikes_8};

    int[] smooth_lenc = new int[]{R.drawable.smooth_1, R.drawable.smooth_2, R.drawable.smooth_3 ,
            R.drawable.smooth_4, R.drawable.smooth_5, R.drawable.smooth_6,R.drawable.smooth_7,R.drawable.smooth_8,R.drawable.smooth_9,
            R.drawable.smooth_10,R.drawable.smooth_11};

    int[] storm_lenc = new int[]{R.drawable.storm_1, R.drawable.storm_2,
            R.drawable.storm_3, R.drawable.storm_4 ,R.drawable.storm_5,
            R.drawable.storm_6,R.drawable.storm_7};

    /**
     * Thumbnail arrays whose element [0] serves as the category icon in init, and whose full
     * contents fill the lens panel in LensOptionClickListener.
     */
    int[] big_lencthumb = new int[]{R.drawable.big_1t, R.drawable.big_2t, R.drawable.big_3t, R.drawable.big_4t};
    int[] cat_lencthumb = new int[]{R.drawable.cat_1t, R.drawable.cat_2t, R.drawable.cat_3t,
            R.drawable.cat_4t, R.drawable.cat_5t, R.drawable.cat_6t};
    int[] checksthumb = new int[]{R.drawable.checks_1t, R.drawable.checks_2t, R.drawable.checks_3t, R.drawable.checks_4t, R.drawable.checks_5t,
            R.drawable.checks_6t, R.drawable.checks_7t, R.drawable.checks_8t};

    int[] circle_lencthumb = new int[]{R.drawable.circle_1t, R.drawable.circle_2t, R.drawable.circle_3t, R.drawable.circle_4t,
            R.drawable.circle_5t};

    int[] fireworksthumb = new int[]{R.drawable.fireworks_1t, R.drawable.fireworks_2t, R.drawable.fireworks_3t,
            R.drawable.fireworks_4t, R.drawable.fireworks_5t, R.drawable.fireworks_6t, R.drawable.fireworks_7t,
            R.drawable.fireworks_8t, R.drawable.fireworks_9t, R.drawable.fireworks_10t};

    int[] glow_lencthumb = new int[]{R.drawable.glow_1t, R.drawable.glow_2t, R.drawable.glow_3t, R.drawable.glow_4t};

    int[] skin_lencthumb = new int[]{R.drawable.skin_1t, R.drawable.skin_2t, R.drawable.skin_3t, R.drawable.skin_4t};

    int[] sun_lencthumb = new int[]{R.drawable.sun_1t, R.drawable.sun_2t, R.drawable.sun_3t,
            R.drawable.sun_4t, R.drawable.sun_5t, R.drawable.sun_6t, R.drawable.sun_7t};

    int[] sunray_lencthumb = new int[]{R.drawable.sunray_1t, R.drawable.sunray_2t,
            R.drawable.sunray_3t, R.drawable.sunray_4t, R.drawable.sunray_5t,
            R.drawable.sunray_6t, R.drawable.sunray_7t, R.drawable.sunray_8t,
            R.drawable.sunray_9t, R.drawable.sunray_10t};

    int[] thunder_lencthumb = new int[]{R.drawable.thunder_1t, R.drawable.thunder_2t, R.drawable.thunder_3t,
            R.drawable.thunder_4t, R.drawable.thunder_5t, R.drawable.thunder_6t, R.drawable.thunder_7t};

    int[] cartoon_lencthumb = new int[]{R.drawable.cartoon_1t, R.drawable.cartoon_2t, R.drawable.cartoon_3t,
            R.drawable.cartoon_4t, R.drawable.cartoon_5t, R.drawable.cartoon_6t, R.drawable.cartoon_7t, R.drawable.cartoon_7t};

    int[] disco_lencthumb = new int[]{R.drawable.disco_1t, R.drawable.disco_2t, R.drawable.disco_3t,
            R.drawable.disco_4t, R.drawable.disco_5t, R.drawable.disco_6t,};

    int[] dream_lencthumb = new int[]{R.drawable.dream_1t, R.drawable.dream_2t, R.drawable.dream_3t,
            R.drawable.dream_4t, R.drawable.dream_5t, R.drawable.dream_6t,};

    int[] flowerthumb = new int[]{R.drawable.flower_1t, R.drawable.flower_2t, R.drawable.flower_3t, R.drawable.flower_4t,
            R.drawable.flower_5t, R.drawable.flower_6t, R.drawable.flower_7t, R.drawable.flower_8t
            , R.drawable.flower_9t, R.drawable.flower_10t};

    int[] flower2_lencthumb = new int[]{R.drawable.flower2_1t, R.drawable.flower2_2t, R.drawable.flower2_3t
            , R.drawable.flower2_4t, R.drawable.flower2_5t, R.drawable.flower2_6t};

    int[] furr_lencthumb = new int[]{R.drawable.furr_1t, R.drawable.furr_2t, R.drawable.furr_3t, R.drawable.furr_4t,
            R.drawable.furr_5t, R.drawable.furr_6t, R.drawable.furr_5t, R.drawable.furr_6t};

    int[] lizard_lencthumb = new int[]{R.drawable.lizard_1t, R.drawable.lizard_2t, R.drawable.lizard_3t};

    int[] mist_lencthumb = new int[]{R.drawable.mist_1t, R.drawable.mist_2t, R.drawable.mist_3t, R.drawable.mist_4t,
            R.drawable.mist_5t, R.drawable.mist_6t, R.drawable.mist_7t};

    int[] spikes_lencthumb = new int[]{R.drawable.spikes_1t, R.drawable.spikes_2t, R.drawable.spikes_3t ,
            R.drawable.spikes_4t, R.drawable.spikes_5t, R.drawable.spikes_6t,R.drawable.spikes_7t,R.drawable.spikes_8t};

    int[] smooth_lencthumb = new int[]{R.drawable.smooth_1t, R.drawable.smooth_2t, R.drawable.smooth_3t ,
            R.drawable.smooth_4t, R.drawable.smooth_5t, R.drawable.smooth_6t,R.drawable.smooth_7t,R.drawable.smooth_8t,R.drawable.smooth_9t,
            R.drawable.smooth_10t,R.drawable.smooth_11t};

    int[] storm_lencthumb = new int[]{R.drawable.storm_1t, R.drawable.storm_2t,
            R.drawable.storm_3t, R.drawable.storm_4t ,R.drawable.storm_5t,
            R.drawable.storm_6t,R.drawable.storm_7t};



    /**
     * Built during field initialization in this order; the three-argument constructor then
     * replaces it with the arrangement that follows lensTypeThumb, which LensItemClickListener
     * relies on.
     */
    int[][] lensType = new int[][]{cat_lenc, checks, circle_lenc, fireworks, glow_lenc, skin_lenc, sun_lenc, sunray_lenc,
            thunder_lenc, cartoon_lenc, disco_lenc, dream_lenc, flower, flower2_lenc, furr_lenc, lizard_lenc, mist_lenc, spikes_lenc,
            smooth_lenc, storm_lenc, big_lenc

    };
    /**
     * Set only by the three-argument constructor; the outer index is the category and the inner
     * index is the thumbnail position.
     */
    int[][] lensTypeThumb;


    LinearLayout bottomLinear, eyeLensLinear, compareLinear;
    /**
     * Keys both the preference flag and the output file names in saveObjects; with null,
     * saveObjects writes nothing.
     */
    Uri imageUri;
    /**
     * Created in init; setLeftEye and setRightEye check it for null because they may be called
     * before init runs.
     */
    ResultView resultView;
    ImageButton back, mode;
    LinearLayout eyeLenc, eyeLencOption;
    RelativeLayout relEyeLense;
    HorizontalScrollView horieyeLencOption;

    /**
     * One instance created during field initialization and shared by every button registered in
     * addlistener.
     */
    View.OnClickListener clickListener = new ButtonClickListener();
}
