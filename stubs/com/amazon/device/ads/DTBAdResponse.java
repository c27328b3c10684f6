// Stand-in for Amazon APS's DTBAdResponse: a bid for one slot and size.
package com.amazon.device.ads;

public class DTBAdResponse {
    private final String mSlotUUID;
    private final int mWidth;
    private final int mHeight;

    public DTBAdResponse(String slotUUID, int width, int height) {
        mSlotUUID = slotUUID;
        mWidth = width;
        mHeight = height;
    }

    @Override
    public String toString() {
        return mSlotUUID + " " + mWidth + "x" + mHeight;
    }
}
