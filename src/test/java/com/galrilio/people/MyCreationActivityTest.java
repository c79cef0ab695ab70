/*
 * Puts two small images in the saved-drawings folder and reaches the creations screen through the
 * launcher button. It then checks the list: a tap opens the full-screen pager at that position and
 * back hides it, the share icon sends the tapped file, and the delete icon removes both the file
 * and its row.
 */
package com.galrilio.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MyCreationActivityTest {

    @Test
    public void myCreationsListsSharesDeletesAndShowsFullScreen() throws Exception {
        // The screen lists the files in this app-specific folder, so the two files written here
        // give the two rows expected below.
        File folder = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "PrincessPaint/Drawing");
        folder.mkdirs();
        for (String name : new String[]{"1000.webp", "2000.webp"}) {
            try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
                Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        launcher.findViewById(R.id.btn_my_creation).performClick();
        // Using the intent MainActivity really started keeps the test on the same extras the app
        // passes.
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        MyCreationActivity activity = Robolectric.buildActivity(MyCreationActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.rec_creation);
        assertEquals(2, list.getAdapter().getItemCount());

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(1, pager.getCurrentItem());
        // Back hides the full-screen pager again.
        activity.onBackPressed();
        assertEquals(View.GONE, pager.getVisibility());

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_edit).performClick();
        // Sharing starts a chooser, which carries the actual send intent in its EXTRA_INTENT
        // extra.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Position 0 holds 2000.webp, so the list puts the larger file name first.
        assertEquals("2000.webp", uri.getLastPathSegment());

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_delete).performClick();
        // Lets work queued on the main looper after the delete run before the file and the list
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(folder, "2000.webp").exists());
        assertEquals(1, list.getAdapter().getItemCount());
        // Checks the laid-out rows too, not only the adapter's count.
        assertEquals(1, list.getChildCount());
    }
}
