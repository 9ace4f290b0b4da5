/*
 * Single-method callback that is handed a SwipeMenu to build.
 */
package com.yf.swipelistview;

public interface SwipeMenuCreator {
    
    public void create(SwipeMenu menu);

}
