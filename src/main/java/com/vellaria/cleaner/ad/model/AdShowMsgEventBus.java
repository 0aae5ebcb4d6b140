/*
 * Plain holder pairing an ad placement with a platform string.
 */
package com.vellaria.cleaner.ad.model;

public class AdShowMsgEventBus {

    public String pos;//广告位
    public String platform;
}
