package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network's com.facebook.ads.AdError; the local stand-ins never
 * fail, so nothing here makes one.
 */
public class AdError {

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
