/*
 * Immutable holder that bundles a service's staff list, its slots and the recommended dates so
 * they travel as one value. The constructor only stores the three references, with no copying or
 * null checks, so the getters return exactly what was passed in.
 */
package com.ralvevex.app13283.model.booking.single;

import com.ralvevex.app13283.model.booking.Appointment;
import com.ralvevex.app13283.model.booking.RecommendedDate;

import java.util.List;

/**
 * Everything the calendar of a single service shows, gathered from three requests.
 */
public class FullCalendar {

    private final Appointment appointment;
    private final DefaultCalendar calendar;
    private final List<RecommendedDate> recommendedDates;

    public FullCalendar(Appointment appointment, DefaultCalendar calendar, List<RecommendedDate> recommendedDates) {
        this.appointment = appointment;
        this.calendar = calendar;
        this.recommendedDates = recommendedDates;
    }

    public Appointment getAppointment() {
        return appointment;
    }

    public DefaultCalendar getCalendar() {
        return calendar;
    }

    public List<RecommendedDate> getRecommendedDates() {
        return recommendedDates;
    }
}
