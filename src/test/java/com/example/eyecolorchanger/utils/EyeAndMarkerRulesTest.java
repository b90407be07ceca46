/*
 * Tests EyeView's touch rules and mask, FaceDetectorView's marker drag and pan under zoom, and
 * LoadImage's sample size, all on a blank 300x400 bitmap. drag() calls onTouch directly with a
 * down, the given moves as x, y pairs and an up at the start point, bypassing view dispatch.
 */
package com.example.eyecolorchanger.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.example.eyecolorchanger.widgets.Image;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The drag rules of the eye screen and the marker screen. The eye view crops (70, 185, 50, 30) of a
 * 300x400 picture and shows it 6.4 times larger: centre at (192, 94), radius 10 (64 on screen),
 * handle at (256, 94), point 1 at (128, 30).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EyeAndMarkerRulesTest {

    Context context = RuntimeEnvironment.getApplication();
    Bitmap picture = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
    EyeView eye;

    @Before
    public void buildEyeView() {
        // A 320x188 view; centre (100, 200) and eye distance 100 give the crop in the class
        // comment, with the local centre at (30, 15).
        eye = new EyeView(context, 320, 188, picture);
        eye.setCx(100);
        eye.setCy(200);
        eye.setEyeDistance(100);
        eye.setBitmaps();
    }

    void drag(View.OnTouchListener view, float x, float y, float... moves) {
        view.onTouch(null, MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 0; i < moves.length; i += 2)
            view.onTouch(null, MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, moves[i], moves[i + 1], 0));
        view.onTouch(null, MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void centreDragMovesTheCentreInCropPixelsAndThePointsOnScreen() {
        // A 32, 16 screen move is 5, 2.5 crop pixels at 6.4x, so the local centre (30, 15) becomes
        // (35, 17.5), while point1 moves the raw 32, 16 on screen.
        drag(eye, 192, 94, 224, 110);
        assertEquals(35, eye.getCx(), 0.01f);
        assertEquals(17.5f, eye.getCy(), 0.01f);
        assertEquals(160, eye.point1.x, 0.01f);
        assertEquals(46, eye.point1.y, 0.01f);
    }

    @Test
    public void radiusNeverShrinksToTheHandleSize() {
        // Pulling the handle in by 60 leaves 4 screen pixels, under one crop pixel, and is
        // refused. Pulling in by 32 gives radius 5 (32 on screen), and point1 follows to 192 - 32
        // = 160.
        drag(eye, 256, 94, 196, 94);
        assertEquals(10, eye.eyeRadius, 0.01f);
        drag(eye, 256, 94, 224, 94);
        assertEquals(5, eye.eyeRadius, 0.01f);
        assertEquals(160, eye.point1.x, 0.01f);
    }

    @Test
    public void upperEyelidPointStaysBetweenTheCircleTopAndTheCentreLine() {
        // y 20 is above the circle top at 30 and refused, 70 is taken, 100 is below the centre
        // line at 94 and refused, so 70 stays.
        drag(eye, 128, 30, 128, 20, 128, 70, 128, 100);
        assertEquals(70, eye.point1.y, 0.01f);
        assertEquals(128, eye.point1.x, 0.01f);
    }

    @Test
    public void eyeNearThePictureEdgeIsCroppedInsideThePicture() {
        EyeView edge = new EyeView(context, 320, 188, picture);
        edge.setCx(10);
        edge.setCy(395);
        edge.setEyeDistance(100);
        edge.setBitmaps();
        // The 50x30 crop around (10, 395) would start at x -20 and end at y 410, so it is shifted
        // to x 0 and y 370, leaving the centre at (10, 25) inside it.
        assertEquals(0, edge.imageCx, 0.01f);
        assertEquals(370, edge.imageCy, 0.01f);
        assertEquals(10, edge.getCx(), 0.01f);
        assertEquals(25, edge.getCy(), 0.01f);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void shownUpperEyelidBulgesByHalfOfTheMasks25dp() {
        // At xhdpi 25dp is 50 pixels; half is 25, so the upper eyelid reaches 25 above the circle
        // top at 30, which is y 5.
        Bitmap shown = Bitmap.createBitmap(320, 188, Bitmap.Config.ARGB_8888);
        eye.draw(new Canvas(shown));
        assertEquals(Color.RED, shown.getPixel(192, 5));
    }

    @Test
    public void eyeMaskIsOpaqueOnlyInsideTheCircleAndTheEyelids() {
        // The mask is at crop scale, 20 = 2 x radius 10 wide; (10, 3) in the upper bulge is
        // opaque, the corner is not.
        Bitmap open = eye.getEyeMask();
        assertEquals(20, open.getWidth());
        assertEquals(255, Color.alpha(open.getPixel(10, 3)));
        assertEquals(0, Color.alpha(open.getPixel(0, 0)));

        // Lowering both points at y 30 to the centre line flattens the upper lid, so (10, 3) turns
        // transparent while (10, 16) below the centre stays opaque.
        drag(eye, 128, 30, 128, 94);
        drag(eye, 256, 30, 256, 94);
        Bitmap lowered = eye.getEyeMask();
        assertEquals(0, Color.alpha(lowered.getPixel(10, 3)));
        assertEquals(255, Color.alpha(lowered.getPixel(10, 16)));
    }

    @Test
    public void markerDragAndPanAreDividedByTheZoomAndAMarkerIsRefusedOffTheBitmapOnThatAxis() {
        Image image = new Image(context, 320, 376, picture);
        FaceDetectorView markers = new FaceDetectorView(context, 320, 376, image);
        markers.scaleFactor = 2;
        image.setScaleFactor(2);
        EyeMarker left = markers.faceDetection.eye1;
        float x = image.getLeft() + left.cx * 2, y = image.getTop() + left.cy * 2;
        // Screen moves are halved at zoom 2: +20, +10 takes the marker to (110.5, 205). The jump
        // to +420, +30 would put x at 310.5, past the 300-pixel width, so only y is taken, to 215.
        drag(markers, x, y, x + 20, y + 10, x + 420, y + 30);
        assertEquals(110.5f, left.cx, 0.01f);
        assertEquals(215, left.cy, 0.01f);

        float cx = image.getcX(), cy = image.getcY();
        // A press away from the markers pans; the 20, 20 move shifts the image centre by 10, 10.
        drag(markers, 20, 20, 40, 40);
        assertEquals(cx + 10, image.getcX(), 0.01f);
        assertEquals(cy + 10, image.getcY(), 0.01f);
    }

    @Test
    public void sampleSizeIsTheSmallerRoundedRatioOfAnOversizedPicture() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = 4000;
        options.outHeight = 3000;
        // 4000/1000 is 4 and 3000/1000 is 3, and the smaller wins; a picture no larger than asked
        // gives 1.
        assertEquals(3, LoadImage.calculateInSampleSize(options, 1000, 1000));
        assertEquals(1, LoadImage.calculateInSampleSize(options, 4000, 3000));
    }
}
