package com.calleto.androidcssrdp.entity;

import java.io.Serializable;

/**
 * A line between two nodes of a business-flow chart.
 */
public class LineSetModel implements Serializable {
}
