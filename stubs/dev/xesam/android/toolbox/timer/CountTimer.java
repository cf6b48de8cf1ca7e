// Stand-in for dev.xesam's CountTimer (android-toolbox): a main-looper Handler timer that calls
// onTick once per interval, the first time one interval after start(), until cancel().
package dev.xesam.android.toolbox.timer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public abstract class CountTimer {

    private final long interval;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::tick;

    private boolean running;
    private boolean paused;
    /** Running time counted up to segmentStart (pauses excluded). */
    private long millisFly;
    /** Uptime at which the current running stretch began. */
    private long segmentStart;
    /** Delay from segmentStart to the next tick. */
    private long untilTick;

    public CountTimer(long interval) {
        this.interval = interval;
    }

    /** millisFly: running time since start(), pauses excluded. */
    public abstract void onTick(long millisFly);

    /** Starts from zero, also when already running or paused. */
    public void start() {
        cancel();
        millisFly = 0;
        running = true;
        schedule(interval);
    }

    public void pause() {
        if (!running) {
            return;
        }
        handler.removeCallbacks(tick);
        long ran = SystemClock.uptimeMillis() - segmentStart;
        millisFly += ran;
        untilTick -= ran;
        running = false;
        paused = true;
    }

    /** Continues a paused timer with the time that was left before its next tick. */
    public void resume() {
        if (!paused) {
            return;
        }
        paused = false;
        running = true;
        schedule(untilTick);
    }

    public void cancel() {
        handler.removeCallbacks(tick);
        running = false;
        paused = false;
    }

    private void schedule(long delay) {
        segmentStart = SystemClock.uptimeMillis();
        untilTick = delay;
        handler.postDelayed(tick, delay);
    }

    private void tick() {
        millisFly += SystemClock.uptimeMillis() - segmentStart;
        // The next tick is posted first, so that onTick may cancel (or restart) the timer.
        schedule(interval);
        onTick(millisFly);
    }
}
