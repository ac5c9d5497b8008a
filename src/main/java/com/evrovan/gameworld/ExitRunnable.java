/*
 * Exits the process only if the activity count still equals the count captured at construction,
 * meaning no activity has started since.
 */
package com.evrovan.gameworld;

class ExitRunnable implements Runnable {
    final Application outer;
    final int current;

    ExitRunnable(Application application, int currentActivityCount) {
        this.outer = application;
        this.current = currentActivityCount;
    }

    @Override
    public void run() {
        if (current == this.outer.getActivityCount()) {
            System.exit(0);
        }
    }
}
