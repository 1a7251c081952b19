package com.ibm.ulc.ui.base;

/**
 * Memory watcher, to be used when debugging: while the UI engine runs it prints the engine's
 * memory use every few seconds.
 */
public class MemoryWatcher extends Thread {
	protected static int fgInterval = 5000;

	public MemoryWatcher() {
		super("MemoryWatcher");
		// a daemon, so the watcher never keeps the engine's VM alive
		setDaemon(true);
	}
	public void run() {
		Runtime runtime = Runtime.getRuntime();
		while (true) {
			long total = runtime.totalMemory();
			long used = total - runtime.freeMemory();
			System.out.println("Memory: " + used / 1024 + " KB used of " + total / 1024 + " KB");
			try {
				sleep(fgInterval);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
