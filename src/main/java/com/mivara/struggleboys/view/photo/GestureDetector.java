package com.mivara.struggleboys.view.photo;

import android.view.MotionEvent;

/**
 * Convert user inputs into high-level gestures.
 *
 *
 */
public interface GestureDetector {

    /**
     *
     * @param ev
     * @return True if the event was acted upon.
     */
    boolean onTouchEvent(MotionEvent ev);

   /**
    *
    * @return True if the user is currently scaling the object the detector is looking for gestures
    *         for - for example a bitmap on screen.
    */
   boolean isScaling();
   
   /**
    * The listener receives the drag, fling and scale callbacks derived from touch events.
    */
   void setOnGestureListener(OnGestureListener listener);
}
