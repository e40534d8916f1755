/*
 * Ties a report id to the blocks of one report-page container. Only reportId has a setter, so
 * blockList is replaced only by writing the field.
 */
package com.calleto.androidcssrdp.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A container of a report page and its blocks.
 */
public class ContainerModel implements Serializable {
    public String reportId;
    public List<ReportBlockModel> blockList;

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public List<ReportBlockModel> getBlockList() {
        return blockList;
    }
}
