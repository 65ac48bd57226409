package Util.InputUtil;

/**
 * One press of a key: when it was last read and when it was released (0 while held). Two entries
 * are equal when they have the same key and release time, so a new entry finds the held one.
 */
public class KeyPres {

    final int keyCode;
    long lastReadTime;
    long releaseTime = 0;

    public KeyPres(int keyCode) {
        this.keyCode = keyCode;
        lastReadTime = System.currentTimeMillis();
    }

    public char getChar() {
        return (char) keyCode;
    }

    /**
     * Returns the time of the last read in milliseconds and sets it to now.
     */
    public long getLastReadTimeAnSetToActual() {
        long last = lastReadTime;
        lastReadTime = System.currentTimeMillis();
        return last;
    }

    public long getReleaseTime() {
        return releaseTime;
    }

    public void release() {
        releaseTime = System.currentTimeMillis();
    }

    @Override
    public int hashCode() {
        return 31 * keyCode + Long.hashCode(releaseTime);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof KeyPres)) {
            return false;
        }
        KeyPres other = (KeyPres) obj;
        return keyCode == other.keyCode && releaseTime == other.releaseTime;
    }
}
