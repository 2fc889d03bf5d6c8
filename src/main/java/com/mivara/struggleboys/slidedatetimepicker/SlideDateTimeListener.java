package com.mivara.struggleboys.slidedatetimepicker;

import java.util.Date;

/**
 * Subclasses must implement onDateTimeSet; overriding onDateTimeCancel is optional because its
 * default does nothing.
 */
public abstract class SlideDateTimeListener {

    /**
     * Called when the date is set
     * 
     * @param date
     *            The date that was set.
     */
    public abstract void onDateTimeSet(Date date);

    /**
     * Called when the date is canceled
     */
    public void onDateTimeCancel() {

    }

}
