/*
 * Shows platform dialogs that write the user's choice back into the given TextView. The
 * single-choice list opens with the view's current text checked and also calls the optional
 * listener; onPickerTimezone is that same list. The date-time picker chains a date dialog into a
 * time dialog, and both work on one Calendar.
 */
package com.ixsazo.iot.ch.bleLogger.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 单选列表与日期时间选择，选中的值写入传入的 TextView。
 */
public class PickerUtils {

    public interface MyPickClickListener {
        void onPickClick(String value);
    }

    public static void onSinglePicker(Activity activity, final TextView textView, List<String> data,
                                      final MyPickClickListener listener) {
        // The click handler captures this array, so later changes to data do not change the items
        // the dialog shows.
        final String[] items = data.toArray(new String[0]);
        // indexOf returns -1 when the current text is not in the list, and the dialog then opens
        // with nothing checked.
        int checked = data.indexOf(textView.getText().toString());
        new AlertDialog.Builder(activity)
                .setSingleChoiceItems(items, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        textView.setText(items[which]);
                        if (listener != null) {
                            listener.onPickClick(items[which]);
                        }
                        // There is no confirm button, so the first tap both applies the choice and
                        // closes the dialog.
                        dialog.dismiss();
                    }
                })
                .show();
    }

    public static void onPickerTimezone(Activity activity, TextView textView, List<String> data,
                                        MyPickClickListener listener) {
        onSinglePicker(activity, textView, data, listener);
    }

    /** 先选日期再选时间，写入 yyyy-MM-dd HH:mm */
    public static void onDateTimePicker(final Activity activity, final TextView textView) {
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        // c starts at the current time; if the view already holds text in the same pattern, the
        // pickers open at that time instead, and text that does not parse is ignored.
        final Calendar c = Calendar.getInstance();
        try {
            c.setTime(format.parse(textView.getText().toString()));
        } catch (Exception ignored) {
        }
        new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Only the date is set here, so hour and minute keep c's earlier values and become
                // the time picker's defaults; month is zero-based in both the dialog and Calendar.
                c.set(year, month, dayOfMonth);
                // true selects the 24-hour picker, to match HH in the format; the text is written
                // only once the time is set, so cancelling the time dialog leaves the view
                // unchanged.
                new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        c.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        c.set(Calendar.MINUTE, minute);
                        textView.setText(format.format(c.getTime()));
                    }
                }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true).show();
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }
}
