/*
 * Date picker dialog that opens on a stored birthday, or on today, and writes the chosen date as
 * year-month-day text into a caller-supplied EditText. newInstance stores the birthday as
 * arguments, onCreateDialog reads them back, and onDateSet formats the pick. dateText must be
 * assigned before a date is set.
 */
package app.shop;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;
import android.widget.EditText;

import java.util.Calendar;

public final class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    public EditText dateText;

    private static String yearKey = "datepickerfragment.bundle.year";
    private static String monthKey = "datepickerfragment.bundle.month";
    private static String dayKey = "datepickerfragment.bundle.day";

    /**
     * Month is 1-based here. If any of the three parts is 0, no arguments are stored and the
     * dialog opens on the current date; for example (1990, 0, 12) opens on today.
     */
    public static DatePickerFragment newInstance(
            int currentUserBirthdayYear, int currentUserBirthdayMonth, int currentUserBirthdayDay) {
        DatePickerFragment f = new DatePickerFragment();

        if (currentUserBirthdayYear != 0 && currentUserBirthdayMonth != 0 && currentUserBirthdayDay != 0) {
            Bundle args = new Bundle();

            args.putInt(yearKey, currentUserBirthdayYear);
            args.putInt(monthKey, currentUserBirthdayMonth);
            args.putInt(dayKey, currentUserBirthdayDay);

            f.setArguments(args);
        }
        return f;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {

        final Calendar c = Calendar.getInstance();
        int currentYear = c.get(Calendar.YEAR);
        int currentMonth = c.get(Calendar.MONTH);
        int currentDay = c.get(Calendar.DAY_OF_MONTH);

        int year = (getArguments() != null && getArguments().containsKey(yearKey)) ?
                getArguments().getInt(yearKey) : currentYear;
        // Converts the stored 1-based month to the 0-based month that DatePickerDialog expects, so
        // a stored 5 becomes 4, which is May. The Calendar month is already 0-based and is used as
        // is.
        int month = (getArguments() != null && getArguments().containsKey(monthKey)) ?
                getArguments().getInt(monthKey) - 1 : currentMonth;
        int day = (getArguments() != null && getArguments().containsKey(dayKey)) ?
                getArguments().getInt(dayKey) : currentDay;

        return new DatePickerDialog(getActivity(), this, year, month, day);
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int day) {
        // The month comes back 0-based, hence the +1. Parts are not zero-padded, so 4 May 1990
        // gives 1990-5-4.
        String date = String.valueOf(year) + "-" + String.valueOf(month + 1) + "-" + String.valueOf(day);
        dateText.setText(date);
    }

}
