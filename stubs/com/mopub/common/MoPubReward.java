/*
 * Stand-in for the MoPub ads SDK, which is an ad service and not served by Maven Central: the reward
 * that a completed rewarded video earns.
 */
package com.mopub.common;

/**
 * Has no getters, unlike the SDK's getLabel and getAmount.
 */
public class MoPubReward {
    private final String label;
    private final int amount;

    public MoPubReward(String label, int amount) {
        this.label = label;
        this.amount = amount;
    }
}
