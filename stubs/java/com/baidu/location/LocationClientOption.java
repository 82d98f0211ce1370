// Stand-in for the Baidu location SDK's (com.baidu.location) client options.
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy
    }

    boolean needAddress;

    public void setLocationMode(LocationMode mode) {
    }

    /** Every fix of this stand-in is given as it is set, whatever the coordinate type. */
    public void setCoorType(String coorType) {
    }

    /** This stand-in reports one fix per start, whatever the span. */
    public void setScanSpan(int scanSpan) {
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }
}
