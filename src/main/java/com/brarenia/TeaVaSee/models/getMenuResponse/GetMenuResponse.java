package com.brarenia.TeaVaSee.models.getMenuResponse;

import com.brarenia.TeaVaSee.roomPersistance.MenuItem;

import java.util.List;

/**
 * The answer of getMenu: the branch's dishes, read straight into cart lines.
 */
public class GetMenuResponse {
    private List<MenuItem> data;

    public List<MenuItem> getData() {
        return data;
    }
}
