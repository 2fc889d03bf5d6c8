/*
 * Counts a number of seconds down once a second and shows the remainder as zero-padded hours,
 * minutes and seconds in a row view given through setView; context must be an Activity. Each
 * background tick stops the timer if the activity is finishing, otherwise posts the decrement and
 * redraw to the UI thread. At zero the timer stops and ActivitySeckillList's adapter removes the
 * entry at index.
 */
package com.mivara.struggleboys.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mivara.struggleboys.R;
import com.mivara.struggleboys.tab_1.ActivitySeckillList;

import java.util.Timer;
import java.util.TimerTask;

public class TimerUtilSeckill {

	private View convertView;

	private Timer timer;
	private Context context;
	private long mTime = -1;
	private int index;
	public TimerUtilSeckill(Context context,long t,int index) {
		this.context = context;
		this.mTime = t;
		this.index = index;
		timer = new Timer();
		// Zero delay makes the first tick fire at once, so the first value shown is already t
		// minus one.
		timer.schedule(new UpdateTimerTask(), 0, 1000);

	}

	public void setView(View convertView) {
		this.convertView = convertView;
	}

	public class UpdateTimerTask extends TimerTask {

		@Override
		public void run() {
			if (((Activity) context).isFinishing()) {
				timer.cancel();
				return;
			}
			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mTime--;
					if (mTime <= 0) {
						timer.cancel();
						ActivitySeckillList.adapterSeckill.setRemovePid(index);
						ActivitySeckillList.adapterSeckill.notifyDataSetChanged();
					}
					showTextView(mTime);
				}
			});
		}

		private void showTextView(long time) {
			// For example, 3725 seconds gives 1, 2 and 5, shown as 01, 02 and 05.
			int hour = (int) (time / 3600);
			int minite = (int) (time % 3600 / 60);
			int second = (int) (time % 60);
			String hour1, minite1, second1;
			hour1 = hour > 9 ? String.valueOf(hour) : ("0" + hour);
			minite1 = minite > 9 ? String.valueOf(minite) : ("0" + minite);
			second1 = second > 9 ? String.valueOf(second) : ("0" + second);
			if (convertView != null) {
				TextView tvHour = (TextView) convertView
						.findViewById(R.id.tvHour);
				TextView tvMinute = (TextView) convertView
						.findViewById(R.id.tvMinute);
				TextView tvSecond = (TextView) convertView
						.findViewById(R.id.tvSecond);
				tvHour.setText(hour1);
				tvMinute.setText(minite1);
				tvSecond.setText(second1);
			}
		}
	}
}
