/*
 * A caller brackets each timed step with start and stopAndAddUsedTime, and TimerSocket asks
 * remaining for its timeouts.
 */
package kr.co.altetra.rnd.util;

import kr.co.altetra.rnd.exception.TimeOutException;

/**
 * The time budget of one process, in seconds: the time used between start and
 * stopAndAddUsedTime adds up, and what is left bounds each connection and read.
 */
public class Timer {

    private final long budgetMillis;
    private long usedMillis;
    /**
     * -1 means not running.
     */
    private long startedAt = -1;

    public Timer(int processTimeout) {
        budgetMillis = processTimeout * 1000L;
    }

    public void start() {
        // A second start drops the running interval without adding it.
        startedAt = System.currentTimeMillis();
    }

    public void stopAndAddUsedTime() {
        if (startedAt >= 0) {
            usedMillis += System.currentTimeMillis() - startedAt;
            startedAt = -1;
        }
    }

    /** The milliseconds left; TimeOutException when none are. */
    public int remaining() throws TimeOutException {
        // Counts the running interval too; e.g. a 30 s budget with 12 s used and 5 s running
        // leaves 13000 ms.
        long left = budgetMillis - usedMillis - (startedAt >= 0 ? System.currentTimeMillis() - startedAt : 0);
        if (left <= 0) {
            throw new TimeOutException("Process timeout of " + budgetMillis / 1000 + " s exceeded");
        }
        return (int) Math.min(left, Integer.MAX_VALUE);
    }
}
