package com.ralvevex.app13283.model;

import java.util.List;

/**
 * One page of a paged list. The next page is asked for with the id of this page's last item;
 * isLast says there is none.
 */
public class PaginationResponse<T> {

    private List<T> data;
    private boolean isLast;

    public List<T> getData() {
        return data;
    }

    public boolean isLast() {
        return isLast;
    }
}
