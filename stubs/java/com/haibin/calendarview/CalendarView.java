// Stand-in for the com.haibin.calendarview calendar widget (not the real library):
// draws one month as a grid of day numbers with a dot per "true" scheme (red, yellow, green by
// position), marks the selected day, selects a tapped day and reports selections and months.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Geometry: a header-less grid of 7 columns (Sunday first) by 6 rows filling the whole view
 * (padding ignored). Row 0 holds the week of day 1, so day d sits in cell
 * i = offset + d - 1, offset = weekday of day 1 (Sunday 0): column i % 7, row i / 7, centre
 * ((i % 7 + 0.5) * getWidth() / 7, (i / 7 + 0.5) * getHeight() / 6).
 */
public class CalendarView extends View {
    private static final int[] DOTS = {0xFFE53935, 0xFFFBC02D, 0xFF43A047};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dp;
    private int year, month;
    private Calendar selected;
    private Map<String, Calendar> schemes = new HashMap<>();
    private OnCalendarSelectListener selectListener;
    private OnMonthChangeListener monthListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dp = context.getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
        int[] t = today();
        year = t[0];
        month = t[1];
    }

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);
        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener l) {
        selectListener = l;
        int[] t = today();
        select(t[0], t[1], t[2], false);
    }

    public void setOnMonthChangeListener(OnMonthChangeListener l) {
        monthListener = l;
        if (l != null) l.onMonthChange(year, month);
    }

    public void setSchemeDate(Map<String, Calendar> map) {
        schemes = map == null ? new HashMap<String, Calendar>() : new HashMap<>(map);
        invalidate();
    }

    /** Shows the next month, selects its day 1 (isClick false) and reports the month. */
    public void scrollToNext() {
        showMonth(month == 12 ? year + 1 : year, month % 12 + 1, 1);
    }

    /** Shows today's month (reported if it changed) and selects today (isClick false). */
    public void scrollToCurrent() {
        int[] t = today();
        showMonth(t[0], t[1], t[2]);
    }

    private void showMonth(int y, int m, int d) {
        boolean changed = y != year || m != month;
        year = y;
        month = m;
        select(y, m, d, false);
        if (changed && monthListener != null) monthListener.onMonthChange(y, m);
    }

    private void select(int y, int m, int d, boolean click) {
        Calendar c = new Calendar();
        c.setYear(y);
        c.setMonth(m);
        c.setDay(d);
        Calendar marked = schemes.get(c.toString());
        if (marked != null) c.setSchemes(marked.getSchemes());
        selected = c;
        invalidate();
        if (selectListener != null) selectListener.onCalendarSelect(c, click);
    }

    private static int[] today() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        return new int[]{c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1,
                c.get(java.util.Calendar.DAY_OF_MONTH)};
    }

    /** {weekday of day 1 (Sunday 0), days in the shown month} */
    private int[] monthShape() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return new int[]{c.get(java.util.Calendar.DAY_OF_WEEK) - 1,
                c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH)};
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec),
                resolveSize((int) (6 * 40 * dp), heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int[] s = monthShape();
        float w = getWidth() / 7f, h = getHeight() / 6f, r = 2.5f * dp;
        paint.setTextSize(14 * dp);
        for (int d = 1; d <= s[1]; d++) {
            int i = s[0] + d - 1;
            float x = (i % 7 + 0.5f) * w, y = (i / 7 + 0.5f) * h;
            boolean sel = selected != null && selected.getYear() == year
                    && selected.getMonth() == month && selected.getDay() == d;
            if (sel) {
                paint.setColor(0xFF3F8FE8);
                canvas.drawCircle(x, y, Math.min(w, h) * 0.4f, paint);
            }
            paint.setColor(sel ? 0xFFFFFFFF : 0xFF333333);
            canvas.drawText(String.valueOf(d), x, y + 5 * dp, paint);
            Calendar c = schemes.get(String.format(java.util.Locale.US, "%04d%02d%02d", year, month, d));
            List<Calendar.Scheme> list = c == null ? null : c.getSchemes();
            if (list == null) continue;
            int n = 0;
            for (Calendar.Scheme sc : list) if ("true".equals(sc.getScheme())) n++;
            float dx = x - (n - 1) * 1.5f * r;
            for (int k = 0; k < list.size(); k++) {
                if (!"true".equals(list.get(k).getScheme())) continue;
                paint.setColor(DOTS[k % 3]);
                canvas.drawCircle(dx, y + 12 * dp, r, paint);
                dx += 3 * r;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getActionMasked() != MotionEvent.ACTION_UP) return true;
        if (getWidth() == 0 || getHeight() == 0) return true;
        int col = (int) (e.getX() * 7 / getWidth()), row = (int) (e.getY() * 6 / getHeight());
        int[] s = monthShape();
        int d = row * 7 + col - s[0] + 1;
        if (col >= 0 && col < 7 && row >= 0 && row < 6 && d >= 1 && d <= s[1]) {
            performClick();
            select(year, month, d, true);
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
