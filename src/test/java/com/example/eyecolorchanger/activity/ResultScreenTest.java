/*
 * Exercises the result screen FirstActivity shows before any photo is picked, using its demo
 * photo. openDemo samples photo, the unedited colour at (20, 20), and lens, the centre pixel of
 * storm_1. assertEyes compares both mask centres with these exactly, so the tests rely on the
 * photo having that colour at both centres and on the lens centre landing there unchanged at full
 * opacity. Lenses are applied by tapping the first category and then its first lens.
 */
package com.example.eyecolorchanger.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.example.eyecolorchanger.R;
import com.example.eyecolorchanger.utils.ResultView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The demo result screen: photo 600x875 with the eye masks centred on (213, 390) and (372, 387).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResultScreenTest {

    FirstActivity activity;
    ResultScreenFragment fragment;
    ResultView view;
    int photo, lens;

    @Before
    public void openDemo() {
        activity = Robolectric.buildActivity(FirstActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        fragment = (ResultScreenFragment) activity.getSupportFragmentManager().findFragmentByTag(FirstActivity.RESULT_SCREEN_FRAGMENT_TAG);
        view = fragment.resultView;
        // Baseline for unedited pixels, read before any lens is applied.
        photo = view.image.getPixel(20, 20);
        Bitmap storm = BitmapFactory.decodeResource(activity.getResources(), R.drawable.storm_1);
        // The tests expect the first lens to put exactly this pixel on each eye centre.
        lens = storm.getPixel(storm.getWidth() / 2, storm.getHeight() / 2);
    }

    void tapFirstLens() {
        fragment.eyeLencOption.getChildAt(0).performClick();
        fragment.eyeLenc.getChildAt(0).performClick();
    }

    void assertEyes(int left, int right) {
        assertEquals(left, view.image.getPixel(213, 390));
        assertEquals(right, view.image.getPixel(372, 387));
    }

    @Test
    public void categoryTapListsItsLensesAndBackClosesThePanel() {
        // 21 categories; the first lists 7 lenses and swaps the category row for the lens panel,
        // and the panel's back button swaps them back.
        assertEquals(21, fragment.eyeLencOption.getChildCount());
        fragment.eyeLencOption.getChildAt(0).performClick();
        assertEquals(7, fragment.eyeLenc.getChildCount());
        assertEquals(View.VISIBLE, fragment.relEyeLense.getVisibility());
        assertEquals(View.GONE, fragment.horieyeLencOption.getVisibility());

        fragment.back.performClick();
        assertEquals(View.GONE, fragment.relEyeLense.getVisibility());
        assertEquals(View.VISIBLE, fragment.horieyeLencOption.getVisibility());
    }

    @Test
    public void wholePictureIsShownInsideItsFrame() {
        View frame = (View) fragment.relativEditView.getParent();
        // The view must fit in its frame, and the picture is letterboxed inside it: its width is
        // the view height times 600/875. A pixel 2 past the picture's right edge is therefore
        // transparent, while the bottom centre shows the photo.
        assertTrue(view.getBottom() <= frame.getHeight());
        Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        int pictureWidth = view.getHeight() * 600 / 875;
        assertEquals(photo, shown.getPixel(view.getWidth() / 2, view.getHeight() - 1));
        assertEquals(0, shown.getPixel((view.getWidth() + pictureWidth) / 2 + 2, view.getHeight() / 2));
    }

    @Test
    public void lensGoesOnBothEyesInsideTheMasksOnly() {
        assertEyes(photo, photo);
        tapFirstLens();
        assertEyes(lens, lens);
        // Points 16 pixels right of the left centre and 13 above the right centre fall outside the
        // masks and stay unedited.
        assertEquals(photo, view.image.getPixel(213 + 16, 390));
        assertEquals(photo, view.image.getPixel(372, 387 - 13));
    }

    @Test
    public void opacityBarSetsTheLensAlpha() {
        tapFirstLens();
        // Progress acts as the lens alpha: 0 shows the photo alone, 255 shows the lens pixel
        // exactly.
        fragment.opacityBar.setProgress(0);
        assertEyes(photo, photo);
        fragment.opacityBar.setProgress(255);
        assertEyes(lens, lens);
    }

    @Test
    public void leftEyeModePutsTheLensOnTheLeftEyeOnly() {
        fragment.eyeMode.performClick();
        // The first item of the eye mode list limits the lens to the left eye.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, 0, 0);
        tapFirstLens();
        assertEyes(lens, photo);
    }

    @Test
    public void compareShowsThePhotoAndBringsTheLensesBack() {
        tapFirstLens();
        // Compare toggles: the first click shows the photo alone, the second brings the lenses
        // back, checked after the whole window has been drawn once.
        fragment.compareLinear.performClick();
        assertEyes(photo, photo);
        fragment.compareLinear.performClick();
        View screen = activity.getWindow().getDecorView();
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        assertEyes(lens, lens);
    }

    @Test
    public void clearRemovesTheLenses() {
        tapFirstLens();
        // The clear menu item removes both lenses.
        shadowOf(activity).clickMenuItem(R.id.menu_clear);
        assertEyes(photo, photo);
    }

    @Test
    public void okHandsTheEditedPictureToTextAndStickers() {
        tapFirstLens();
        // OK passes the edited bitmap itself through the static tempBit, starts the text and
        // sticker screen and finishes.
        shadowOf(activity).clickMenuItem(R.id.menu_ok);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddTextAndStickerActivity.class.getName(), next.getComponent().getClassName());
        assertSame(view.image, FirstActivity.tempBit);
        assertEquals(lens, FirstActivity.tempBit.getPixel(213, 390));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void recreatedScreenBuildsOneWorkingResultScreen() {
        // Recreating must end with exactly one fragment, and the result view must sit inside that
        // fragment's own edit frame.
        FirstActivity again = Robolectric.buildActivity(FirstActivity.class).setup().recreate().get();
        shadowOf(getMainLooper()).idle();
        assertEquals(1, again.getSupportFragmentManager().getFragments().size());
        assertSame(again.resultFragment.resultView.getParent(), again.resultFragment.relativEditView);
    }

    @Test
    public void cameraToastsWhenItsPictureFileCannotBeMade() throws Exception {
        // With a plain file already named .temp in external storage, the camera button only toasts
        // and starts nothing.
        assertTrue(new File(Environment.getExternalStorageDirectory(), ".temp").createNewFile());
        fragment.camera.performClick();
        assertEquals("Could not make a file for the camera picture", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
