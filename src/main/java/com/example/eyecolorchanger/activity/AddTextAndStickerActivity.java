/*
 * init copies the incoming picture into a mutable bitmap and wraps it in one Canvas. Every sticker
 * tap and Add Text press then paints straight onto that bitmap, so edits pile up in place and
 * cannot be undone. The font and pattern grids only change the typeface and pattern fields that
 * the next addText reads. onCreate runs bindview before init and addlistener because both use the
 * views it finds. save writes the bitmap as a JPEG, publishes it through the two static fields and
 * hands over to the share screen.
 */
package com.example.eyecolorchanger.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.example.eyecolorchanger.R;
import com.example.eyecolorchanger.adapter.FontPatternAdapter;
import com.example.eyecolorchanger.adapter.FontStyleAdapter;
import com.example.eyecolorchanger.adapter.StickerAdapter;
import com.example.eyecolorchanger.utils.Global;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Puts stickers and text on the edited picture handed on in FirstActivity.tempBit, then saves it as
 * a JPEG in the folder My Creation lists and opens the share screen.
 */
public class AddTextAndStickerActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Read by ShareImageActivity: the saved picture and its file path.
     */
    public static Bitmap finalEditedImage;
    public static String urlForShareImage;

    /**
     * Asset paths; a click on the font grid indexes this array by position, and FontStyleAdapter
     * is built from the same array, so positions line up.
     */
    String[] fonts = new String[]{"fonts/Ubuntu-Regular.ttf", "fonts/ItsaSketch.ttf"};
    int[] patterns = new int[]{R.drawable.pattern_1, R.drawable.pattern_2, R.drawable.pattern_3};
    /**
     * Drawable ids of the sticker grid, indexed by click position in the same way.
     */
    ArrayList<Integer> stickers = new ArrayList<>(Arrays.asList(R.drawable.sticker_1, R.drawable.sticker_2, R.drawable.sticker_3));

    Toolbar toolbar;
    ImageView imgEditing;
    GridView gvSticker, gvFontStyle, gvFontPattern;
    EditText etText;
    Button btnAddText, btnSave;

    /**
     * editCanvas draws into editedImage, the very bitmap imgEditing shows, so a drawing only needs
     * invalidate to appear.
     */
    Bitmap editedImage;
    Canvas editCanvas;
    Typeface typeface;
    /**
     * patterns is declared above, so its initialiser has already run; text added before any
     * pattern tap uses the first pattern.
     */
    int pattern = patterns[0];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_text_sticker);
        bindview();
        init();
        addlistener();
    }

    private void bindview() {
        toolbar = findViewById(R.id.toolbar);
        imgEditing = findViewById(R.id.imgEditing);
        gvSticker = findViewById(R.id.gvSticker);
        gvFontStyle = findViewById(R.id.gvFontStyle);
        gvFontPattern = findViewById(R.id.gvFontPattern);
        etText = findViewById(R.id.etText);
        btnAddText = findViewById(R.id.btnAddText);
        btnSave = findViewById(R.id.btnSave);
    }

    private void init() {
        toolbar.setTitle("Add Text & Sticker");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        // Canvas needs a mutable bitmap, so this takes a mutable ARGB_8888 copy and leaves tempBit
        // itself as it was.
        editedImage = FirstActivity.tempBit.copy(Bitmap.Config.ARGB_8888, true);
        editCanvas = new Canvas(editedImage);
        imgEditing.setImageBitmap(editedImage);
        // Starts with the first font so addText works before any font is picked.
        typeface = Typeface.createFromAsset(getAssets(), fonts[0]);
        gvSticker.setAdapter(new StickerAdapter(this, stickers));
        gvFontStyle.setAdapter(new FontStyleAdapter(this, fonts));
        gvFontPattern.setAdapter(new FontPatternAdapter(this, patterns));
    }

    private void addlistener() {
        btnAddText.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        gvSticker.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                addSticker(stickers.get(position));
            }
        });
        gvFontStyle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                typeface = Typeface.createFromAsset(getAssets(), fonts[position]);
            }
        });
        gvFontPattern.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pattern = patterns[position];
            }
        });
    }

    /**
     * The sticker is drawn at the picture's centre, a quarter of its width wide.
     */
    void addSticker(int drawableId) {
        Bitmap sticker = BitmapFactory.decodeResource(getResources(), drawableId);
        // The box is a quarter of the picture wide and keeps the sticker's aspect ratio. For a
        // 600x800 picture and a 100x80 sticker: size 150, left 225, height 120, top 340, giving a
        // box of 225..375 by 340..460.
        float size = editedImage.getWidth() * 0.25f;
        float left = (editedImage.getWidth() - size) * 0.5f;
        float top = (editedImage.getHeight() - size * sticker.getHeight() / sticker.getWidth()) * 0.5f;
        editCanvas.drawBitmap(sticker, null, new RectF(left, top, left + size, top + size * sticker.getHeight() / sticker.getWidth()), null);
        imgEditing.invalidate();
    }

    /**
     * The typed text goes near the bottom, centred, in the chosen font, filled with the chosen
     * pattern.
     */
    void addText() {
        String text = etText.getText().toString();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(typeface);
        // Text size scales with the picture: a picture 600 wide gives 75 px.
        paint.setTextSize(editedImage.getWidth() / 8f);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setShader(new BitmapShader(BitmapFactory.decodeResource(getResources(), pattern), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        // With CENTER alignment, x is the middle of the text and y is its baseline: 680 on a
        // picture 800 high.
        editCanvas.drawText(text, editedImage.getWidth() * 0.5f, editedImage.getHeight() * 0.85f, paint);
        imgEditing.invalidate();
    }

    void save() {
        File folder = new File(Global.appFolder + getString(R.string.app_name));
        // The result of mkdirs is ignored; if the folder still cannot be made, opening the stream
        // throws and the catch reports it.
        folder.mkdirs();
        File file = new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            editedImage.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Could not save the picture", Toast.LENGTH_SHORT).show();
            // On failure the static fields keep their old values and this screen stays open.
            return;
        }
        // The share screen gets this same bitmap object, not a copy.
        finalEditedImage = editedImage;
        urlForShareImage = file.getAbsolutePath();
        startActivity(new Intent(this, ShareImageActivity.class));
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnAddText:
                addText();
                break;
            case R.id.btnSave:
                save();
                break;
        }
    }
}
