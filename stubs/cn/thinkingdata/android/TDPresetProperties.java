/*
 * Stand-in for the ThinkingData SDK's preset properties (cn.thinkingdata.android): only the
 * install time that the app reads.
 */
package cn.thinkingdata.android;

public class TDPresetProperties {
    public String installTime;

    TDPresetProperties(String installTime) {
        this.installTime = installTime;
    }
}
