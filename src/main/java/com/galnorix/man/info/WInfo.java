package com.galnorix.man.info;

import java.util.List;

/**
 * A shipment trace, read by Gson. The trace keys are capitalised in the reply, so the fields are
 * too; icon (the product image) is lower case.
 */
public class WInfo {
    private List<W> Traces;
    private String State;
    private String ShipperCode;
    private String LogisticCode;
    private String icon;

    public List<W> getTraces() {
        return Traces;
    }

    public String getState() {
        return State;
    }

    public String getShipperCode() {
        return ShipperCode;
    }

    public String getLogisticCode() {
        return LogisticCode;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * One step of the trace: AcceptTime is "yyyy-MM-dd HH:mm:ss".
     */
    public static class W {
        private String AcceptStation;
        private String AcceptTime;

        public String getAcceptStation() {
            return AcceptStation;
        }

        public String getAcceptTime() {
            return AcceptTime;
        }
    }
}
