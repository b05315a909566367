package co.calnovik.game.core.manager;

/**
 * The server's clock as an offset from the device's; synced once the server time has been set.
 */
public class ServerTimeManager {
    private static final ServerTimeManager instance = new ServerTimeManager();

    private volatile boolean synced = false;
    private volatile long offsetMillis;

    public static ServerTimeManager getInstance() {
        return instance;
    }

    public boolean isSynced() {
        return synced;
    }

    public void setServerTime(long serverTimeMillis) {
        // The offset is written before synced, so a reader that sees synced also sees the offset.
        // Example: a server time of 1,000,500 and a device time of 1,000,000 give an offset of
        // 500, meaning the server is 500 ms ahead.
        offsetMillis = serverTimeMillis - System.currentTimeMillis();
        synced = true;
    }
}
