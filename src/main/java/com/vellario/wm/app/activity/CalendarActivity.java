/*
 * Shows a date picker spanning today to eight days ahead and preselects the date passed in
 * seconds. It returns the chosen date as milliseconds in the "time" result extra.
 */
package com.vellario.wm.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.squareup.timessquare.CalendarPickerView;
import com.vellario.wm.app.R;
import com.vellario.wm.app.Utils;

import java.util.Calendar;
import java.util.Date;

public class CalendarActivity extends Activity {
	private CalendarPickerView calendarView = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calendar);
		setTitle(R.string.chose_date);
		
		Utils.setCustomViewWithTextAndBack(this, getString(R.string.done), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				long time = calendarView.getSelectedDate().getTime();
				Intent data = new Intent();
				data.putExtra("time", time);
				setResult(Activity.RESULT_OK, data);
				finish();
			}
		});
		
		// -1 means no date was passed, so today is preselected.
		int selectTime = getIntent().getIntExtra("time", -1); // unit is second
		
		calendarView = (CalendarPickerView) findViewById(R.id.calendar_view);
		Calendar lastDay = Calendar.getInstance();
		lastDay.add(Calendar.DATE, 8);
		Calendar today = Calendar.getInstance();
		try {
			// Seconds are multiplied by 1000L so the product is computed as long; 1,700,000,000 *
			// 1000 would overflow int.
			calendarView.init(today.getTime(), lastDay.getTime())
					.withSelectedDate((selectTime == -1) ? new Date()
							: new Date(selectTime * 1000L));
		} catch (Exception e) {
			// If the passed date is rejected, the picker is set up again with today selected.
			calendarView.init(today.getTime(), lastDay.getTime())
			.withSelectedDate(new Date());
		}
		
		
	}
	

}
