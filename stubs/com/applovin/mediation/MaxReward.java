// Stand-in for AppLovin MAX's MaxReward (nothing of it is read).
package com.applovin.mediation;

public class MaxReward {
}
