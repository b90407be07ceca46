/*
 * Shows a crop around one eye of a bitmap scaled to the view's width, and lets the user drag the
 * eye centre, resize the eye circle with a handle, and move four corner points up or down to shape
 * the lid curves. setBitmaps must run once cX, cY and eyeDistance hold source-image values, and
 * before any drawing or touch, because it builds the crop, sf, eyeRadius and the points. cX, cY
 * and eyeRadius are in crop pixels while the points are in view pixels; getImageLeft, getImageTop
 * and sf convert between the two. getEyeMask turns the circle and curves into a mask, which onDraw
 * shows when drawDemo is set.
 */
package com.example.eyecolorchanger.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

public class EyeView extends View implements View.OnTouchListener {

    /**
     * When true, onDraw shows only the mask from getEyeMask and skips the handles.
     */
    boolean drawDemo;
    public float cX;
    public float cY;
    public Bitmap eyeBitmap;
    /**
     * Last accepted touch position. A drag step whose move is rejected leaves it unchanged, so the
     * next delta is measured from the last accepted spot.
     */
    float preX;
    float preY;
    int width;
    int height;
    Paint redPaint;
    Paint redFillPaint;
    Paint greenPaint;
    Paint greenFillPaint;
    /**
     * Which handle the current drag holds: one of the constants below, or 0 when none.
     */
    int currentTouch = 0;
    public float eyeDistance;
    /**
     * Radius of the green centre dot, given in dp and turned into pixels in the constructor.
     */
    public int greenRadius = 8;
    RectF oval = new RectF();
    public float eyeRadius;
    /**
     * Radius of the red corner dots, given in dp and turned into pixels in the constructor.
     */
    public int pointRadius = 8;
    public final static int CENTER_TOUCH = 1;
    public final static int INCREASE_RADIUS = 2;
    public final static int POINT_TOUCH_1 = 3;
    public final static int POINT_TOUCH_2 = 4;
    public final static int POINT_TOUCH_3 = 5;
    public final static int POINT_TOUCH_4 = 6;
    /**
     * Corners of the square around the eye circle in view pixels: 1 top-left, 2 top-right, 3
     * bottom-left, 4 bottom-right. Points 1 and 2 anchor the upper curve, and 3 and 4 the lower.
     */
    public CPointF point1, point2, point3, point4;
    /**
     * Source-image position of the crop's top-left corner, kept as a float.
     */
    public float imageCx;
    public float imageCy;
    float dx;
    float dy;

    /**
     * After setBitmaps this is relative to the crop, not to the source image.
     */
    public float getCx() {
        return cX;
    }

    public float getCy() {
        return cY;
    }

    public float getEyeDistance() {
        return eyeDistance;
    }

    Bitmap image;
    /**
     * Screen pixels per crop pixel. It is 1 until setBitmaps sets it.
     */
    float sf = 1;

    public void setCx(float x) {
        cX = x;
    }

    public void setCy(float y) {
        cY = y;
    }

    public void setEyeDistance(float f) {
        eyeDistance = f;
    }

    public EyeView(Context context, int width, int height, Bitmap image) {
        super(context);
        setOnTouchListener(this);
        this.width = width;
        this.height = height;
        this.image = image;

        redPaint = new Paint();
        redPaint.setColor(Color.RED);
        redPaint.setStrokeWidth(10);
        redPaint.setStyle(Paint.Style.STROKE);

        redFillPaint = new Paint();
        redFillPaint.setColor(Color.RED);

        greenPaint = new Paint();
        greenPaint.setColor(Color.GREEN);
        greenPaint.setStrokeWidth(5);
        greenPaint.setStyle(Paint.Style.STROKE);

        greenFillPaint = new Paint();
        greenFillPaint.setColor(Color.GREEN);

        // With density 1.33, 8dp gives 8*1.33+0.5 = 11.14, so 11 pixels.
        pointRadius = dpToPx(pointRadius);
        greenRadius = dpToPx(greenRadius);
    }

    public int dpToPx(int dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds a positive result to the nearest pixel.
        return (int) (dp * density + 0.5f);
    }

    public Bitmap getEyeMask() {
        // dl is 25dp in view pixels. It is applied before the division by sf, so it scales into
        // crop pixels together with the points.
        float dl = dpToPx(25);
        Bitmap bitmap = Bitmap.createBitmap(eyeBitmap.getWidth(), eyeBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A square of side 2*eyeRadius crop pixels, cast to int. eyeRadius must be at least 0.5,
        // or the mask would be zero pixels wide.
        Bitmap mask = Bitmap.createBitmap((int) (eyeRadius * 2), (int) (eyeRadius * 2), Bitmap.Config.ARGB_8888);
        Canvas maskCanvas = new Canvas(mask);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);

        Paint circleP = new Paint();
        circleP.setColor(Color.GREEN);
        // The disc fills the whole mask and marks the iris area.
        maskCanvas.drawCircle(mask.getWidth() * 0.5f, mask.getHeight() * 0.5f, mask.getWidth() * 0.5f, circleP);

        Path eyePath = new Path();
        // Each point goes from view to crop pixels as in getPoint. The path runs along the upper
        // curve from 1 to 2, down to 4, along the lower curve back to 3 and up to 1, giving a
        // closed lid outline.
        eyePath.moveTo((point1.x - getImageLeft()) / sf, (point1.y - getImageTop()) / sf);
        eyePath.quadTo(((point1.x + point2.x) / 2 - getImageLeft()) / sf, ((point1.y - dl + point2.y - dl) / 2 - getImageTop()) / sf, (point2.x - getImageLeft()) / sf, (point2.y - getImageTop()) / sf);
        eyePath.lineTo((point4.x - getImageLeft()) / sf, (point4.y - getImageTop()) / sf);
        eyePath.quadTo(((point3.x + point4.x) / 2 - getImageLeft()) / sf, ((point3.y + dl + point4.y + dl) / 2 - getImageTop()) / sf, (point3.x - getImageLeft()) / sf, (point3.y - getImageTop()) / sf);
        eyePath.lineTo((point1.x - getImageLeft()) / sf, (point1.y - getImageTop()) / sf);
        // Default paint fills, so the whole lid shape is painted black on the transparent
        // crop-sized bitmap.
        canvas.drawPath(eyePath, paint);

        // bitmap in the center of image
        Paint eyePaint = new Paint();
        // SRC_IN keeps the lid shape only where the disc already has alpha, so the result is black
        // where circle and lids overlap and transparent elsewhere.
        eyePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The offset puts crop point (cX, cY) at the mask centre. With eyeRadius 20 and cX 60, the
        // x offset is 20-60 = -40, so crop x 60 lands at mask x 20.
        maskCanvas.drawBitmap(bitmap, mask.getWidth() * 0.5f - cX, mask.getHeight() * 0.5f - cY, eyePaint);
        return mask;
    }

    float getImageLeft() {
        // With the sf and crop set by setBitmaps, the crop is exactly as wide as the view, so this
        // is 0 up to rounding.
        return width * 0.5f - eyeBitmap.getWidth() * sf * 0.5f;
    }

    public float getImageTop() {
        // The crop is centred vertically. A view 1920 tall and a crop 60 tall at sf 10.8 give
        // 960-324 = 636.
        return height * 0.5f - eyeBitmap.getHeight() * sf * 0.5f;
    }

    public float getImageRight() {
        return width * 0.5f + eyeBitmap.getWidth() * sf * 0.5f;
    }

    float getImageBottom() {
        return height * 0.5f + eyeBitmap.getHeight() * sf * 0.5f;
    }

    public void setBitmaps() {
        imageCx = Math.max(0, Math.min(cX - eyeDistance * 0.3f, image.getWidth() - (int) (eyeDistance * 0.5f)));
        imageCy = Math.max(0, Math.min(cY - eyeDistance * 0.15f, image.getHeight() - (int) (eyeDistance * 0.3f)));
        // The crop starts 0.3·eyeDistance left of and 0.15·eyeDistance above the eye centre, and
        // spans 0.5 by 0.3 of eyeDistance. With eyeDistance 200 and centre (500, 400), the crop is
        // 100×60 at (440, 370). Near an edge of the source image the crop is moved inside it.
        eyeBitmap = Bitmap.createBitmap(image, (int) imageCx, (int) imageCy, (int) (eyeDistance * 0.5f), (int) (eyeDistance * 0.3f));
        // From here on, cX and cY are relative to the crop.
        cX = cX - imageCx;
        cY = cY - imageCy;
        // A 1080-wide view and a 100-wide crop give sf 10.8.
        sf = (float) width / eyeBitmap.getWidth();

        // drawing green circle around eye
        eyeRadius = eyeDistance * 0.1f;
        // Divided by sf, so the stroke is 5 screen pixels after onDraw scales the canvas.
        greenPaint.setStrokeWidth(5 / sf);

        // Each corner is eyeRadius*sf view pixels from the centre on both axes. With radius 20 and
        // sf 10.8 that is 216 pixels.
        point1 = new CPointF(getImageLeft() + cX * sf - eyeRadius * sf, getImageTop() + cY * sf - eyeRadius * sf);
        point2 = new CPointF(getImageLeft() + cX * sf + eyeRadius * sf, getImageTop() + cY * sf - eyeRadius * sf);
        point3 = new CPointF(getImageLeft() + cX * sf - eyeRadius * sf, getImageTop() + cY * sf + eyeRadius * sf);
        point4 = new CPointF(getImageLeft() + cX * sf + eyeRadius * sf, getImageTop() + cY * sf + eyeRadius * sf);
    }

    public CPointF getPoint(CPointF point) {
        // Inverse of getImageLeft() + x*sf, turning a view point back into crop pixels.
        return new CPointF((point.x - getImageLeft()) / sf, (point.y - getImageTop()) / sf);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawDemo) {
            // The mask is rebuilt on every draw and shown centred at sf times its crop size.
            Bitmap eyeMask = getEyeMask();
            canvas.save();
            canvas.scale(sf, sf, width * 0.5f, height * 0.5f);
            canvas.drawBitmap(eyeMask, width * 0.5f - eyeMask.getWidth() * 0.5f, height * 0.5f - eyeMask.getHeight() * 0.5f, null);
            canvas.restore();
            return;
        }
        // scaling image
        canvas.save();
        // Scaling about the view centre turns crop pixels into the same screen positions that
        // getImageLeft() + x*sf gives.
        canvas.scale(sf, sf, width * 0.5f, height * 0.5f);
        canvas.drawBitmap(eyeBitmap, (width * 0.5f - eyeBitmap.getWidth() * 0.5f), (height * 0.5f - eyeBitmap.getHeight() * 0.5f), null);
        canvas.drawCircle(width * 0.5f - eyeBitmap.getWidth() * 0.5f + cX, height * 0.5f - eyeBitmap.getHeight() * 0.5f + cY, eyeRadius, greenPaint);
        // Divided by sf so the dot is greenRadius pixels on screen.
        canvas.drawCircle(width * 0.5f - eyeBitmap.getWidth() * 0.5f + cX, height * 0.5f - eyeBitmap.getHeight() * 0.5f + cY, greenRadius / sf, greenFillPaint);
        canvas.restore();
        canvas.save();

        // drawing scaled green circle
        canvas.drawCircle(getImageLeft() + cX * sf + eyeRadius * sf, getImageTop() + cY * sf, greenRadius, greenFillPaint);

        //drawing red points
        canvas.drawCircle(point1.x, point1.y, pointRadius, redFillPaint);
        canvas.drawCircle(point2.x, point2.y, pointRadius, redFillPaint);
        canvas.drawCircle(point3.x, point3.y, pointRadius, redFillPaint);
        canvas.drawCircle(point4.x, point4.y, pointRadius, redFillPaint);
        // drawing lines
        Path path = new Path();
        path.moveTo(point1.x, point1.y);
        // The same 25dp as getEyeMask, so the curve shown bulges upward between points 1 and 2 as
        // the mask does.
        float dl = dpToPx(25);
        // The control point is the chord midpoint raised by dl, so the curve's middle is dl/2
        // above the chord. At density 2, dl is 50 and the bulge is 25 pixels.
        path.quadTo((point2.x + point1.x) / 2, (point2.y - dl + point1.y - dl) / 2, point2.x, point2.y);
        canvas.drawPath(path, redPaint);
        Path path2 = new Path();
        path2.moveTo(point3.x, point3.y);
        // Mirrors the upper curve with the bulge downward.
        path2.quadTo((point4.x + point3.x) / 2, (point4.y + dl + point3.y + dl) / 2, point4.x, point4.y);
        canvas.drawPath(path2, redPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the parent's specs and always takes the size given to the constructor.
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Hit tests run in this order, so where areas overlap, the centre wins over the
                // radius handle, and the handle wins over the points. Only a hit stores preX/preY.
                if (isEyeTouch(event.getX(), event.getY())) {
                    currentTouch = CENTER_TOUCH;
                    return true;
                } else if (isRadiusMeasureTouch(event.getX(), event.getY())) {
                    currentTouch = INCREASE_RADIUS;
                    return true;
                } else if (isPoint1Touched(event.getX(), event.getY())) {
                    currentTouch = POINT_TOUCH_1;
                    return true;
                } else if (isPoint2Touched(event.getX(), event.getY())) {
                    currentTouch = POINT_TOUCH_2;
                    return true;
                } else if (isPoint3Touched(event.getX(), event.getY())) {
                    currentTouch = POINT_TOUCH_3;
                    return true;
                } else if (isPoint4Touched(event.getX(), event.getY())) {
                    currentTouch = POINT_TOUCH_4;
                    return true;
                }
                // Nothing was hit, so the event is not consumed.
                return false;
            case MotionEvent.ACTION_MOVE:
                switch (currentTouch) {
                    case CENTER_TOUCH:
                        dx = (event.getX() - preX);
                        // The finger moves in view pixels, so the centre moves by dx/sf crop
                        // pixels while the points move by the full dx.
                        cX += dx / sf;
                        preX = event.getX();

                        dy = (event.getY() - preY);
                        cY += dy / sf;
                        preY = event.getY();

                        point1.x += dx;
                        point1.y += dy;
                        point2.x += dx;
                        point2.y += dy;
                        point3.x += dx;
                        point3.y += dy;
                        point4.x += dx;
                        point4.y += dy;
                        break;

                    case INCREASE_RADIUS:
                        dx = (event.getX() - preX);
                        // The circle may not shrink below the centre dot on screen. With sf 4 and
                        // greenRadius 16 the floor is 4, so radius 5 dragged by dx -8 would become
                        // 3 and is refused.
                        if (eyeRadius + dx / sf > greenRadius / sf) {
                            eyeRadius += dx / sf;
                            preX = event.getX();
                            // Each corner moves dx outward on both axes, keeping the square at
                            // side 2*eyeRadius*sf around the centre.
                            point1.x -= dx;
                            point1.y -= dx;
                            point2.x += dx;
                            point2.y -= dx;
                            point3.x -= dx;
                            point3.y += dx;
                            point4.x += dx;
                            point4.y += dx;
                        }
                        break;

                    case POINT_TOUCH_1:
                        dy = (event.getY() - preY);
                        // Upper points move only vertically, between the top of the circle and the
                        // centre line. A step that would leave that band is ignored.
                        if (point1.y + dy < getImageTop() + cY * sf - eyeRadius * sf || point1.y + dy > getImageTop() + cY * sf) {
                            break;
                        }
                        point1.y += dy;
                        preY = event.getY();
                        break;

                    case POINT_TOUCH_2:
                        dy = (event.getY() - preY);
                        if (point2.y + dy < getImageTop() + cY * sf - eyeRadius * sf || point2.y + dy > getImageTop() + cY * sf) {
                            break;
                        }
                        point2.y += dy;
                        preY = event.getY();
                        break;

                    case POINT_TOUCH_3:
                        dy = (event.getY() - preY);
                        // Lower points stay between the centre line and the bottom of the circle.
                        if (point3.y + dy < getImageTop() + cY * sf || point3.y + dy > getImageTop() + cY * sf + eyeRadius * sf) {
                            break;
                        }
                        point3.y += dy;
                        preY = event.getY();
                        break;

                    case POINT_TOUCH_4:
                        dy = (event.getY() - preY);
                        if (point4.y + dy < getImageTop() + cY * sf || point4.y + dy > getImageTop() + cY * sf + eyeRadius * sf) {
                            break;
                        }
                        point4.y += dy;
                        preY = event.getY();
                        break;
                }
                // Every move redraws, even when the step was refused.
                invalidate();
                return true;

            case MotionEvent.ACTION_UP:
                currentTouch = 0;
                return true;
        }
        return false;
    }

    boolean isEyeTouch(float x, float y) {
        float left = getImageLeft() + cX * sf - eyeRadius * sf * 0.5f;
        float top = getImageTop() + cY * sf - eyeRadius * sf * 0.5f;

        // The hit area is a square of side eyeRadius*sf around the centre, half the circle's
        // diameter.
        if (x < left || x > left + eyeRadius * sf || y < top || y > top + eyeRadius * sf) {
            return false;
        }
        preX = x;
        preY = y;
        return true;
    }

    boolean isPoint1Touched(float x, float y) {
        float left = point1.x - pointRadius * 2;
        float top = point1.y - pointRadius * 2;
        // The hit area is a square reaching 2*pointRadius past the point on each side. At
        // pointRadius 16 it is 64 pixels wide.
        if (x < left || x > left + pointRadius * 4 || y < top || y > top + pointRadius * 4) {
            return false;
        }
        preX = x;
        preY = y;
        return true;
    }

    boolean isPoint2Touched(float x, float y) {
        float left = point2.x - pointRadius * 2;
        float top = point2.y - pointRadius * 2;
        if (x < left || x > left + pointRadius * 4 || y < top || y > top + pointRadius * 4) {
            return false;
        }
        preX = x;
        preY = y;
        return true;
    }

    boolean isPoint3Touched(float x, float y) {
        float left = point3.x - pointRadius * 2;
        float top = point3.y - pointRadius * 2;
        if (x < left || x > left + pointRadius * 4 || y < top || y > top + pointRadius * 4) {
            return false;
        }
        preX = x;
        preY = y;
        return true;
    }

    boolean isPoint4Touched(float x, float y) {
        float left = point4.x - pointRadius * 2;
        float top = point4.y - pointRadius * 2;
        if (x < left || x > left + pointRadius * 4 || y < top || y > top + pointRadius * 4) {
            return false;
        }
        preX = x;
        preY = y;
        return true;
    }

    boolean isRadiusMeasureTouch(float x, float y) {
        // Same size of square as the points, centred on the handle drawn at the circle's right
        // edge.
        float left = getImageLeft() + cX * sf + eyeRadius * sf - pointRadius * 2;
        float top = getImageTop() + cY * sf - pointRadius * 2;
        if (x < left || x > left + pointRadius * 4 || y < top || y > top + pointRadius * 4) {
            return false;
        }
        preX = x;
        preY = y;
        return true;
    }
}
