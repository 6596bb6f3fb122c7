package n3;

/**
 * Posted to the UI thread after the server answered mark_lesson_completed.php (kind 2). It holds
 * no state; the lesson and enrollment were already updated locally.
 */
public final class y_2 implements Runnable {
    public final int kind;

    public y_2(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
    }
}
