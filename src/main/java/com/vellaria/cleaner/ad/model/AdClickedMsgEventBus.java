/*
 * Plain message object carrying the placement and unit of a clicked ad.
 */
package com.vellaria.cleaner.ad.model;

public class AdClickedMsgEventBus {

    public String pos;
    public String unit;


    public AdClickedMsgEventBus() {
    }
}
