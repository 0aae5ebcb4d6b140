/*
 * Holds the placement, unit and two integer type codes of a loaded ad; amAdType starts at 0.
 */
package com.vellaria.cleaner.ad.model;

public class AdLoadedMsgEventBus {
    public String pos;
    public int type;
    public int amAdType = 0;
    public String unit;

    public AdLoadedMsgEventBus() {
    }

}
