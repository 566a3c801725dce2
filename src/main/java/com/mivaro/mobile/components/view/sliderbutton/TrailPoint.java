package com.mivaro.mobile.components.view.sliderbutton;

/**
 * This class is used to record the trail points for sliding button
 *
 */
final class TrailPoint {
    /**
     * <p>Field of the X axis</p>
     */
    private float posX;
    /**
     * <p>Field of the y axis</p>
     */
    private float posY;
    /**
     * <p>Field of the timestamp</p>
     */
    private long timestamp;
    /**
     * <p>Field of the velocity</p>
     */
    private float velocity;

    /**
     * Fields that are never set stay 0.0.
     */
    public TrailPoint(long timestamp) {
        this.timestamp = timestamp;
    }

    public final void setPosX(float posX) {
        // Coordinates and velocity are rounded to two decimals when set, which keeps the
        // serialized trail short.
        this.posX = CryptoUtils.roundToHundredths(posX);
    }

    public final void setPosY(float posY) {
        this.posY = CryptoUtils.roundToHundredths(posY);
    }

    public final void setVelocity(float velocity) {
        this.velocity = CryptoUtils.roundToHundredths(velocity);
    }

    @Override
    public final String toString() {
        // posX 120.5, posY 33.25 and velocity 850 give "[120.5,33.25," then the timestamp, then
        // ",850.0]".
        return "[" + posX + "," + posY + "," + timestamp + "," + velocity + "]";
    }
}
