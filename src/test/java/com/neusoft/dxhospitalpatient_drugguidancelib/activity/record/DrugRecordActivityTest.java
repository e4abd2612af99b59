/*
 * Tests of the medication record screen, which has three tabs. The calendar tab marks today and
 * lists the doses of the day that was tapped. The by-date tab lists the ten newest days. The
 * by-drug tab groups doses under each drug. Plans are added directly on the server with whole-day
 * ranges, so each dose's state depends only on today's date. Tapping 补 on a dose marks it taken,
 * and a note can be added to a dose. The helpers read drawables, texts, and the calendar's private
 * marks.
 */
package com.neusoft.dxhospitalpatient_drugguidancelib.activity.record;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.neusoft.dxhospital.patient.AppTestBase;
import com.neusoft.dxhospitalpatient_drugguidancelib.R;
import com.neusoft.dxhospitalpatient_drugguidancelib.netconfig.NetServiceImplByThrift_Drug;
import com.niox.api1.tf.req.AddPharmacyPlanReq;
import com.niox.api1.tf.req.PlanPushTimeDto;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.Map;

public class DrugRecordActivityTest extends AppTestBase {

    /**
     * TODAY is fixed once when the class loads. Plans, the keys used to find marks, and the
     * expected dates are all built from it.
     */
    private static final LocalDate TODAY = LocalDate.now();

    @Test
    public void calendarMarksDaysListsTappedDayAndMarksDoseTaken() throws Exception {
        signIn();
        // The plan runs from yesterday to tomorrow. Today, the 00:00 dose has passed and is
        // missed, so it shows red, while the 23:59 dose is pending, so it shows yellow.
        addDays(1, 1);
        DrugRecordActivity a = Robolectric.buildActivity(DrugRecordActivity.class).setup().get();
        CalendarView cv = a.findViewById(R.id.calendarView);
        RecyclerView rows = a.findViewById(R.id.rcv_plan);
        waitFor(() -> rows.getChildCount() == 2);
        // ttf means today has a red mark and a yellow mark, and no green.
        assertEquals("ttf", marks(cv));
        assertEquals(R.drawable.drug_red, state(rows, 0));
        assertEquals(R.drawable.drug_yellow, state(rows, 1));

        rows.getChildAt(1).findViewById(R.id.tv_drug_supplement).performClick();
        waitFor(() -> state(rows, 1) == R.drawable.drug_green);
        // Once the 23:59 dose is taken, the yellow mark becomes green, giving tft.
        assertEquals("tft", marks(cv));

        // another day of this month: yesterday (missed), or tomorrow (pending) on day 1
        int d = TODAY.getDayOfMonth() > 1 ? -1 : 1;
        // getValue runs from Monday 1 to Sunday 7, so taking it modulo 7 gives the column of the
        // 1st in a grid that starts on Sunday. For example, a month starting on Wednesday (3),
        // with today the 10th and d=-1, gives 3+10-1-1=11.
        int i = TODAY.withDayOfMonth(1).getDayOfWeek().getValue() % 7 + TODAY.getDayOfMonth() + d - 1;
        // Index 11 falls in column 4, row 1, which is the middle of that cell in a grid seven
        // columns wide and six rows high.
        float x = (i % 7 + 0.5f) * cv.getWidth() / 7f, y = (i / 7 + 0.5f) * cv.getHeight() / 6f;
        cv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        cv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        // Yesterday's first dose counts as missed and shows red, while tomorrow's is still pending
        // and shows yellow.
        waitFor(() -> state(rows, 0) == (d < 0 ? R.drawable.drug_red : R.drawable.drug_yellow));
        // The note icon is hidden when the selected day is not today.
        assertEquals(View.INVISIBLE, rows.getChildAt(0).findViewById(R.id.iv_notes).getVisibility());
    }

    @Test
    public void calendarNoteRefusesEmptyAndShowsSaved() throws Exception {
        signIn();
        addPlan(101, "阿司匹林", "23:59");
        DrugRecordActivity a = Robolectric.buildActivity(DrugRecordActivity.class).setup().get();
        RecyclerView rows = a.findViewById(R.id.rcv_plan);
        waitFor(() -> rows.getChildCount() == 1);
        note(rows.getChildAt(0), "");
        // An empty note is refused with a toast and no save is made.
        assertEquals("请输入用药笔记", ShadowToast.getTextOfLatestToast());
        note(rows.getChildAt(0), " 饭后 ");
        // The surrounding spaces are trimmed, so the saved note reads 饭后.
        waitFor(() -> text(rows.getChildAt(0), R.id.tv_note).equals("饭后"));
    }

    @Test
    public void byDateShowsTenNewestDaysAndMarksTheClickedDose() throws Exception {
        signIn();
        // The plan covers eleven days back through today, twelve days in all, but only the ten
        // newest are listed.
        addDays(11, 0);
        DrugRecordActivity a = Robolectric.buildActivity(DrugRecordActivity.class).setup().get();
        a.findViewById(R.id.tv_by_date).performClick();
        // The by-date tab is page 1 of the pager.
        assertEquals(1, ((ViewPager) a.findViewById(R.id.vp_content)).getCurrentItem());
        RecyclerView days = a.findViewById(R.id.rcv_record_date);
        waitFor(() -> days.getAdapter().getItemCount() == 10 && days.getChildCount() > 0);
        // Today comes first in the list.
        assertEquals(TODAY.toString(), text(days.getChildAt(0), R.id.tv_date));

        dose(days, 1).findViewById(R.id.tv_drug_supplement).performClick();
        waitFor(() -> text(dose(days, 1), R.id.tv_state).equals("已用药"));
        // Taking dose 1 leaves dose 0, the 00:00 dose that is already past, showing 未用药.
        assertEquals("未用药", text(dose(days, 0), R.id.tv_state));
    }

    @Test
    public void byDrugGroupsAndReloadsAfterTakenAndNote() throws Exception {
        signIn();
        addPlan(101, "阿司匹林", "23:59");
        addPlan(102, "布洛芬", "23:59");
        DrugRecordActivity a = Robolectric.buildActivity(DrugRecordActivity.class).setup().get();
        a.findViewById(R.id.tv_by_drug).performClick();
        ViewGroup list = a.findViewById(R.id.elv_by_drug);
        // There is one group header and one dose row for each drug, which makes four children:
        // headers at 0 and 2, doses at 1 and 3.
        waitFor(() -> list.getChildCount() == 4);
        assertEquals("布洛芬", text(list.getChildAt(2), R.id.tv_drug_name));

        list.getChildAt(3).findViewById(R.id.tv_drug_supplement).performClick();
        waitFor(() -> text(list.getChildAt(3), R.id.tv_state).equals("已用药"));
        note(list.getChildAt(1), "饭后");
        waitFor(() -> text(list.getChildAt(1), R.id.tv_note).equals("饭后"));
        // Adding a note does not change the dose's state, which stays 待用药.
        assertEquals("待用药", text(list.getChildAt(1), R.id.tv_state));
    }

    @Test
    public void failedLoadsOfEveryTabHideTheLoadingAndSayWhy() throws Exception {
        stopServer();
        Robolectric.buildActivity(DrugRecordActivity.class).setup();
        // Each of the three tabs loads on its own and fails, so three network errors are expected.
        waitForNetworkErrors(3);
    }

    /** A plan of patient 101 from `back` days ago to `ahead` days on, doses at 00:00 and 23:59. */
    private void addDays(int back, int ahead) {
        // Dates are sent as yyyyMMddHHmmss, built from the ISO date with the dashes removed.
        AddPharmacyPlanReq req = new AddPharmacyPlanReq().setPatientId(101).setDrugName("阿司匹林")
                .setStartDate(TODAY.minusDays(back).toString().replace("-", "") + "000000")
                .setEndDate(TODAY.plusDays(ahead).toString().replace("-", "") + "235959")
                .setPlanPushTimeDtos(Arrays.asList(new PlanPushTimeDto().setPushTime("00:00"),
                        new PlanPushTimeDto().setPushTime("23:59")));
        assertEquals(0, NetServiceImplByThrift_Drug.getInstance(app).addPharmacyPlan(req, true).getHeader().getStatus());
    }

    /** Today's marks handed to the calendar, red/yellow/green as t or f. */
    private static String marks(CalendarView cv) {
        // The calendar keeps its marks in a private field named schemes, keyed by yyyyMMdd, so the
        // test reads it through reflection.
        Map<String, Calendar> map = ReflectionHelpers.getField(cv, "schemes");
        String s = "";
        for (Calendar.Scheme x : map.get(TODAY.toString().replace("-", "")).getSchemes()) {
            s += x.getScheme().charAt(0);
        }
        return s;
    }

    private static int state(RecyclerView rows, int i) {
        return shadowOf(((ImageView) rows.getChildAt(i).findViewById(R.id.iv_drug_state)).getDrawable()).getCreatedFromResId();
    }

    private static View dose(RecyclerView days, int i) {
        // Dose rows are nested in each day's own list, and only the first day, today, is read
        // here.
        return ((RecyclerView) days.getChildAt(0).findViewById(R.id.rcv_list)).getChildAt(i);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void note(View row, String note) {
        // The note icon opens a dialog. The text is typed into that latest dialog and confirmed.
        row.findViewById(R.id.iv_notes).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_drug_notes)).setText(note);
        d.findViewById(R.id.btn_confirm).performClick();
    }
}
