/*
 * Drives the launcher in Robolectric: checks that the lesson list holds two entries with "Prince"
 * second, clicks that entry, and builds DrawingActivity from the captured intent to check it opens
 * on step one of three with that lesson's first picture.
 */
package com.galrilio.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherListsTheLessonsAndOpensOne() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs work queued on the main looper so the list gets laid out; before that,
        // findViewHolderForAdapterPosition can return null.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView lessons = activity.findViewById(R.id.rec_category);
        assertEquals(2, lessons.getAdapter().getItemCount());
        RecyclerView.ViewHolder second = lessons.findViewHolderForAdapterPosition(1);
        assertEquals("Prince", ((TextView) second.itemView.findViewById(R.id.tv_main_cat_name)).getText().toString());

        second.itemView.performClick();
        // The click only records the start in the shadow and launches nothing, so the drawing
        // screen is built by hand from this intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DrawingActivity.class.getName(), intent.getComponent().getClassName());
        DrawingActivity drawing = Robolectric.buildActivity(DrawingActivity.class, intent).setup().get();
        assertEquals("1/3\nSteps", drawing.text_steps.getText().toString());
        assertTrue(DrawingActivityTest.shows(drawing.imageView, "images/prince_1.webp"));
    }
}
