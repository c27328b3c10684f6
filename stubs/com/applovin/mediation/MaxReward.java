// Stand-in for AppLovin MAX's MaxReward.
package com.applovin.mediation;

public class MaxReward {
    private final String mLabel;
    private final int mAmount;

    public MaxReward(String label, int amount) {
        mLabel = label;
        mAmount = amount;
    }

    public String getLabel() { return mLabel; }
    public int getAmount() { return mAmount; }
}
