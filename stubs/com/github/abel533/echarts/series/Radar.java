// Stand-in for ECharts Java's radar series under its older name (com.github.abel533.echarts.series.Radar):
// the served 3.0.0.6 names it RadarSeries.
package com.github.abel533.echarts.series;

public class Radar extends RadarSeries {
}
