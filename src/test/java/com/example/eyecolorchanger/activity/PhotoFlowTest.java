/*
 * Drives FirstActivity through a whole edit under Robolectric. Each activity result is handed back
 * by hand through receiveResult, so no real picker, camera or crop screen runs. Each test starts
 * from a reset store and a freshly built activity, and the helpers chain the way the screens do:
 * pickFromGallery writes a one-colour 300x400 JPEG, taps gallery and plays the crop; editPhoto
 * then presses firstNext and secondNext to reach the result screen. The main looper is idled after
 * steps that post work, so fragment lookups and dialog answers see the settled state.
 */
package com.example.eyecolorchanger.activity;

import static android.app.Activity.RESULT_OK;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.example.eyecolorchanger.FreshStorage;
import com.example.eyecolorchanger.R;
import com.example.eyecolorchanger.utils.FaceDetection;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * A new photo through FirstActivity: gallery or camera, crop, markers, eyes, result screen; then
 * My Photos. Robolectric's FaceDetector finds no face, so a 300x400 picture gets the code's
 * fallback markers at (100.5, 200) and (199.5, 200).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoFlowTest {

    /**
     * Rebuilt for every test by openFirstActivity; all helpers read and drive this instance.
     */
    FirstActivity activity;

    @Before
    public void openFirstActivity() throws Exception {
        // Runs before the activity is built, so the help-dialog and saved-photo tests start from
        // what the reset leaves, not from earlier tests' files and preferences.
        FreshStorage.reset();
        activity = Robolectric.buildActivity(FirstActivity.class).setup().get();
        // Lets posted work from setup finish, including the commit that adds the result screen
        // fragment looked up by its tag.
        shadowOf(getMainLooper()).idle();
    }

    ResultScreenFragment resultScreen() {
        // Idles first so a pending fragment transaction, for example after secondNext or a
        // reopened photo, is committed before the lookup; with no fragment under the tag the cast
        // gives null.
        shadowOf(getMainLooper()).idle();
        return (ResultScreenFragment) activity.getSupportFragmentManager().findFragmentByTag(FirstActivity.RESULT_SCREEN_FRAGMENT_TAG);
    }

    void writeJpeg(OutputStream out, int colour) throws Exception {
        // Same size the marker positions in the class comment assume; JPEG is lossy, so pixel
        // checks on these pictures allow a difference of 3.
        Bitmap picture = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        picture.eraseColor(colour);
        picture.compress(Bitmap.CompressFormat.JPEG, 100, out);
        // Closing here finishes the file or content stream before the activity reads it back.
        out.close();
    }

    IntentForResult started() {
        // Pops the next start-for-result recorded by the shadow; null when nothing was started,
        // which the cancel test relies on.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /** Plays the crop screen on what FirstActivity hands it and returns its answer. */
    void crop() {
        IntentForResult crop = started();
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, crop.requestCode);
        // Builds the real crop screen from the very intent FirstActivity sent, so its options
        // reach the screen.
        CropImageActivity screen = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        screen.cropButton.performClick();
        // Stands in for result delivery: FirstActivity's onActivityResult gets the crop screen's
        // code and data.
        shadowOf(activity).receiveResult(crop.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    void pickFromGallery(int colour) throws Exception {
        // Created in the activity's cache directory so it can be read back through a file URI.
        File jpeg = File.createTempFile("face", ".jpg", activity.getCacheDir());
        writeJpeg(new FileOutputStream(jpeg), colour);
        resultScreen().gallery.performClick();
        IntentForResult pick = started();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Answers the pick with RESULT_OK and the file URI as data, which FirstActivity must pass
        // on to the crop request that crop() then expects.
        shadowOf(activity).receiveResult(pick.intent, RESULT_OK, new Intent().setData(Uri.fromFile(jpeg)));
        crop();
    }

    /**
     * The crop must keep the full 300x400 size and the centre pixel's red within 3 of the chosen
     * colour, and the markers must sit at the fallback positions.
     */
    void assertPictureOnMarkerScreen(int colour) {
        assertEquals(View.VISIBLE, activity.faceDetectionFrame.getVisibility());
        Bitmap picture = activity.image.getBitmap();
        assertEquals(300, picture.getWidth());
        assertEquals(400, picture.getHeight());
        assertEquals(Color.red(colour), Color.red(picture.getPixel(150, 200)), 3);
        FaceDetection faces = activity.view.faceDetection;
        assertEquals(100.5f, faces.eye1.cx, 0.01f);
        assertEquals(199.5f, faces.eye2.cx, 0.01f);
        assertEquals(200f, faces.eye1.cy, 0.01f);
    }

    void touch(View view, int action, float x, float y) {
        // Down time 0 and meta state 0; the event goes through dispatchTouchEvent, so coordinates
        // are in the view's own space and its normal touch handling runs.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    void editPhoto(int colour) throws Exception {
        // Leaves the activity on the result screen: pick and crop, then firstNext to the eye
        // screen, then secondNext to the result screen, which also saves the edit.
        pickFromGallery(colour);
        activity.firstNext.performClick();
        activity.secondNext.performClick();
    }

    void answerDialog(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idles so any work the click posts is done before the caller checks visibility.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void galleryPhotoIsCroppedAndGetsTheMarkers() throws Exception {
        pickFromGallery(Color.rgb(200, 120, 90));
        assertPictureOnMarkerScreen(Color.rgb(200, 120, 90));
        // While the markers show, the result screen frame is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, activity.fragmentsFrame.getVisibility());
    }

    @Test
    public void cancelledPickAndFailedCropKeepTheResultScreen() throws Exception {
        resultScreen().gallery.performClick();
        IntentForResult pick = started();
        // A cancelled pick must not go on to a crop request.
        shadowOf(activity).receiveResult(pick.intent, android.app.Activity.RESULT_CANCELED, null);
        assertNull(started());

        // An empty file with a .jpg name, so the crop screen cannot decode it and reports the
        // error code.
        File notAPicture = File.createTempFile("note", ".jpg", activity.getCacheDir());
        resultScreen().gallery.performClick();
        shadowOf(activity).receiveResult(started().intent, RESULT_OK, new Intent().setData(Uri.fromFile(notAPicture)));
        IntentForResult crop = started();
        CropImageActivity screen = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        screen.cropButton.performClick();
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, shadowOf(screen).getResultCode());
        // Back is answered with the positive button before the failed crop result arrives;
        // afterwards the result screen must show and the marker screen be gone.
        activity.onBackPressed();
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        shadowOf(activity).receiveResult(crop.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals(View.VISIBLE, activity.fragmentsFrame.getVisibility());
        assertEquals(View.GONE, activity.faceDetectionFrame.getVisibility());
    }

    @Test
    public void cameraCaptureIsCroppedAndGetsTheMarkers() throws Exception {
        resultScreen().camera.performClick();
        IntentForResult capture = started();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // FirstActivity chooses the output URI itself, through its content provider; with no
        // camera the test writes the picture there.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.animephotoeditor.sharingan.eyeschanger.provider", output.getAuthority());
        writeJpeg(activity.getContentResolver().openOutputStream(output), Color.rgb(90, 160, 200));
        // The camera answers with no data intent, so the picture can only come from the output URI
        // FirstActivity kept.
        shadowOf(activity).receiveResult(capture.intent, RESULT_OK, null);
        crop();
        assertPictureOnMarkerScreen(Color.rgb(90, 160, 200));
    }

    @Test
    public void draggingAMarkerMovesItAndShowsThePreview() throws Exception {
        pickFromGallery(Color.GRAY);
        // Markers are in picture pixels and the picture is not zoomed, so the screen position is
        // the image's offset plus eye1's fallback spot.
        float x = activity.image.getLeft() + 100.5f, y = activity.image.getTop() + 200;
        touch(activity.view, MotionEvent.ACTION_DOWN, x, y);
        touch(activity.view, MotionEvent.ACTION_MOVE, x + 20, y + 10);
        // During the drag cMarker holds the grabbed marker; on release it is cleared and eye1 has
        // moved the full 20, 10 to (120.5, 210).
        assertSame(activity.view.faceDetection.eye1, activity.view.faceDetection.cMarker);
        touch(activity.view, MotionEvent.ACTION_UP, x + 20, y + 10);
        assertEquals(120.5f, activity.view.faceDetection.eye1.cx, 0.01f);
        assertEquals(210f, activity.view.faceDetection.eye1.cy, 0.01f);
        assertNull(activity.view.faceDetection.cMarker);
    }

    @Test
    public void pressOffTheMarkersPansThePicture() throws Exception {
        pickFromGallery(Color.GRAY);
        float left = activity.image.getLeft();
        // Pressed at y 100, away from both markers at y 200, so the move pans: 20 pixels left
        // moves the image left by 20 while the markers keep their picture coordinates.
        touch(activity.view, MotionEvent.ACTION_DOWN, left + 150, 100);
        touch(activity.view, MotionEvent.ACTION_MOVE, left + 130, 100);
        assertEquals(left - 20, activity.image.getLeft(), 0.01f);
        assertEquals(100.5f, activity.view.faceDetection.eye1.cx, 0.01f);
    }

    @Test
    public void nextBuildsTheTwoEyeViewsAroundTheMarkers() throws Exception {
        pickFromGallery(Color.GRAY);
        activity.firstNext.performClick();
        // firstNext builds one eye view per marker and puts each as the first child of its frame.
        assertEquals(View.VISIBLE, activity.eyesFrame.getVisibility());
        assertSame(activity.lefteyeView, activity.leftEyeLinear.getChildAt(0));
        assertSame(activity.righteyeview, activity.rightEyeLinear.getChildAt(0));
        // A view's crop origin plus its local centre maps back to the marker's x in the picture.
        // The crop width of 49 matches half the 99-pixel gap between the markers, rounded down.
        assertEquals(100.5f, activity.lefteyeView.imageCx + activity.lefteyeView.getCx(), 0.01f);
        assertEquals(199.5f, activity.righteyeview.imageCx + activity.righteyeview.getCx(), 0.01f);
        assertEquals(49, activity.lefteyeView.eyeBitmap.getWidth());
    }

    @Test
    public void secondNextShowsTheNewPhotoWithBothEyeMasks() throws Exception {
        editPhoto(Color.rgb(40, 200, 40));
        ResultScreenFragment result = resultScreen();
        assertEquals(View.VISIBLE, activity.fragmentsFrame.getVisibility());
        assertEquals(300, result.resultView.image.getWidth());
        // (150, 300) lies below both eye masks, so the photo's green comes through unchanged;
        // eyeMarker is cleared once the marker screen is left.
        assertEquals(200, Color.green(result.resultView.image.getPixel(150, 300)), 3);
        assertEquals(100.5f, result.leftCenterX, 0.01f);
        assertEquals(199.5f, result.rightCenterX, 0.01f);
        assertNull(activity.view.faceDetection.eyeMarker);

        // First category, then its first lens: the left eye centre loses green while the point
        // between the eyes keeps it.
        result.eyeLencOption.getChildAt(0).performClick();
        result.eyeLenc.getChildAt(0).performClick();
        assertTrue(Color.green(result.resultView.image.getPixel(100, 200)) < 150);
        assertEquals(200, Color.green(result.resultView.image.getPixel(150, 200)), 3);
    }

    @Test
    public void backOnTheMarkerScreenAsksFirst() throws Exception {
        pickFromGallery(Color.GRAY);
        // The negative answer keeps the marker screen; the positive one leaves it for the result
        // screen.
        activity.onBackPressed();
        answerDialog(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(View.VISIBLE, activity.faceDetectionFrame.getVisibility());
        activity.onBackPressed();
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.GONE, activity.faceDetectionFrame.getVisibility());
        assertEquals(View.VISIBLE, activity.fragmentsFrame.getVisibility());
    }

    @Test
    public void backOnTheEyeScreenReturnsWhereItCameFrom() throws Exception {
        pickFromGallery(Color.GRAY);
        activity.firstNext.performClick();
        // Back from the eye screen returns to whichever screen opened it: the markers after
        // firstNext, the result screen after adjustEye.
        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.faceDetectionFrame.getVisibility());

        activity.firstNext.performClick();
        activity.secondNext.performClick();
        resultScreen().adjustEye.performClick();
        assertEquals(View.VISIBLE, activity.eyesFrame.getVisibility());
        assertEquals(View.GONE, activity.fragmentsFrame.getVisibility());
        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.fragmentsFrame.getVisibility());

        // A new pick after the adjustEye path must again return to the markers, so back does not
        // keep going to the result screen.
        pickFromGallery(Color.GRAY);
        activity.firstNext.performClick();
        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.faceDetectionFrame.getVisibility());
    }

    @Test
    public void backOnTheResultScreenClosesTheLensPanelThenAsksToExit() {
        ResultScreenFragment result = resultScreen();
        // Opening a lens category shows the lens panel, which the first back closes without a
        // dialog.
        result.eyeLencOption.getChildAt(0).performClick();
        activity.onBackPressed();
        assertEquals(View.GONE, result.relEyeLense.getVisibility());

        // The second back asks; confirming starts the start screen and finishes this activity.
        activity.onBackPressed();
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(StartScreenActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void helpDialogsShowOncePerInstall() throws Exception {
        pickFromGallery(Color.GRAY);
        // On the first pass after the reset, the marker screen and then the eye screen each show a
        // help dialog.
        assertTrue(activity.helpDialog.isShowing());
        activity.helpDialog.dismiss();
        activity.firstNext.performClick();
        assertTrue(activity.helpDialog.isShowing());
        activity.helpDialog.dismiss();

        // Back to the markers and a second pick: the eye screen's help does not show again.
        activity.onBackPressed();
        pickFromGallery(Color.GRAY);
        activity.firstNext.performClick();
        assertFalse(activity.helpDialog.isShowing());
    }

    @Test
    public void confirmedEditIsListedInMyPhotosWithItsEyeSettings() throws Exception {
        editPhoto(Color.GRAY);
        // The saved list under URI_PATH holds the photo's URI followed by FIRST_TOKEN, and each
        // eye's settings go to an app file named from the URI with slashes removed.
        String uri = activity.tempUri.toString();
        assertEquals(uri + FirstActivity.FIRST_TOKEN, activity.sharedRead.getString(FirstActivity.URI_PATH, ""));
        assertTrue(activity.getFileStreamPath(uri.replace("/", "") + "left.txt").exists());
        assertTrue(activity.getFileStreamPath(uri.replace("/", "") + "right.txt").exists());

        // My Photos re-created, as after a process restart, still shows the photo.
        ViewPager pager = Robolectric.buildActivity(MyPhotosFragmentActivity.class).setup().recreate().get().findViewById(R.id.my_photo_pager);
        // Idles so the pager's pages are built before the first one is read.
        shadowOf(getMainLooper()).idle();
        assertNotNull(((ImageView) pager.getChildAt(0).findViewById(R.id.current_image)).getDrawable());
    }

    @Test
    public void photoDecodeClosesEveryStreamItOpens() throws Exception {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        writeJpeg(jpeg, Color.GRAY);
        // Single-element arrays let the supplier lambda count; the supplier hands out a fresh
        // stream on every open, and each stream counts its own close.
        int[] opened = {0}, closed = {0};
        Uri uri = Uri.parse("content://photos/face.jpg");
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(uri, () -> {
            opened[0]++;
            return new ByteArrayInputStream(jpeg.toByteArray()) {
                @Override
                public void close() {
                    closed[0]++;
                }
            };
        });
        // getPhoto may open the URI more than once; however many streams it opens, it must close
        // the same number.
        assertEquals(300, activity.getPhoto(uri).getWidth());
        assertEquals(opened[0], closed[0]);
    }

    /**
     * Returns the opened My Photos screen and passes the start request back through request[0],
     * since the caller needs both to deliver the result.
     */
    MyPhotosFragmentActivity openMyPhotos(IntentForResult[] request) {
        resultScreen().myPhotos.performClick();
        request[0] = started();
        assertEquals(ResultScreenFragment.START_MY_PHOTO, request[0].requestCode);
        MyPhotosFragmentActivity myPhotos = Robolectric.buildActivity(MyPhotosFragmentActivity.class, request[0].intent).setup().get();
        // Idles so the pager builds its pages before tests read them.
        shadowOf(getMainLooper()).idle();
        return myPhotos;
    }

    @Test
    public void myPhotosDeletesOneAndConfirmReopensTheOtherWithItsEyes() throws Exception {
        editPhoto(Color.rgb(200, 40, 40));
        // Changes the left eye radius and presses secondNext again, so the first photo's saved
        // left centre and mask are the ones captured here.
        activity.lefteyeView.eyeRadius = 15;
        activity.secondNext.performClick();
        float leftX = resultScreen().leftCenterX;
        Bitmap leftMask = resultScreen().leftEye;
        // A second photo in blue, whose URI is kept to check the delete.
        editPhoto(Color.rgb(40, 40, 200));
        String second = activity.tempUri.toString();

        IntentForResult[] request = new IntentForResult[1];
        MyPhotosFragmentActivity myPhotos = openMyPhotos(request);
        ViewPager pager = myPhotos.findViewById(R.id.my_photo_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertNotNull(((ImageView) pager.getChildAt(0).findViewById(R.id.current_image)).getDrawable());
        // Page 1 is the second photo; delete drops its URI from the saved list and closes My
        // Photos.
        pager.setCurrentItem(1);
        ((Button) myPhotos.findViewById(R.id.delete)).performClick();
        assertFalse(activity.sharedRead.getString(FirstActivity.URI_PATH, "").contains(second));
        assertTrue(myPhotos.isFinishing());

        myPhotos = openMyPhotos(request);
        // Confirm on the remaining first photo returns a result that reopens it with the same left
        // centre, the same left mask and the red picture.
        myPhotos.findViewById(R.id.confirm).performClick();
        shadowOf(activity).receiveResult(request[0].intent, shadowOf(myPhotos).getResultCode(), shadowOf(myPhotos).getResultIntent());
        ResultScreenFragment reopened = resultScreen();
        assertEquals(leftX, reopened.leftCenterX, 0.01f);
        assertTrue(leftMask.sameAs(reopened.leftEye));
        assertEquals(200, Color.red(reopened.resultView.image.getPixel(150, 300)), 3);

        // adjustEye then secondNext rebuilds from the reopened photo, not from the blue one edited
        // last.
        reopened.adjustEye.performClick();
        activity.secondNext.performClick();
        assertEquals(200, Color.red(resultScreen().resultView.image.getPixel(150, 300)), 3);
    }

    @Test
    public void reopeningAPhotoWithoutItsEyeSettingsKeepsTheResultScreen() throws Exception {
        editPhoto(Color.GRAY);
        ResultScreenFragment shown = resultScreen();
        // With the left settings file deleted the reopen fails: the same result screen stays and a
        // toast explains.
        assertTrue(activity.getFileStreamPath(activity.tempUri.toString().replace("/", "") + "left.txt").delete());
        IntentForResult[] request = new IntentForResult[1];
        MyPhotosFragmentActivity myPhotos = openMyPhotos(request);
        myPhotos.findViewById(R.id.confirm).performClick();
        shadowOf(activity).receiveResult(request[0].intent, shadowOf(myPhotos).getResultCode(), shadowOf(myPhotos).getResultIntent());
        assertSame(shown, resultScreen());
        assertEquals("Could not open the photo's eye settings", ShadowToast.getTextOfLatestToast());
    }
}
