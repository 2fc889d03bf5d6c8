/*
 * Runs a repeating countdown on a java.util.Timer background thread and passes each tick to a
 * listener through a Handler, on the thread that built the object. start() cancels any running
 * timer, builds a fresh Timer and TimerTask, and schedules subtractCount every gap milliseconds.
 * Each tick lowers the shared count and posts message 1 while the count stays above zero, or
 * message 0 once it reaches zero. The handler then calls onCountSubtract or onComplete, and at
 * zero it resets the count or stops. Example: total 3, gap 1000 gives callbacks 2 and 1, then
 * complete at about 3000 ms.
 */
package com.mivara.struggleboys.util;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 倒计时工具类
 *
 */
public class CountDown {
    private Timer m_timer;
    private TimerTask m_task;    //倒计时任务

    private int m_totalCount;    //默认计数值
    private int m_curCount;        //当前计数值
    private int m_gap;            //间隔时间(以毫秒为单位)
    private boolean m_isLoop;    //是否循环计时器
    private CompleteListener m_completeListener;    //结束监听器
    private Handler m_handler;

    /**
     * The Handler is created here, so the constructor must run on a thread with a Looper, normally
     * the UI thread, and every callback arrives there.
     */
    public CountDown(int totalCount, int gap, boolean isLoop) {
        m_curCount = m_totalCount = totalCount;
        m_gap = gap;
        m_isLoop = isLoop;

        initHandler();
    }

    /**
     * 初始化定时器、定时器执行的任务
     */
    private void initCountDown() {
        m_timer = new Timer();
        // A cancelled TimerTask cannot be scheduled again, so each start() needs a new task and
        // timer.
        m_task = new TimerTask() {
            @Override
            public void run() {
                subtractCount();
            }
        };
    }

    /**
     * 初始化处理器，负责在UI线程中刷新界面
     */
    private void initHandler() {
        m_handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:    //刷新界面的倒计时(callback)
                        m_completeListener.onCountSubtract(m_curCount);
                        break;

                    case 0:    //计时结束(callback)
                        m_completeListener.onComplete();
                        // Looping resets only the count and the timer keeps its schedule, so the
                        // next tick shows total minus one.
                        if (m_isLoop == true) { //循环计时
                            setCount(m_totalCount);
                        } else {
                            stop();
                        }
                        break;

                    default:
                        break;
                }
            }
        };
    }

    /**
     * 时间数减1，并交由Handler进行处理
     */
    private void subtractCount() {
        m_curCount--;
        Log.i("curCount = " + m_curCount);
        // No message is posted without a listener, so the reset or stop at zero, which runs in the
        // handler, also needs one.
        if (m_completeListener != null) {
            if (m_curCount <= 0) {
                m_handler.sendEmptyMessage(0);
            } else {
                m_handler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * 设置计时器结束监听器
     *
     * @param lis CompleteListener object
     */
    public void setOnCompleteListener(CompleteListener lis) {
        m_completeListener = lis;
    }

    /**
     * 获取当前计时数
     */
    public int getCount() {
        return m_curCount;
    }

    public void setCount(int count) {
        this.m_curCount = count;
    }

    public void setGap(int gap) {
        m_gap = gap;
    }

    /**
     * 停止计时器，并清除资源
     */
    public void stop() {
        if (m_task != null) {
            m_task.cancel();
            m_task = null;
        }

        if (m_timer != null) {
            m_timer.cancel();
            m_timer = null;
        }
    }

    /**
     * 开始计时器
     */
    public void start() {
        stop();
        initCountDown();
        // gap is both the first delay and the period, and a value set by setGap takes effect only
        // at the next start().
        m_timer.schedule(m_task, m_gap, m_gap);
    }

    public void setLoop(boolean isLoop) {
        m_isLoop = isLoop;
    }


    /**
     * 计时结束监听器
     *
     */
    public interface CompleteListener {
        /**
         * 倒计时完成后回调
         */
        public void onComplete();

        /**
         * 倒计时刷新界面时回调
         */
        public void onCountSubtract(int curCount);
    }

}
