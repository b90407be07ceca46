/*
 * Each test begins with an empty creation folder in the test's own external storage and a cleared
 * selection. It then builds activities with Robolectric and checks files, started intents, toasts
 * and menu visibility. Helpers write small solid-colour JPEGs so the listings have known contents,
 * and next pops the intents each action started. Native graphics let the first test read back real
 * pixels from the saved picture.
 */
package com.example.eyecolorchanger.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.example.eyecolorchanger.FreshStorage;
import com.example.eyecolorchanger.R;
import com.example.eyecolorchanger.utils.Global;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * Text and stickers from the result screen's OK, the share screen, My Creation and its viewer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreationTest {

    /**
     * The app_name folder under Global.appFolder, where the editor saves; the first test's count
     * of one relies on this.
     */
    File folder;

    @Before
    public void emptyTheCreationFolder() throws Exception {
        // Must run first, so appFolder already points at this test's storage when folder is built.
        FreshStorage.reset();
        folder = new File(Global.appFolder + "Eye Color Changer");
        // Making the folder first keeps listFiles from returning null below.
        folder.mkdirs();
        for (File file : folder.listFiles())
            file.delete();
        // The selection list is static and would otherwise carry over from an earlier test.
        MyCreationActivity.selected_pos_list.clear();
    }

    void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Writes a 60x80 picture of one colour and returns its absolute path, the form the listing is
     * compared against.
     */
    String save(String name, int colour) throws Exception {
        Bitmap picture = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        picture.eraseColor(colour);
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file.getAbsolutePath();
    }

    MyCreationActivity openMyCreation() throws Exception {
        MyCreationActivity activity = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        // Polls up to 200 times, 10 ms apart, running the main looper each time, until the grid
        // has a layout manager; after about two seconds it returns anyway and later assertions
        // fail.
        for (int i = 0; i < 200 && grid.getLayoutManager() == null; i++) {
            Thread.sleep(10);
            idle();
        }
        return activity;
    }

    /**
     * Idles after the click so the button's handler, and anything it posts, has run before the
     * assertions.
     */
    void answerDialog(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    /**
     * Each call removes the intent it returns, so successive calls see successive launches.
     */
    Intent next(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void stickerAndTextAreSavedAsAJpegAndShared() throws Exception {
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        idle();
        // OK on the result screen starts the editor; that started intent is reused to build the
        // editor.
        shadowOf(first).clickMenuItem(R.id.menu_ok);
        // Picks sticker 0, the second font and the second pattern by grid position, then types
        // text and saves.
        AddTextAndStickerActivity editor = Robolectric.buildActivity(AddTextAndStickerActivity.class, next(first)).setup().get();
        ((GridView) editor.findViewById(R.id.gvSticker)).performItemClick(null, 0, 0);
        ((GridView) editor.findViewById(R.id.gvFontStyle)).performItemClick(null, 1, 1);
        ((GridView) editor.findViewById(R.id.gvFontPattern)).performItemClick(null, 1, 1);
        ((EditText) editor.findViewById(R.id.etText)).setText("HHHH");
        editor.findViewById(R.id.btnAddText).performClick();
        editor.findViewById(R.id.btnSave).performClick();

        assertEquals(1, folder.listFiles().length);
        Bitmap saved = BitmapFactory.decodeFile(folder.listFiles()[0].getAbsolutePath());
        // A picture 600 wide makes the sticker 150 wide, from x 225 to 375, so column 300 is its
        // middle.
        assertEquals(600, saved.getWidth());
        int sticker = saved.getPixel(300, 437);
        assertTrue(Color.red(sticker) > 230 && Color.green(sticker) > 210 && Color.blue(sticker) < 100);
        // Counts pixels on row 720 between x 150 and 450, about the span of the centred text, that
        // are strongly blue with little red; more than 20 shows the pattern-filled text was drawn.
        int blueText = 0;
        for (int x = 150; x < 450; x++)
            if (Color.blue(saved.getPixel(x, 720)) > 200 && Color.red(saved.getPixel(x, 720)) < 80)
                blueText++;
        assertTrue(blueText > 20);
        assertEquals(folder.listFiles()[0].getAbsolutePath(), AddTextAndStickerActivity.urlForShareImage);
        assertEquals(ShareImageActivity.class.getName(), next(editor).getComponent().getClassName());
    }

    @Test
    public void shareScreenSendsTheFileToOneAppOrToastsWhenItIsMissing() throws Exception {
        // Sets the two static fields as save would, so the share screen can be built on its own.
        AddTextAndStickerActivity.urlForShareImage = save("IMG_1.jpg", Color.RED);
        AddTextAndStickerActivity.finalEditedImage = BitmapFactory.decodeFile(AddTextAndStickerActivity.urlForShareImage);
        ShareImageActivity share = Robolectric.buildActivity(ShareImageActivity.class).setup().get();
        assertNotNull(((android.widget.ImageView) share.findViewById(R.id.imgFinalImg)).getDrawable());

        share.findViewById(R.id.llWhatsapp).performClick();
        Intent sent = next(share);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream goes through the FileProvider authority, and opening it proves the provider
        // resolves the file in this test's storage.
        assertEquals("com.animephotoeditor.sharingan.eyeschanger.provider", stream.getAuthority());
        assertNotNull(share.getContentResolver().openInputStream(stream));

        share.findViewById(R.id.llShareMore).performClick();
        assertEquals(Intent.ACTION_CHOOSER, next(share).getAction());

        // From here Robolectric refuses to start activities that no installed app handles, so the
        // Instagram launch has no handler and the toast is checked.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        share.findViewById(R.id.llInstagram).performClick();
        assertEquals(share.getString(R.string.instagram_doesnt_installed), ShadowToast.getTextOfLatestToast());

        // Back from the share screen goes to My Creation.
        share.onBackPressed();
        assertEquals(MyCreationActivity.class.getName(), next(share).getComponent().getClassName());
    }

    @Test
    public void myCreationListsThePicturesNewestFirstAndOpensTheViewer() throws Exception {
        String older = save("IMG_1000.jpg", Color.RED);
        String newer = save("IMG_2000.jpg", Color.BLUE);
        MyCreationActivity activity = openMyCreation();
        // Newest first: IMG_2000 was written after IMG_1000.
        assertArrayEquals(new Object[]{newer, older}, MyCreationActivity.allImageList.toArray());
        assertEquals(View.GONE, activity.rlNoimage.getVisibility());
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        assertEquals(2, grid.getAdapter().getItemCount());

        // Child 1 is the older picture, so the viewer gets its path and position 1.
        grid.getChildAt(1).findViewById(R.id.gallery_image_preview_item).performClick();
        Intent viewer = next(activity);
        assertEquals(CreationViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(older, viewer.getStringExtra("img_path"));
        assertEquals(1, viewer.getIntExtra("id", -1));
    }

    @Test
    public void myCreationShowsTheNoImagePanelWhenEmpty() throws Exception {
        // No files were saved, so the empty panel shows and the grid is hidden.
        MyCreationActivity activity = openMyCreation();
        assertEquals(View.VISIBLE, activity.rlNoimage.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.recycler_view).getVisibility());
    }

    @Test
    public void longPressSelectsAndDeleteRemovesTheSelectedFiles() throws Exception {
        String older = save("IMG_1000.jpg", Color.RED);
        String newer = save("IMG_2000.jpg", Color.BLUE);
        MyCreationActivity activity = openMyCreation();
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        assertFalse(activity.delete.isVisible());
        // Long-pressing child 0, the newer picture, starts selection and swaps the menu to delete
        // and share.
        grid.getChildAt(0).findViewById(R.id.gallery_image_preview_item).performLongClick();
        assertTrue(activity.delete.isVisible());
        assertTrue(activity.share.isVisible());
        assertFalse(activity.getMore.isVisible());

        shadowOf(activity).clickMenuItem(R.id.action_Share);
        Intent chooser = next(activity);
        // Share wraps one ACTION_SEND_MULTIPLE in a chooser; its single content URI must read back
        // the newer file's exact bytes.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> streams = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, streams.size());
        assertEquals("content", streams.get(0).getScheme());
        try (InputStream in = activity.getContentResolver().openInputStream(streams.get(0))) {
            assertArrayEquals(Files.readAllBytes(new File(newer).toPath()), in.readAllBytes());
        }

        shadowOf(activity).clickMenuItem(R.id.action_Detele);
        // Confirming deletes only the selected file, refreshes the list and ends selection mode.
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertFalse(new File(newer).exists());
        assertTrue(new File(older).exists());
        assertArrayEquals(new Object[]{older}, MyCreationActivity.allImageList.toArray());
        assertFalse(activity.delete.isVisible());
    }

    @Test
    public void tappingASelectedItemKeepsItOnceAndDeselectingItEndsSelection() throws Exception {
        save("IMG_1000.jpg", Color.RED);
        MyCreationActivity activity = openMyCreation();
        View item = ((RecyclerView) activity.findViewById(R.id.recycler_view)).getChildAt(0);
        item.findViewById(R.id.gallery_image_preview_item).performLongClick();
        // A plain tap on an item that is already selected must not add it a second time.
        item.findViewById(R.id.gallery_image_preview_item).performClick();
        assertEquals(1, MyCreationActivity.selected_pos_list.size());
        // The select button deselects the item; an empty list ends selection and hides delete.
        item.findViewById(R.id.imgbtn_select).performClick();
        assertTrue(MyCreationActivity.selected_pos_list.isEmpty());
        assertFalse(activity.delete.isVisible());
    }

    @Test
    public void viewerSharesAndDeletesUntilNoneIsLeft() throws Exception {
        String older = save("IMG_1000.jpg", Color.RED);
        String newer = save("IMG_2000.jpg", Color.BLUE);
        // Opens My Creation first so its static list holds both pictures before the viewer starts
        // at position 1.
        openMyCreation();
        CreationViewerActivity viewer = Robolectric.buildActivity(CreationViewerActivity.class,
                new Intent().putExtra("id", 1)).setup().get();
        assertEquals(1, viewer.viewpager.getCurrentItem());

        viewer.findViewById(R.id.imgMoreShare).performClick();
        Uri stream = ((Intent) next(viewer).getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        // Position 1 is the older picture, IMG_1000.
        assertTrue(stream.toString().endsWith("IMG_1000.jpg"));
        viewer.findViewById(R.id.imgWhatsAppShare).performClick();
        // With no WhatsApp present, the viewer shows a toast instead of sharing.
        assertEquals("Please Install Whatsapp", ShadowToast.getTextOfLatestToast());

        shadowOf(viewer).clickMenuItem(R.id.action_delete);
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertFalse(new File(older).exists());
        // Deleting the last page moves to page 0 and keeps the viewer open.
        assertEquals(0, viewer.viewpager.getCurrentItem());
        assertFalse(viewer.isFinishing());

        shadowOf(viewer).clickMenuItem(R.id.action_delete);
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertFalse(new File(newer).exists());
        // Deleting the final picture returns to My Creation and finishes the viewer.
        assertEquals(MyCreationActivity.class.getName(), next(viewer).getComponent().getClassName());
        assertTrue(viewer.isFinishing());
    }
}
