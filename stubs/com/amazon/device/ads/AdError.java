// Stand-in for Amazon APS's AdError (nothing of it is read).
package com.amazon.device.ads;

public class AdError {
}
