/*
 * Hook receiving a SwipeMenu for an implementation to fill with items.
 */
package com.mivara.struggleboys.view.swipe;

/**
 * 用来设置菜单
 * 
 */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);

}
