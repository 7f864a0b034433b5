/*
 * Shared background executor with four fixed threads; further tasks wait in its unbounded queue.
 */
package com.kr.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 公用的后台线程池
 */
public class ThreadPool {
	private static final ExecutorService pool = Executors.newFixedThreadPool(4);

	public static void execute(Runnable r) {
		pool.execute(r);
	}
}
