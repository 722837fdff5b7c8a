package com.dornelor.days.countdown.util;

import org.junit.Test;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import static org.junit.Assert.assertEquals;

public class DateUtilsTest {

    @Test
    public void compareDatesAcrossMonthAndYearEnds() {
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
        LocalDate[] dates = {today, today.minusDays(1), today.plusDays(1),
                today.withDayOfMonth(1).minusDays(1), today.withDayOfMonth(1).plusMonths(1),
                LocalDate.of(today.getYear() - 1, 12, 31), LocalDate.of(today.getYear() + 1, 1, 1)};
        for (LocalDate date : dates) {
            assertEquals(date.toString(), ChronoUnit.DAYS.between(today, date),
                    DateUtils.daysUntil(date.getYear(), date.getMonthValue(), date.getDayOfMonth()));
        }
    }
}
