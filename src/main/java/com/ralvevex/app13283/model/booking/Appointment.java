package com.ralvevex.app13283.model.booking;

import java.util.List;

/**
 * A bookable service as the calendar sees it: the staff who can give it.
 */
public class Appointment {

    private List<Staff> staffs;

    public Appointment(List<Staff> staffs) {
        this.staffs = staffs;
    }

    public List<Staff> getStaffs() {
        return staffs;
    }
}
