package hearing.fitting;

/**
 * The buds as FittingSession drives them: tone mode on and off, test tones, the heartbeat tone
 * side, microphone levels, the link state, per-level gain profiles and the profile mode. The app
 * supplies the implementation that sends the commands.
 */
public abstract class HearingDevice {
    private SideListener sideListener;

    /** Asks for both microphone levels; the callback gets them when the reply arrives. */
    public abstract void requestNoiseLevels(MicLevelCallback callback);

    /** Registers for link state changes; 0 means the link between the buds is down. */
    public abstract void setLinkStateCallback(NfmiListener listener);

    /**
     * Sends one packed gain profile. The callback gets the profile index to continue with: the
     * same index for the first side, the next one after the other side.
     */
    public abstract void sendGains(byte[] profile, int profileId, boolean otherSide, ProfileCallback callback);

    public abstract void setMode(byte testOrHome, SelfFitModeCallback callback);

    /** Plays one tone command (side, channel, frequency, duration, level). */
    public abstract void sendTone(byte[] tone);

    /** Plays the heartbeat tone on the given side. */
    public abstract void setVolume(int side);

    /** Turns the buds' tone mode on. */
    public abstract void start();

    /** Turns the buds' tone mode off. */
    public abstract void stop();

    public SideListener getSideListener() {
        return sideListener;
    }

    /** Told the side of each tone the buds confirm. */
    public void setSideListener(SideListener sideListener) {
        this.sideListener = sideListener;
    }

    public interface MicLevelCallback {
        void onMicLevels(int primary, int secondary);
    }

    public interface NfmiListener {
        void onNfmiStatus(int status);
    }

    public interface ProfileCallback {
        void onProfileSaved(int nextIndex);
    }

    public interface SelfFitModeCallback {
        void onSelfFitModeSet();
    }

    public interface SideListener {
        void onSideChanged(FittingSession.Side side);
    }
}
