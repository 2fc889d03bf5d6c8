/*
 * Counts a number of seconds down to zero and shows the remaining time as two-digit hours, minutes
 * and seconds in three TextViews. The constructor starts a Timer that fires at once and then every
 * second. Each tick stops the timer if the activity is finishing, or else posts the decrement and
 * display to the UI thread. At zero the count is clamped and the timer cancelled, leaving 00, 00,
 * 00 on screen.
 */
package com.mivara.struggleboys.util;

import android.content.Context;
import android.widget.TextView;

import com.mivara.struggleboys.MainActivity;

import java.util.Timer;
import java.util.TimerTask;

public class TimerUtil {
    private long mTime = -1;
    private Context context;
    private Timer timer;
    private TextView tvHour,tvMinute,tvSecond;
    public TimerUtil(Context context,long time){
        this.context=context;
        mTime = time;
        timer=new Timer();
        timer.schedule(new UpdateTimerTask(), 0, 1000);
    }

    public void setTextView(TextView tvHour,TextView tvMinute,TextView tvSecond){
        this.tvHour=tvHour;
        this.tvMinute=tvMinute;
        this.tvSecond=tvSecond;
    }


    public class UpdateTimerTask extends TimerTask{
        @Override
        public void run() {
            // The context is cast to MainActivity, so any other context type throws
            // ClassCastException on the first tick.
            if (((MainActivity)context).isFinishing()) {
                timer.cancel();
                return;
            }
            ((MainActivity)context).runOnUiThread(new Runnable() {

                @Override
                public void run() {
                        // The first tick runs with no delay, so the first value shown is already
                        // one less than the time passed in.
                        mTime = mTime - 1;

                        if (mTime <= 0) {
                            mTime = 0;

                            timer.cancel();
                        }
                        showTextView(mTime);

                }
            });
        }

        private void showTextView(long mTime2) {

            // Example: 3725 seconds gives hour 1, minute 2, second 5, and values under ten get a
            // leading zero, giving "01", "02", "05".
            int hour = (int) (mTime2 / 3600);
            int minite = (int) ((mTime2 % 3600) / 60);
            int second = (int) (mTime2 % 60);

            String hour1;
            String minite1;
            String second1;
            if(hour > 9){
                hour1 = String.valueOf(hour);
            }else{
                hour1 = "0" + hour;
            }
            if(minite > 9){
                minite1 = String.valueOf(minite);
            }else{
                minite1 = "0" + minite;
            }
            if(second > 9){
                second1 = String.valueOf(second);
            }else{
                second1 = "0" + second;
            }


            if(tvHour!=null){
                tvHour.setText(hour1);
            }
            if(tvMinute!=null){
                tvMinute.setText(minite1);
            }
            if(tvSecond!=null){
                tvSecond.setText(second1);
            }
        }
    }

}
