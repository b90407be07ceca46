/*
 * Runs the photo-editing flow as three screens in one layout, switched by visibility: the result
 * fragment frame, the face-marker frame and the eye-adjustment frame. It starts on a bundled model
 * image with fixed eye centres. onActivityResult decodes the picked or cropped photo into tempBit
 * and shows a FaceDetectorView; the first Next builds one EyeView per eye from the markers. The
 * second Next swaps in a new ResultScreenFragment with both eye masks and centres. The "setting"
 * preferences hold the one-time help flags, the saved photo list and a flag per listed uri;
 * getSavedImage rebuilds a listed photo from its stored eye files.
 */
package com.example.eyecolorchanger.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.example.eyecolorchanger.R;
import com.example.eyecolorchanger.utils.CPointF;
import com.example.eyecolorchanger.utils.EyeView;
import com.example.eyecolorchanger.utils.FaceDetectorView;
import com.example.eyecolorchanger.utils.LoadImage;
import com.example.eyecolorchanger.utils.SavedImageInfo;
import com.example.eyecolorchanger.widgets.Image;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.ObjectInputStream;

public class FirstActivity extends AppCompatActivity implements View.OnClickListener{

	/**
	 * Copied from the result fragment in activityResult and from tempUri on the second Next.
	 */
	Uri imageUri;
	Button firstNext,secondNext;
	SharedPreferences sharedRead;
	SharedPreferences.Editor editor;
	
	FrameLayout faceDetectionFrame, eyesFrame;
	FrameLayout fragmentsFrame;
	
	RelativeLayout faceDetectionRelative;
	LinearLayout leftEyeLinear,rightEyeLinear;
	public EyeView lefteyeView;
	EyeView righteyeview;
	
	/**
	 * Screen size in pixels from bindview; width caps decoded photos in getPhoto, and both size
	 * every view built here.
	 */
	int width, height;
	Image image;
	FaceDetectorView view;
	
	ResultScreenFragment resultFragment;
	
	/**
	 * Uri of the photo being worked on; set by the crop result, the gallery and social picks and
	 * getSavedImage, then handed to the new result fragment.
	 */
	Uri tempUri;
    /**
     * Decoded bitmap of the current photo, static and so shared by every instance of the activity.
     */
    static Bitmap tempBit;
	
	/**
	 * Separator between the uris joined in the URI_PATH preference string.
	 */
	public static final String FIRST_TOKEN="!";
	public static final String SECOND_TOKEN=":";
	
	public static final String URI_PATH="uri_path";
	
	/**
	 * Preference keys set to 1 once the marker-screen and eye-screen help images have been shown.
	 */
	static String first_dector_view="first_dector_view";
	static String first_eye_view="first_eye_view";
	
	Dialog helpDialog;
	ImageView imageView;
	
	/**
	 * Request codes that activityResult switches on.
	 */
	public static final int FETCH_FROM_SOCIAL = 3;
	public static final int FETCH_FROM_CAMERA = 2;
	public static final int FETCH_FROM_GALLERY = 1;

	public static final String RESULT_SCREEN_FRAGMENT_TAG = "result_screen_fragment_tag";
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {

        // init() builds every screen anew, so no saved fragment is restored: a ResultScreenFragment
        // re-created without its constructor's arguments cannot build its view.
        super.onCreate(null);
        
        setContentView(R.layout.firstactivity_main);

        // bindview must run before init, which uses the frames and the screen size it sets.
        bindview();

        init();

        addlistener();
        
    }
	
	
	
	
	 private void bindview()
    {
		// Reading and editing both go to the same private "setting" preference file.
		sharedRead = getSharedPreferences("setting", MODE_PRIVATE);
		editor = getSharedPreferences("setting", MODE_PRIVATE).edit();

	    DisplayMetrics metrics = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(metrics);

	    height = metrics.heightPixels;
	    width = metrics.widthPixels;
        
        faceDetectionFrame=findViewById(R.id.face_detection);
	    eyesFrame=findViewById(R.id.eyes_view_frame);
	    
	    faceDetectionRelative=findViewById(R.id.face_detection_view);
	    leftEyeLinear=findViewById(R.id.left_eye);
	    rightEyeLinear=findViewById(R.id.right_eye);
	    
	    firstNext=findViewById(R.id.f_next);
	    secondNext=findViewById(R.id.s_next);
	    fragmentsFrame = findViewById(R.id.fragments_frame);
    }
	 
	 private void init()
	 {
		 fragmentsFrame.setVisibility(View.VISIBLE);
		 
		 // The bundled eye masks are scaled to fixed sizes, 27x23 and 27x22 pixels.
		 Bitmap leftEyeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.left_eye_mask);
		 leftEyeBitmap = Bitmap.createScaledBitmap(leftEyeBitmap, 27,23, false);
		 
		 Bitmap rightEyeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.right_eye_mask);
		 rightEyeBitmap = Bitmap.createScaledBitmap(rightEyeBitmap, 27,22, false);
		 
		 
		 // The model image is scaled to 600x875 so the fixed centres below match it.
		 fetchedImage = BitmapFactory.decodeResource(getResources(), R.drawable.image_model);
		 fetchedImage = Bitmap.createScaledBitmap(fetchedImage, 600, 875, false);
         // Making the model the current photo means the marker screen has a bitmap even before any
         // pick.
         tempBit = fetchedImage;
		 
		 leftx = 213;
		 rightx = 372;
		 
		 lefty = 390;
		 righty = 387;
		 
		 resultFragment = new ResultScreenFragment(FirstActivity.this, width, height);
		 resultFragment.setLeftEye(leftEyeBitmap, leftx, lefty);
		 resultFragment.setRightEye(rightEyeBitmap, rightx, righty);
		 
		 // Added to the back stack, like every result fragment set up here.
		 getSupportFragmentManager().beginTransaction().add(R.id.fragments_frame, resultFragment, RESULT_SCREEN_FRAGMENT_TAG).addToBackStack(null).commit();
		
		 
		 // One dialog serves both help images; only its image resource changes.
		 helpDialog = new Dialog(FirstActivity.this);
		 helpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		 helpDialog.setContentView(R.layout.help_dialog);
		 imageView = helpDialog.findViewById(R.id.help_image);
	 }
	 
	 
	 private void addlistener()
	 {
		 firstNext.setOnClickListener(this);
		 secondNext.setOnClickListener(this);
	 }
	
	 /**
	  * Builds both EyeViews from fetchedImage and the stored centres; each takes the full width
	  * and half of 80% of the height, so a 1920-pixel-high screen gives 768 pixels. With the model
	  * centres the eye distance is 372 - 213 = 159.
	  */
	 void showEyeView()
	 {
		faceDetectionFrame.setVisibility(View.GONE);
	    eyesFrame.setVisibility(View.VISIBLE);

	    lefteyeView=new EyeView(FirstActivity.this, width, (int)((0.80f*height)*0.5f), fetchedImage);
	    lefteyeView.setCx(leftx);
	    lefteyeView.setCy(lefty);
	    lefteyeView.setEyeDistance(rightx-leftx);
	    lefteyeView.setBitmaps();
	    // Any older view is cleared first, so each container holds one EyeView.
	    if(leftEyeLinear.getChildCount()>0)
	    {
	    	leftEyeLinear.removeAllViews();
	    }
	    leftEyeLinear.addView(lefteyeView);
	    
	    righteyeview=new EyeView(FirstActivity.this, width, (int)((0.80f*height)*0.5f), fetchedImage);
	    righteyeview.setCx(rightx);
	    righteyeview.setCy(righty);
	    righteyeview.setEyeDistance(rightx-leftx);
	    righteyeview.setBitmaps();
	    if(rightEyeLinear.getChildCount()>0)
	    {
	    	rightEyeLinear.removeAllViews();
	    }
	    rightEyeLinear.addView(righteyeview);
	 }
	
	

@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	
	// Any result other than RESULT_OK, including a cancel, changes nothing.
	if (resultCode != RESULT_OK)
		return;
	
	if(requestCode==CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE){
		  CropImage.ActivityResult result = CropImage.getActivityResult(data);
		  /**Called after the picked image has been cropped*/
	        if (resultCode == RESULT_OK) {
	        	 Uri resultUri = result.getUri();	        
	        	 // The cropped file becomes the current photo and is decoded at screen-width size.
	        	 tempUri = resultUri;
	        	 
	        	 tempBit = getPhoto(tempUri);
	        } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
	            Exception error = result.getError();
	        }
	}
	
	// My Photos' result reopens the chosen photo without face detection. Any other OK result,
	// including the crop, falls through and shows the marker screen.
	if(requestCode==ResultScreenFragment.START_MY_PHOTO)
		activityResult(requestCode, resultCode, data);
	else
	{

		Log.d("Test","!6");
		fragmentsFrame.setVisibility(View.INVISIBLE);
		faceDetectionFrame.setVisibility(View.VISIBLE);
		
		
		
		
		// The marker help shows once; the flag is committed straight away so it stays set.
		if(sharedRead.getInt(first_dector_view,0)==0)
		{
			helpDialog.show();
	    	 imageView.setVisibility(View.VISIBLE);
	    	 imageView.setBackgroundResource(R.drawable.help1);
			editor.putInt(first_dector_view, 1);
			editor.commit();
		}

		// The marker view gets the full width and 80% of the height and works on tempBit,
		// replacing any previous detector view.
		image = new Image(FirstActivity.this, width, (int)(0.8f*height), tempBit);
		    view = new FaceDetectorView(FirstActivity.this, width, (int)(0.8f*height), image);
		    if(faceDetectionRelative.getChildCount()>0)
		    {
		    	faceDetectionRelative.removeAllViews();
		    }
		    faceDetectionRelative.addView(view);
	}
}

/**
 * All cases need RESULT_OK; START_MY_PHOTO also needs an Intent whose extras carry CONFIRM_IMAGE.
 */
protected void activityResult(int requestCode, int resultCode, Intent data) {

    // Goes on unless My Photos was cancelled, and even then needs RESULT_OK below.
    if (!(resultCode == RESULT_CANCELED && requestCode == ResultScreenFragment.START_MY_PHOTO))
    {

    if (resultCode != RESULT_OK)
        return;

    imageUri = resultFragment.imageUri;

    switch (requestCode)
    {
    
        // Crops tempUri, which must be set before the camera starts; the crop returns through
        // onActivityResult with the crop request code.
        case FETCH_FROM_CAMERA:
            Log.d("Test", "Camera");
            if(tempUri!=null)
            	CropImage.activity(tempUri).setFixAspectRatio(false).start(this);
            break;
        // The gallery uri comes from the intent data and is cropped before use.
        case FETCH_FROM_GALLERY:

            	Log.d("Test", "Gallary");
            	if(data!=null)
            	{
            		tempUri = data.getData();
        			CropImage.activity(tempUri)
                    .setFixAspectRatio(false)
                    .start(this);
            	}
            break;
        // Social picks are decoded directly, with no crop step.
        case FETCH_FROM_SOCIAL:

        	Log.d("Test", "Social");
           
        if(data!=null)
        {
        	Uri resultUri = data.getData();
        	tempUri = data.getData();
        	if(resultUri!=null)
        	 tempBit = getPhoto(resultUri);
        }

            break;
        case ResultScreenFragment.START_MY_PHOTO:
        	 /* ResultScreenFragment */
        	Log.d("Test", "6");
        	 // The extra is the photo's index in the saved uri list.
        	 getSavedImage(data.getExtras().getInt(MyPhotosFragmentActivity.CONFIRM_IMAGE));
        	 break;
    }
    }

    

}

private ObjectInputStream is;

/**
 * Returns null when the uri cannot be opened. The longer side is scaled to at most the screen
 * width: a 3000x4000 photo on a 1080-pixel-wide screen gives scale 1080/4000 = 0.27 and a 810x1080
 * request to LoadImage, while a smaller photo keeps scale 1.
 */
Bitmap getPhoto(Uri uri) {

	InputStream in=null;
	try {
		in = getContentResolver().openInputStream(uri);
	} catch (FileNotFoundException e) {
		e.printStackTrace();
		return null;
	}

	//decode image size
	BitmapFactory.Options opts = new BitmapFactory.Options();
	// The bounds-only pass consumes the stream, so it is closed; LoadImage opens the uri again
	// for the real decode.
	opts.inJustDecodeBounds = true;
	BitmapFactory.decodeStream(in,null, opts);
	LoadImage.close(in);

	// Raw pixel size read from the bounds-only pass.
	int width = opts.outWidth;
	int height = opts.outHeight;

	try {
		in = getContentResolver().openInputStream(uri);
	} catch (FileNotFoundException e) {
		e.printStackTrace();
	}
	LoadImage.close(in);

	float scale = 1;
	if (width<height)
	{
		if (height > this.width)
			scale = (float) this.width / height;
	}
	else
	{
		if (width > this.width)
			scale = (float) this.width / width;
	}

	int scaledWidth = (int) (width * scale);
	int scaledHeight = (int) (height * scale);

	height = scaledHeight;
	width = scaledWidth;
	/*decode image*/
	Bitmap scaledBitmap= LoadImage.decodeSampledBitmapFromResource(FirstActivity.this, uri, width, height);

	return scaledBitmap;

}


/**
 * Photo the EyeViews are built from in showEyeView; recycled in onDestroy.
 */
public Bitmap fetchedImage;
/**
 * Eye centres in the current photo's pixels; left and right are set in pairs.
 */
float leftx,lefty,rightx,righty;

@Override
protected void onDestroy() {
	super.onDestroy();
	
	// The isRecycled check stops a second recycle of the same bitmap.
	if (fetchedImage != null && !fetchedImage.isRecycled()) {
		fetchedImage.recycle();
	}
	System.gc();
	
	
}



@Override
public View onCreateView(View parent, String name, Context context,
		AttributeSet attrs) {
	return super.onCreateView(parent, name, context, attrs);
}



@Override
public View onCreateView(String name, Context context, AttributeSet attrs) {
	return super.onCreateView(name, context, attrs);
}



/**
 * Shows the eye screen over the result frame, reusing existing EyeViews when both containers hold
 * one and otherwise building them from the stored centres.
 */
void adjustEyeView()
{
	eyesFrame.setVisibility(View.VISIBLE);
 
	 
	fragmentsFrame.setVisibility(View.GONE);

	if(leftEyeLinear.getChildCount()<1 || rightEyeLinear.getChildCount()<1)
	{
		showEyeView();
	}
	

}




/**
 * Rebuilds a photo listed in My Photos from its uri and the two stored eye settings, then shows it
 * in a new result fragment.
 */
void getSavedImage(int position)
{

	leftEyeLinear.removeAllViews();
	 rightEyeLinear.removeAllViews();
	 SavedImageInfo left_eye_info=null;
	 SavedImageInfo right_eye_info=null;	
	
	String complete_string=sharedRead.getString(URI_PATH, "");
	
	// split drops trailing empty strings, so "a!b!" gives two tokens, and position must be below
	// that count.
	String tokens[]=complete_string.split(FIRST_TOKEN);
	String img_url=tokens[position];
	
	img_url=img_url.replace(File.separator, "");
	ObjectInputStream is=null;
	try
	{
		// Each eye is read on its own; a failure leaves its info null for the check below.
		is=new ObjectInputStream(openFileInput(img_url+"left.txt"));
		left_eye_info=(SavedImageInfo) is.readObject();
		is.close();
	}catch(Exception ex)
	{
		ex.printStackTrace();
		LoadImage.close(is);
	}
	
	try
	{
		this.is=new ObjectInputStream(openFileInput(img_url+"right.txt"));
		right_eye_info=(SavedImageInfo) this.is.readObject();
		this.is.close();
	}catch(Exception ex)
	{
		ex.printStackTrace();
		LoadImage.close(this.is);
	}

	// Without both eye settings the photo cannot be rebuilt, so the current screen stays.
	if(left_eye_info==null || right_eye_info==null)
	{
		Toast.makeText(this, "Could not open the photo's eye settings", Toast.LENGTH_SHORT).show();
		return;
	}
	


	// The reopened photo becomes the current one, so adjusting its eyes keeps it.
	tempUri = Uri.parse(tokens[position]);
	// Both fields take the decoded photo so later screens and the second Next use it.
	fetchedImage = tempBit = getPhoto(tempUri);
	
		  
	// A centre is the stored image offset plus the eye centre, the same sum the second Next takes
	// from each EyeView.
	leftx = left_eye_info.imageCx+left_eye_info.cX;
	rightx = right_eye_info.imageCx+right_eye_info.cX;
	 
	lefty =left_eye_info.imageCy+left_eye_info.cY;
	righty =right_eye_info.imageCy+right_eye_info.cY;
	 
	resultFragment = new ResultScreenFragment(FirstActivity.this, width, height);
	 
	resultFragment.imageUri = Uri.parse(tokens[position]);
	 
	 // The eye masks are redrawn from the stored outline points rather than stored as bitmaps.
	 Bitmap left_eye_bitmap=getEyeMask (left_eye_info.radius,
				left_eye_info.getPointF1(),
				left_eye_info.getPointF2(),
				left_eye_info.getPointF3(),
				left_eye_info.getPointF4(),
				left_eye_info.bitmapWidth,
				left_eye_info.bitmapHeight,
				left_eye_info.cX,
				left_eye_info.cY
			);
	
	 resultFragment.setLeftEye(left_eye_bitmap, leftx, lefty);
	 
	 Bitmap right_eye_bitmap=getEyeMask (right_eye_info.radius,
				right_eye_info.getPointF1(),
				right_eye_info.getPointF2(),
				right_eye_info.getPointF3(),
				right_eye_info.getPointF4(),
				right_eye_info.bitmapWidth,
				right_eye_info.bitmapHeight,
				right_eye_info.cX,
				right_eye_info.cY
			);
	 
	 resultFragment.setRightEye(right_eye_bitmap, rightx, righty);
	 
	// Replaces the fragment currently in the frame and adds the change to the back stack.
	getSupportFragmentManager().beginTransaction().replace(R.id.fragments_frame, resultFragment, RESULT_SCREEN_FRAGMENT_TAG).addToBackStack(null).commit();
}




/**
 * Draws the eye outline in black on a crop-sized bitmap and a disc of diameter 2*radius on a
 * square bitmap, then draws the outline over the disc with SRC_IN, shifted so (cX, cY) lands on
 * the disc centre. The result is black where the outline and disc overlap and transparent
 * elsewhere; with radius 20 it is 40x40 and the shift is 20 - cX.
 */
Bitmap getEyeMask(float radius, CPointF pointF1, CPointF pointF2,
		CPointF pointF3, CPointF pointF4, int bitmapWidth,
		int bitmapHeight, float cX, float cY) {
	
	
	
	Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
	Canvas canvas = new Canvas(bitmap);
	
	// Truncated to an int, so a radius of 20.7 gives 41 pixels.
	int eyeWidth = (int) (radius*2);

	Bitmap image_bitmap = Bitmap.createBitmap(eyeWidth, eyeWidth, Bitmap.Config.ARGB_8888);
	Canvas image_canvas = new Canvas(image_bitmap);
	
	Paint p = new Paint();
	p.setColor(Color.BLACK);

Paint alphaoutcircle = new Paint();

	alphaoutcircle.setColor(Color.GREEN);
	image_canvas.drawCircle(image_bitmap.getWidth()*0.5f, image_bitmap.getHeight()*0.5f, image_bitmap.getWidth()*0.5f, alphaoutcircle);
	Path path = new Path();
	// The outline runs p1, curve to p2, line to p4, curve to p3, back to p1.
	path.moveTo(pointF1.x, pointF1.y);//p1
	// The control point is raised by EyeView's 25dp in crop pixels, as the eye view of this
	// screen width showed it (bitmapWidth crop pixels across width), so the upper edge bulges
	// upward as it did when saved.
	float dl = (int) (25 * getResources().getDisplayMetrics().density + 0.5f) * bitmapWidth / (float) width;
	path.quadTo((pointF2.x+pointF1.x)/2, ((pointF2.y-dl)+(pointF1.y-dl))/2, pointF2.x, pointF2.y);//p2
	path.lineTo(pointF4.x, pointF4.y);//p3
	// The lower edge uses +dl, bulging downward by the same amount.
	path.quadTo((pointF3.x+pointF4.x)/2,((pointF3.y+dl)+(pointF4.y+dl))/2, pointF3.x, pointF3.y);//p4
	path.lineTo(pointF1.x, pointF1.y);
	
	canvas.drawPath(path, p);
	Paint alphaInpaint=new Paint();
	
	alphaInpaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	// SRC_IN keeps the disc's coverage and the outline's colour, so the green never shows.
	image_canvas.drawBitmap(bitmap, image_bitmap.getWidth()*0.5f-cX, image_bitmap.getHeight()*0.5f-cY, alphaInpaint);
	
	return image_bitmap;
}





@Override
public void onBackPressed() {
	// Checked in order: marker screen, eye screen, lens panel, then the exit prompt.
	if(faceDetectionFrame.getVisibility()==View.VISIBLE)
	{
		AlertDialog.Builder builder=new AlertDialog.Builder(FirstActivity.this,R.style.AppDialogMain);
		builder.setTitle(R.string.adjust_markers);
		builder.setMessage(R.string.adjust_markers_and_press_next);
		builder.setPositiveButton(R.string.go_back, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				
				// Go back returns to the result screen and leaves the markers as they are.
				fragmentsFrame.setVisibility(View.VISIBLE);
				faceDetectionFrame.setVisibility(View.GONE);
				
			}
		});
		builder.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
			}
		});
		builder.show();
	}
	else if(eyesFrame.getVisibility()==View.VISIBLE)
	{
		// lastitem is 1 after the first Next, so back returns to the markers; otherwise it returns
		// to the result screen.
		if(resultFragment.lastitem==1)
		{
			eyesFrame.setVisibility(View.GONE);
			faceDetectionFrame.setVisibility(View.VISIBLE);
		}
		else
		{
		eyesFrame.setVisibility(View.GONE);
		fragmentsFrame.setVisibility(View.VISIBLE);
		}
	}
	else
	if(resultFragment.relEyeLense!=null && resultFragment.relEyeLense.getVisibility()==View.VISIBLE)
	{
		resultFragment.showEyeLencOption();
	}
	else
	{
		
		AlertDialog.Builder builder=new AlertDialog.Builder(FirstActivity.this,R.style.AppDialogMain);
		builder.setTitle(R.string.alert_);
		builder.setMessage(R.string.are_you_sure_want_to_exit_without_saving_);
		
		builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				// Yes restarts the start screen and ends this activity, dropping unsaved edits.
				Intent buttonClick=new Intent(FirstActivity.this,StartScreenActivity.class);
				startActivity(buttonClick);
				finish();
				arg0.dismiss();
			}
		});
		builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
			}
		});
		builder.show();
	}
	
}




@Override
public void onClick(View view) {
	
	int clicked_id=view.getId();
	
	switch (clicked_id) {
	case R.id.f_next:
	{
		
		// The first Next leaves the marker screen for the eye screen and marks the way back.
		faceDetectionFrame.setVisibility(View.GONE);
	    eyesFrame.setVisibility(View.VISIBLE);
	    resultFragment.lastitem=1;
	    
	    // The eye help shows once, as the marker help does.
	    if(sharedRead.getInt(first_eye_view,0)==0)
		{
             helpDialog.show();
	    	 imageView.setVisibility(View.VISIBLE);
	    	 imageView.setBackgroundResource(R.drawable.help2);
			editor.putInt(first_eye_view, 1);
			editor.commit();
		}

	    // Both EyeViews use the detector's original bitmap and marker centres, and both take the
	    // first eye distance.
	    lefteyeView=new EyeView(FirstActivity.this, width, (int)((0.80f*height)*0.5f), this.view.faceDetection.image.getOriginalBitmap());
	    lefteyeView.setCx(this.view.faceDetection.getLeftCx());
	    lefteyeView.setCy(this.view.faceDetection.getLeftCy());
	    
	    lefteyeView.setEyeDistance(this.view.faceDetection.getEye_distance()[0]);
	    lefteyeView.setBitmaps();
	    if(leftEyeLinear.getChildCount()>0)
	    {
	    	leftEyeLinear.removeAllViews();
	    }
	    leftEyeLinear.addView(lefteyeView);
	    
	    righteyeview=new EyeView(FirstActivity.this, width, (int)((0.80f*height)*0.5f), this.view.faceDetection.image.getOriginalBitmap());
	    righteyeview.setCx(this.view.faceDetection.getRightCx());
	    righteyeview.setCy(this.view.faceDetection.getRightCy());
	    righteyeview.setEyeDistance(this.view.faceDetection.getEye_distance()[0]);
	    righteyeview.setBitmaps();
	    if(rightEyeLinear.getChildCount()>0)
	    {
	    	rightEyeLinear.removeAllViews();
	    }
	    rightEyeLinear.addView(righteyeview);
	    
		break;
	}
    
		 
		 case R.id.s_next:
		    {
		    	
		    	// The current photo becomes fetchedImage so adjustEyeView can rebuild the eyes
		    	// from it later.
		    	if(tempBit!=null)
                fetchedImage = tempBit;
		    	
            	imageUri = tempUri;
            	
            	
		    	System.gc();
		    	
		    	// The old fragment is removed before a new one takes each eye's mask and its
		    	// centre in photo pixels.
		    	getSupportFragmentManager().beginTransaction().remove(resultFragment).commit();
		    	
		    	resultFragment = new ResultScreenFragment(FirstActivity.this, width, height);
		   	 
		    	resultFragment.imageUri = tempUri;
		    	eyesFrame.setVisibility(View.GONE);	        	
		        fragmentsFrame.setVisibility(View.VISIBLE);
		        
		        // The photo position is the EyeView's image offset plus its centre.
		        resultFragment.setLeftEye(lefteyeView.getEyeMask(), lefteyeView.imageCx+lefteyeView.getCx() , lefteyeView.imageCy+lefteyeView.getCy());
		        resultFragment.setRightEye(righteyeview.getEyeMask(), righteyeview.imageCx+righteyeview.getCx(), righteyeview.imageCy+righteyeview.getCy());
		        getSupportFragmentManager().beginTransaction().replace(R.id.fragments_frame, resultFragment, RESULT_SCREEN_FRAGMENT_TAG).addToBackStack(null).commit();
		        
		        // The photo is listed once in My Photos and flagged, so saveObjects stores its eye
		        // settings.
		        if(tempUri!=null && !sharedRead.getBoolean(tempUri.toString(), false))
		        	editor.putString(URI_PATH, sharedRead.getString(URI_PATH, "")+tempUri+FIRST_TOKEN).putBoolean(tempUri.toString(), true).commit();
		        // Runs after the preference write so the photo is already listed and flagged.
		        resultFragment.saveObjects();
		        if(this.view!=null && this.view.faceDetection!=null) {
                    // The detector's bitmaps are freed only after the masks have been taken from
                    // the EyeViews.
                    this.view.faceDetection.removeBitmaps();
                }
		        
		    
		       	        
		    	break;
		    }
	

	}
	
}





}
