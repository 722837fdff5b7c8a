/*
 * Plain JUnit tests for DateUtils date comparison and day counting. The day counts are checked
 * against java.time's ChronoUnit.DAYS for dates around month and year ends and across a spring
 * daylight-saving change. For the daylight-saving check, the default zone is set to New York and
 * restored afterwards.
 */
package com.dornelor.days.countdown.util;

import org.junit.Test;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.time.zone.ZoneOffsetTransition;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;

public class DateUtilsTest {

    @Test
    public void compareDatesAcrossMonthAndYearEnds() {
        // compareDates returns 1 when the first date is later, 3 when it is earlier, 2 when both
        // name the same day, even with leading zeros as in "02-05" against "2-5", and 0 when
        // either string does not parse.
        assertEquals(1, DateUtils.compareDates("2024-3-1", "2024-2-29"));
        assertEquals(3, DateUtils.compareDates("2024-1-31", "2024-2-1"));
        assertEquals(3, DateUtils.compareDates("2024-12-31", "2025-1-1"));
        assertEquals(1, DateUtils.compareDates("2025-1-1", "2024-12-31"));
        assertEquals(2, DateUtils.compareDates("2024-02-05", "2024-2-5"));
        assertEquals(0, DateUtils.compareDates("", "2024-1-1"));
        assertEquals(0, DateUtils.compareDates("2024-1-1", "soon"));
    }

    @Test
    public void daysUntilPastTodayAndFutureAcrossMonthAndYearEnds() {
        LocalDate today = LocalDate.now();
        // Today, yesterday, tomorrow, the last day of last month, the first of next month, last
        // year's Dec 31 and next year's Jan 1; past dates should give negative counts.
        LocalDate[] dates = {today, today.minusDays(1), today.plusDays(1),
                today.withDayOfMonth(1).minusDays(1), today.withDayOfMonth(1).plusMonths(1),
                LocalDate.of(today.getYear() - 1, 12, 31), LocalDate.of(today.getYear() + 1, 1, 1)};
        for (LocalDate date : dates) {
            assertEquals(date.toString(), ChronoUnit.DAYS.between(today, date),
                    DateUtils.daysUntil(date.getYear(), date.getMonthValue(), date.getDayOfMonth()));
        }
    }

    @Test
    public void daysUntilCountsWholeDaysAcrossASpringForwardChange() {
        // The default zone is process-wide, so it is restored in finally even if the assertion
        // fails.
        TimeZone saved = TimeZone.getDefault();
        ZoneId zone = ZoneId.of("America/New_York");
        TimeZone.setDefault(TimeZone.getTimeZone(zone));
        try {
            // A target with only a spring change between it and today: ahead when that change
            // comes next, else behind.
            ZoneOffsetTransition change = zone.getRules().nextTransition(Instant.now());
            // The day after a gap's date, so the span from today includes the 23-hour day.
            LocalDate target = change.getDateTimeBefore().toLocalDate().plusDays(1);
            if (!change.isGap()) {
                change = zone.getRules().previousTransition(Instant.now());
                target = change.getDateTimeBefore().toLocalDate().minusDays(1);
            }
            // The expected count uses today's date in the same zone the test set as default.
            assertEquals(ChronoUnit.DAYS.between(LocalDate.now(zone), target),
                    DateUtils.daysUntil(target.getYear(), target.getMonthValue(), target.getDayOfMonth()));
        } finally {
            TimeZone.setDefault(saved);
        }
    }
}
