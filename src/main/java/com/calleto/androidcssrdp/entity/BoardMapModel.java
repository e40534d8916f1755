/*
 * Groups the resource boards of one board type; boardList is null unless it was set.
 */
package com.calleto.androidcssrdp.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The resource boards of one board type.
 */
public class BoardMapModel implements Serializable {
    public String type;
    public List<ResBoardModel> boardList;

    public String getType() {
        return type;
    }

    public List<ResBoardModel> getBoardList() {
        return boardList;
    }
}
