package com.quadavio.stbl.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs small background jobs one after another on a worker thread.
 */
public class Scheduler {
	private static final Scheduler instance = new Scheduler();
	private final ExecutorService worker = Executors.newSingleThreadExecutor();

	public static Scheduler getInstance() {
		return instance;
	}

	public void execute(Runnable job) {
		worker.execute(job);
	}
}
