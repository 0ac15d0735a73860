/*
 * Stand-in for the MoPub ads SDK, which is an ad service and not served by Maven Central: the error
 * codes that the stand-in gives.
 */
package com.mopub.mobileads;

/**
 * Only two of the SDK's many codes.
 */
public enum MoPubErrorCode {
    MISSING_AD_UNIT_ID,
    VIDEO_PLAYBACK_ERROR
}
