/*
 * Checks the full-screen picture pager. It is given three picture URIs and a start position
 * through the intent, and its indicator shows a 1-based "current/total". It runs on the plain
 * Robolectric runner without AppTestBase, since nothing here reaches a server.
 */
package com.neusoft.dxhospitalpatient_drugguidancelib.activity.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.neusoft.dxhospitalpatient_drugguidancelib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DrugPicViewerActivityTest {

    @Test
    public void pagesPicturesWithIndicatorAndGoesBack() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrugPicViewerActivity.class)
                .putStringArrayListExtra("pic", new ArrayList<>(Arrays.asList("file:///a.png", "file:///b.png", "file:///c.png")))
                .putExtra("pos", 1);
        DrugPicViewerActivity a = Robolectric.buildActivity(DrugPicViewerActivity.class, intent).setup().get();
        ViewPager pager = a.findViewById(R.id.viewpager);
        TextView indicator = a.findViewById(R.id.tv_indicator);
        // pos 1 opens the second picture, so the indicator reads 2/3 and not 1/3.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", indicator.getText().toString());

        pager.setCurrentItem(2, false);
        // The indicator changes from a page callback that is posted to the main looper, and idling
        // the looper runs it before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3/3", indicator.getText().toString());
        // The back text finishes the viewer.
        a.findViewById(R.id.tv_back).performClick();
        assertTrue(a.isFinishing());
    }
}
