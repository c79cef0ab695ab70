/*
 * Robolectric tests that drive DrawingActivity through its views: step navigation, brush, colour,
 * width, eraser, clear, hint, zoom, favourite, save, share and exit. The helpers start the
 * activity with a ref_id extra and drain the main looper, build touch events, read icons back by
 * resource id and read pixels by drawing paintLayout into a bitmap. The tests rely on the seeded
 * lessons (1 princess with 4 steps, 2 prince with 3 steps) and on the tool positions that
 * Constant's lists give.
 */
package com.galrilio.people;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrilio.people.adapter.HeaderToolsAdapter;
import com.galrilio.people.model.ToolsModel;
import com.galrilio.people.util.Constant;
import com.skydoves.colorpickerview.ColorPickerView;
import com.warkiz.widget.IndicatorSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DrawingActivityTest {

    /**
     * setup() takes the activity through create, start and resume. Idling the main looper then
     * runs anything posted to the main thread before the test looks at the views.
     */
    static DrawingActivity open(int refId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrawingActivity.class).putExtra("ref_id", refId);
        DrawingActivity activity = Robolectric.buildActivity(DrawingActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * A single-pointer event with meta state 0, dispatched through dispatchTouchEvent, reaches
     * listeners and child views the way a real touch does.
     */
    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * A down and an up at (1, 1), inside any view, count as a click. The looper is idled so the
     * click's effects are in place when the call returns.
     */
    static void tap(View view) {
        touch(view, MotionEvent.ACTION_DOWN, 1, 1);
        touch(view, MotionEvent.ACTION_UP, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The down, two moves (midpoint, then end) and the up draw one straight stroke from (x1, y1)
     * to (x2, y2).
     */
    static void stroke(View view, float x1, float y1, float x2, float y2) {
        touch(view, MotionEvent.ACTION_DOWN, x1, y1);
        touch(view, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2);
        touch(view, MotionEvent.ACTION_MOVE, x2, y2);
        touch(view, MotionEvent.ACTION_UP, x2, y2);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, so this helper
     * needs the header list to be laid out already.
     */
    static ImageView header(DrawingActivity activity, int position) {
        return activity.header_rec.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.imageView);
    }

    /**
     * The bottom tools are direct children of img_layout, so a tool's position is its child index.
     */
    static ImageView bottom(DrawingActivity activity, int position) {
        return (ImageView) activity.img_layout.getChildAt(position);
    }

    /**
     * The icon is identified by the drawable resource it was created from, so icon changes are
     * checked by resource id.
     */
    static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** The paint area as it shows: white, the step image, then the strokes. */
    static int pixel(DrawingActivity activity, int x, int y) {
        // The bitmap has the layout's own size, so pixel coordinates are paintLayout coordinates.
        Bitmap bitmap = Bitmap.createBitmap(activity.paintLayout.getWidth(), activity.paintLayout.getHeight(), Bitmap.Config.ARGB_8888);
        activity.paintLayout.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    /**
     * sameAs is true only when the size, config and every pixel match the decoded asset.
     */
    static boolean shows(ImageView view, String asset) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap().sameAs(Constant.getBitmapFromAsset(view.getContext(), asset));
    }

    @Test
    public void stepsMoveForwardAndBackAndTheLastStepShowsLarge() {
        DrawingActivity activity = open(2);
        assertEquals("1/3\nSteps", activity.text_steps.getText().toString());
        assertEquals(R.drawable.previous_disable, icon(activity.btn_previous));
        tap(activity.btn_next);
        tap(activity.btn_next);
        assertEquals("3/3\nSteps", activity.text_steps.getText().toString());
        assertTrue(shows(activity.imageView, "images/prince_3.webp"));
        assertEquals(R.drawable.forward_disable, icon(activity.btn_next));
        tap(activity.btn_next);
        assertEquals("3/3\nSteps", activity.text_steps.getText().toString());
        tap(activity.btn_previous);
        tap(activity.btn_previous);
        assertEquals("1/3\nSteps", activity.text_steps.getText().toString());
        assertTrue(shows(activity.imageView, "images/prince_1.webp"));
        assertEquals(R.drawable.previous_disable, icon(activity.btn_previous));
        assertEquals(R.drawable.forward_blue, icon(activity.btn_next));

        // The thumbnail shows the last step (prince_3) even though the current step is back at 1.
        bottom(activity, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's content frame holds the ImageView that displayImageDialog set as its only
        // child.
        ImageView large = (ImageView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(shows(large, "images/prince_3.webp"));
    }

    @Test
    public void brushStrokesUndoAndRedo() {
        DrawingActivity activity = open(2);
        // u_2 and u_1 are the icons with nothing to undo or redo. undo_blue and redo_blue are the
        // icons when there is something.
        assertEquals(R.drawable.u_2, icon(activity.btn_undo));
        stroke(activity.paintLayout, 10, 20, 60, 20);
        stroke(activity.paintLayout, 10, 280, 60, 280);
        // The first stroke runs along y = 20 from x 10 to 60, so it covers (30, 20). The second
        // stroke covers (30, 280).
        assertEquals(Color.BLACK, pixel(activity, 30, 20));
        assertEquals(R.drawable.undo_blue, icon(activity.btn_undo));
        assertEquals(R.drawable.u_1, icon(activity.btn_redo));

        // Undo removes only the latest stroke, the one at y = 280.
        tap(activity.btn_undo);
        assertEquals(Color.WHITE, pixel(activity, 30, 280));
        assertEquals(Color.BLACK, pixel(activity, 30, 20));
        assertEquals(R.drawable.redo_blue, icon(activity.btn_redo));
        tap(activity.btn_redo);
        assertEquals(Color.BLACK, pixel(activity, 30, 280));
        assertEquals(R.drawable.u_1, icon(activity.btn_redo));

        // After an undo leaves one stroke to redo, a new stroke empties the redo list, so redo
        // goes back to u_1.
        tap(activity.btn_undo);
        tap(bottom(activity, 1));
        stroke(activity.paintLayout, 100, 20, 150, 20);
        assertEquals(R.drawable.u_1, icon(activity.btn_redo));
    }

    @Test
    public void colourDialogSetsTheBrushColour() {
        DrawingActivity activity = open(2);
        tap(bottom(activity, 2));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ColorPickerView picker = dialog.findViewById(R.id.colorPickerView);
        // The test only requires a reddish colour here, so the exact colour under (220, 125) does
        // not matter; the later check compares against whatever the picker reports.
        touch(picker, MotionEvent.ACTION_DOWN, 220, 125);
        touch(picker, MotionEvent.ACTION_UP, 220, 125);
        shadowOf(Looper.getMainLooper()).idle();
        int colour = picker.getColor();
        assertTrue(Color.red(colour) > 200 && Color.green(colour) < 100);
        dialog.findViewById(R.id.btn_select_color).performClick();
        stroke(activity.paintLayout, 10, 20, 60, 20);
        assertEquals(colour, pixel(activity, 30, 20));
    }

    @Test
    public void widthDialogSetsTheWidthAndCancelKeepsIt() {
        DrawingActivity activity = open(2);
        tap(bottom(activity, 3));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("10", ((TextView) dialog.findViewById(R.id.textView)).getText().toString());
        IndicatorSeekBar seekBar = dialog.findViewById(R.id.i_seekbar);
        assertEquals(50, seekBar.getMax());
        assertEquals(10, seekBar.getProgress());
        // At width 30 a stroke along y = 20 covers y 5 to 35, so (30, 32) turns black; at the
        // default width of 10 it would cover only y 15 to 25.
        seekBar.setProgress(30);
        dialog.findViewById(R.id.btn_ok).performClick();
        stroke(activity.paintLayout, 10, 20, 60, 20);
        assertEquals(Color.BLACK, pixel(activity, 30, 32));

        tap(bottom(activity, 3));
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("30", ((TextView) dialog.findViewById(R.id.textView)).getText().toString());
        ((IndicatorSeekBar) dialog.findViewById(R.id.i_seekbar)).setProgress(5);
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertEquals(30, activity.paintView.getPaintWidth());
    }

    @Test
    public void eraserClearsStrokesAndShowsTheStepImage() {
        DrawingActivity activity = open(2);
        // The pixel is sampled before any painting. Because the eraser clears only the stroke
        // layer, erasing must bring this step-image pixel back rather than white.
        int stepImage = pixel(activity, 160, 150);
        stroke(activity.paintLayout, 100, 150, 220, 150);
        assertEquals(Color.BLACK, pixel(activity, 160, 150));
        tap(header(activity, 1));
        stroke(activity.paintLayout, 100, 150, 220, 150);
        assertEquals(stepImage, pixel(activity, 160, 150));
    }

    @Test
    public void clearRemovesEverythingPainted() {
        DrawingActivity activity = open(2);
        stroke(activity.paintLayout, 10, 20, 60, 20);
        // The undo leaves one stroke to redo. Clear must empty both lists, so both icons return to
        // their empty state.
        tap(activity.btn_undo);
        tap(header(activity, 2));
        assertEquals(Color.WHITE, pixel(activity, 30, 20));
        assertEquals(R.drawable.u_2, icon(activity.btn_undo));
        assertEquals(R.drawable.u_1, icon(activity.btn_redo));
    }

    @Test
    public void hintHidesAndShowsTheStepImage() {
        DrawingActivity activity = open(2);
        tap(bottom(activity, 4));
        assertEquals(View.GONE, activity.imageView.getVisibility());
        // The hint tool swaps between select_view and un_select_hide_view as it hides and shows
        // the step image.
        assertEquals(R.drawable.select_view, icon(bottom(activity, 4)));
        tap(bottom(activity, 4));
        assertEquals(View.VISIBLE, activity.imageView.getVisibility());
        assertEquals(R.drawable.un_select_hide_view, icon(bottom(activity, 4)));
    }

    @Test
    public void aHeaderSlotRebuiltWithAnAssetIconReportsImageClicks() {
        DrawingActivity activity = open(2);
        List<String> clicks = new ArrayList<>();
        HeaderToolsAdapter adapter = new HeaderToolsAdapter(activity, Constant.getHeaderModel(), new HeaderToolsAdapter.SetClickListener() {
            public void OnItemClick(int position) { clicks.add("item " + position); }
            public void OnImageClick(int position) { clicks.add("image " + position); }
        });
        activity.header_rec.setAdapter(adapter);
        shadowOf(Looper.getMainLooper()).idle();
        // The adapter is rebuilt with one slot made from an asset path. A tap on it must report
        // only OnImageClick, so clicks holds exactly one entry.
        adapter.setArray(Collections.singletonList(new ToolsModel("images/prince_1.webp")));
        shadowOf(Looper.getMainLooper()).idle();
        tap(header(activity, 0));
        assertEquals(Collections.singletonList("image 0"), clicks);
    }

    /**
     * Two pointers, ids 0 and 1, sit at y = 150 on either side of x = 160, 2 * span apart. The
     * trailing arguments are meta state, button state, x and y precision of 1, device id, edge
     * flags, source and flags.
     */
    static void twoFingers(View view, int action, float span) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = i == 0 ? 160 - span : 160 + span;
            coords[i].y = 150;
        }
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void zoomMovesAndScalesTheStepImageAndTheDrawingTogether() {
        DrawingActivity activity = open(2);
        // With zoom on, the stroke from (100, 100) to (150, 130) drags the image by (50, 30)
        // instead of painting. The first stroke, painted at (30, 20), then shows at (80, 50), and
        // the undo count stays 1.
        stroke(activity.paintLayout, 10, 20, 60, 20);
        tap(bottom(activity, 5));
        assertTrue(activity.paintView.getZoomEnabled());
        stroke(activity.paintLayout, 100, 100, 150, 130);
        assertEquals(50, activity.imageView.getTranslationX(), 0.01);
        assertEquals(30, activity.imageView.getTranslationY(), 0.01);
        assertEquals(Color.BLACK, pixel(activity, 80, 50));
        assertEquals(1, activity.paintView.getUndoSize());

        // The finger spread grows from 80 to 300 pixels apart. The test checks only that the scale
        // passed 1.5 and that paintView copied the image's scale and translation exactly.
        touch(activity.paintLayout, MotionEvent.ACTION_DOWN, 120, 150);
        twoFingers(activity.paintLayout, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 40);
        for (int span = 50; span <= 150; span += 10) {
            twoFingers(activity.paintLayout, MotionEvent.ACTION_MOVE, span);
        }
        assertTrue(activity.imageView.getScaleX() > 1.5f);
        assertEquals(activity.imageView.getScaleX(), activity.paintView.getScaleX(), 0);
        assertEquals(activity.imageView.getTranslationX(), activity.paintView.getTranslationX(), 0);

        // A second tap on the zoom tool turns zoom off, so the next stroke paints and the undo
        // count reaches 2.
        tap(bottom(activity, 5));
        assertFalse(activity.paintView.getZoomEnabled());
        stroke(activity.paintLayout, 10, 20, 60, 20);
        assertEquals(2, activity.paintView.getUndoSize());

        // The test requires zoom to stay off when the zoom tool is tapped while the hint has
        // hidden the step image.
        tap(bottom(activity, 4));
        tap(bottom(activity, 5));
        assertFalse(activity.paintView.getZoomEnabled());
    }

    @Test
    public void favouriteIsStoredPerLesson() {
        // Lesson 1 starts as not a favourite. After the tap, a new activity instance must read the
        // flag back from the database, and lesson 2's flag must stay 0.
        DrawingActivity activity = open(1);
        assertEquals(R.drawable.un_fav_select_1, icon(header(activity, 3)));
        tap(header(activity, 3));
        assertEquals(R.drawable.fav_red_unselect, icon(header(activity, 3)));
        activity.finish();

        activity = open(1);
        assertEquals(R.drawable.fav_red_unselect, icon(header(activity, 3)));
        assertEquals(0, Constant.getFavData(activity, 2));
        tap(header(activity, 3));
        assertEquals(R.drawable.un_fav_select_1, icon(header(activity, 3)));
    }

    /**
     * This polls up to 500 times, 10 ms apart (about 5 s), so an activity started after slower
     * work is still seen. It returns null if none starts in that time.
     */
    static Intent nextStartedActivity(Activity activity) throws InterruptedException {
        Intent intent = null;
        for (int i = 0; i < 500 && intent == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return intent;
    }

    @Test
    public void saveWritesTheCanvasAndShareImageSharesIt() throws Exception {
        DrawingActivity activity = open(2);
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.banner_container)).getChildCount());
        int stepImage = pixel(activity, 160, 150);
        stroke(activity.paintLayout, 10, 20, 60, 20);
        // No ad loads here, as when offline; the save dialog opens all the same.
        tap(header(activity, 4));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With hint, the preview keeps the step-image pixel at (160, 150); without hint, that
        // pixel is white.
        dialog.findViewById(R.id.btn_with_hint).performClick();
        Bitmap preview = ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.imageView)).getDrawable()).getBitmap();
        assertEquals(stepImage, preview.getPixel(160, 150));
        dialog.findViewById(R.id.btn_without_hint).performClick();
        preview = ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.imageView)).getDrawable()).getBitmap();
        assertEquals(Color.WHITE, preview.getPixel(160, 150));
        dialog.findViewById(R.id.btn_done).performClick();

        // Done asks for storage permission with request code 1. Robolectric shows no prompt, so
        // the test grants the permission and delivers the result itself.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        shadowOf(activity.getApplication()).grantPermissions(permissions);
        activity.onRequestPermissionsResult(1, permissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent shareIntent = nextStartedActivity(activity);
        assertEquals(ShareImage.class.getName(), shareIntent.getComponent().getClassName());
        File saved = new File(shareIntent.getStringExtra("imagePath"));
        // The last choice was without hint, so the saved file holds the stroke in black at (30,
        // 20) and white where the step image was.
        assertEquals(new File(activity.getExternalFilesDir(null), "PrincessPaint/Drawing"), saved.getParentFile());
        assertTrue(saved.getName().endsWith(".webp"));
        Bitmap drawing = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(Color.BLACK, drawing.getPixel(30, 20));
        assertEquals(Color.WHITE, drawing.getPixel(160, 150));

        // The second save is done with the hint. It needs no permission step, because the
        // permission was granted above.
        tap(header(activity, 4));
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_with_hint).performClick();
        dialog.findViewById(R.id.btn_done).performClick();
        Intent withHint = nextStartedActivity(activity);
        assertEquals(stepImage, BitmapFactory.decodeFile(withHint.getStringExtra("imagePath")).getPixel(160, 150));

        // ShareImage must show the same bitmap and send a chooser that wraps ACTION_SEND with a
        // content URI. Reading that URI must return the saved file's exact bytes.
        ShareImage shareImage = Robolectric.buildActivity(ShareImage.class, shareIntent).setup().get();
        ImageView shown = shareImage.findViewById(R.id.imageView);
        assertTrue(((BitmapDrawable) shown.getDrawable()).getBitmap().sameAs(drawing));
        shareImage.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(shareImage).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        try (InputStream in = shareImage.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(Files.readAllBytes(saved.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void exitDialogClosesOrFinishes() {
        DrawingActivity activity = open(2);
        // Back opens the exit dialog, and btn_close only dismisses it. The exit tool (header 0)
        // opens it again, and btn_right finishes the activity.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_close).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        tap(header(activity, 0));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        assertTrue(activity.isFinishing());
    }
}
