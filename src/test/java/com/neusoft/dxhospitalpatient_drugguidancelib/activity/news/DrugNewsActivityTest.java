/*
 * Tests of the full news list and its detail page. The first test waits for all eight items to
 * load, opens the second row, and follows the routed intent into the detail activity, where the
 * WebView should load the same URL. The second test stops the server and expects a single error
 * toast.
 */
package com.neusoft.dxhospitalpatient_drugguidancelib.activity.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.neusoft.dxhospital.patient.AppTestBase;
import com.neusoft.dxhospitalpatient_drugguidancelib.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class DrugNewsActivityTest extends AppTestBase {

    @Test
    public void listsAllNewsAndShowsTheTappedRowsPage() throws Exception {
        DrugNewsActivity activity = Robolectric.buildActivity(DrugNewsActivity.class).setup().get();
        final RecyclerView news = activity.findViewById(R.id.rcv_drug_new);
        // At least two rows must be laid out before getChildAt(1) can be used, so the wait checks
        // the child count as well as the adapter count.
        waitFor(() -> news.getAdapter().getItemCount() == 8 && news.getChildCount() > 1);

        // stick news first (1, 3), then the newest
        news.getChildAt(1).findViewById(R.id.lly_news).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DrugNewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        String url = detail.getStringExtra("url");
        assertTrue(url, url.matches("http://localhost:\\d+/news/3"));
        WebView page = Robolectric.buildActivity(DrugNewsDetailActivity.class, detail).setup().get().findViewById(R.id.wv_detail);
        // The detail screen loads exactly the url extra it was given.
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void aFailedLoadSaysWhy() throws Exception {
        stopServer();
        Robolectric.buildActivity(DrugNewsActivity.class).setup();
        // The single failed load is expected to show exactly one toast.
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("服务器网络错误", ShadowToast.getTextOfLatestToast());
    }
}
