// Stand-in for Amazon APS's DTBAdResponse: a bid, handed on to MAX (nothing of it is read).
package com.amazon.device.ads;

public class DTBAdResponse {
}
