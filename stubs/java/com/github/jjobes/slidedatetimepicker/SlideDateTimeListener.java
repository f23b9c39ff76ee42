// Stand-in for SlideDateTimePicker (not served on Maven Central): told the date and time picked.
package com.github.jjobes.slidedatetimepicker;

import java.util.Date;

public abstract class SlideDateTimeListener {
    public abstract void onDateTimeSet(Date date);
}
