/*
 * Shows a DatePickerDialog that opens on a given date. newInstance keeps the date in the fragment
 * arguments and the listener in a field, and onCreateDialog reads the date back to set the
 * dialog's starting day.
 */
package com.em9.eltablon.Utils;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

import java.util.Calendar;
import java.util.Date;

/**
 * A date picker dialog that starts on the given date and hands the chosen date to the listener.
 */
public class DatePickerFragment extends DialogFragment {

    DatePickerDialog.OnDateSetListener listener;

    public static DatePickerFragment newInstance(Date fecha, DatePickerDialog.OnDateSetListener listener) {
        DatePickerFragment fragment = new DatePickerFragment();
        Bundle args = new Bundle();
        args.putSerializable("fecha", fecha);
        fragment.setArguments(args);
        fragment.listener = listener;
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime((Date) getArguments().getSerializable("fecha"));
        // Calendar.MONTH counts from zero, the same way DatePickerDialog does, so the month needs
        // no adjustment. A null date in the arguments would fail at setTime on the line above.
        return new DatePickerDialog(getActivity(), listener, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }
}
