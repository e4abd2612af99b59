// Stand-in for the com.haibin.calendarview calendar widget (not the real library):
// one day (year, month 1-12, day) with its scheme marks; toString() is yyyyMMdd.
package com.haibin.calendarview;

import java.util.List;
import java.util.Locale;

public class Calendar {
    private int year, month, day;
    private List<Scheme> schemes;

    public int getYear() { return year; }
    public void setYear(int year) { this.year = year; }
    public int getMonth() { return month; }
    public void setMonth(int month) { this.month = month; }
    public int getDay() { return day; }
    public void setDay(int day) { this.day = day; }
    public List<Scheme> getSchemes() { return schemes; }
    public void setSchemes(List<Scheme> schemes) { this.schemes = schemes; }

    @Override
    public boolean equals(Object o) {
        return o instanceof Calendar && toString().equals(o.toString());
    }

    @Override
    public int hashCode() { return (year * 100 + month) * 100 + day; }

    @Override
    public String toString() {
        return String.format(Locale.US, "%04d%02d%02d", year, month, day);
    }

    /** One mark of a day; CalendarView draws a dot for a scheme whose value is "true". */
    public static class Scheme {
        private String scheme;
        public String getScheme() { return scheme; }
        public void setScheme(String scheme) { this.scheme = scheme; }
    }
}
