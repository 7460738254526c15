/*
 * A single shared instance lets this task be posted or scheduled repeatedly without allocating a
 * new object each time.
 */
package datalive.chatmeetgay.partnermedia.app_rtc_sample.call;

/**
 * Stateless Runnable; each run calls VideoCallActivity.markConnectedCalls.
 */
public final class VideoCalll implements Runnable {
    public static final VideoCalll INSTANCE = new VideoCalll();

    /**
     * The private constructor makes INSTANCE the only instance.
     */
    private  VideoCalll() {
    }

    public final void run() {
        VideoCallActivity.markConnectedCalls();
    }
}
