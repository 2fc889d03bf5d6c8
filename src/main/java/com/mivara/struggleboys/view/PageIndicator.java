/*
 * Contract for a page indicator bound to a ViewPager; it is itself a page-change listener and also
 * accepts a separate one.
 */
package com.mivara.struggleboys.view;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener{

    void setViewPager(ViewPager view);
    
    void setViewPager(ViewPager view, int initialPosition);
    
    void setCurrentItem(int item);
    
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
    
    void notifyDataSetChanged();
}
