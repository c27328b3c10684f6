// Stand-in for the AppLovin SDK's AppLovinSdkConfiguration (nothing of it is read).
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
