// Stand-in for TAndroidEChartLibrary (com.tikeyc.tandroidechartlibrary), not served here: the chart actions.
package com.tikeyc.tandroidechartlibrary;

/**
 * Constants of the ECharts web view.
 */
public class TEChartConstant {

    /** A chart event a handler can be registered for, with its ECharts event name. */
    public enum PYEchartAction {
        PYEchartActionClick("click"),
        PYEchartActionLegendSelected("legendselectchanged");

        private final String eventName;

        PYEchartAction(String eventName) {
            this.eventName = eventName;
        }

        public String getEventName() {
            return eventName;
        }
    }
}
