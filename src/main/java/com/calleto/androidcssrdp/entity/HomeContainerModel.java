/*
 * Holds one home-page container with its blocks and pushes the opening context down to them. Each
 * setter stores the value and then copies it into every block currently in the list.
 */
package com.calleto.androidcssrdp.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A container of the home page (containerType "2" is the tabbed one) and its blocks. The link
 * value and data-form flag that the home page was opened with are handed on to every block.
 */
public class HomeContainerModel implements Serializable {
    public String containerType;
    public List<HomeBlockModel> blockList;
    public ShowModel linkPassValModel;
    public int dataFormFlag;

    public String getContainerType() {
        return containerType;
    }

    public List<HomeBlockModel> getBlockList() {
        return blockList;
    }

    public void setLinkPassValModel(ShowModel linkPassValModel) {
        this.linkPassValModel = linkPassValModel;
        // Blocks present when a setter runs get the value; blocks added to blockList later do not,
        // so call the setters after the list is filled. A null list is skipped without error.
        if (blockList != null) {
            for (HomeBlockModel blockModel : blockList) {
                blockModel.setLinkPassValModel(linkPassValModel);
            }
        }
    }

    public void setDataFormFlag(int dataFormFlag) {
        this.dataFormFlag = dataFormFlag;
        if (blockList != null) {
            for (HomeBlockModel blockModel : blockList) {
                blockModel.setDataFormFlag(dataFormFlag);
            }
        }
    }
}
