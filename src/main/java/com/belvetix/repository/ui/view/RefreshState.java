package com.belvetix.repository.ui.view;

/**
 * Integer codes for the start, running and end phases of refresh and load-more.
 */
public interface RefreshState {
    int REFRESH_START = 0;
    int REFRESH_DOING = 1;
    int REFRESH_END = 2;
    int LOADMORE_START = 3;
    int LOADMORE_DOING = 4;
    int LOADMORE_END = 5;
}
