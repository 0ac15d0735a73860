package com.android.sdk.base;

/**
 * A rewarded video ad; it reports the reward through onAdReward.
 */
public abstract class BaseVideo extends BaseAd {
}
