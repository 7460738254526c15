/*
 * Callbacks for call controls: hang up, camera switch, microphone toggle, and capture format
 * change.
 */
package datalive.chatmeetgay.partnermedia.app_rtc_sample.call;

public interface OnCallEvents {
    void onCallHangUp();

    void onCameraSwitch();

    boolean onToggleMic();

    void onCaptureFormatChange(int width, int height, int framerate);

}
