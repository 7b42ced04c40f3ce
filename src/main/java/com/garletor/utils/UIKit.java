/*
 * Runs work on the main thread, inline when already there, otherwise through a lazily created
 * UIKitHandlerPoster bound to the main looper; the sync variants block the caller on a
 * UIKitSyncPost until it has run or the wait times out.
 */
package com.garletor.utils;

import android.os.Looper;

/**
 * 跟UI有关的工具类
 */
public final class UIKit {

	/**
	 * volatile makes the double-checked creation in getMainPoster see a fully built poster.
	 */
	private static volatile UIKitHandlerPoster mainPoster = null;

	/** 获取获取Handler对象,使用Java双重检查锁来保证线程安全 */
	private static UIKitHandlerPoster getMainPoster() {
		if (mainPoster == null) {
			synchronized (UIKit.class) {
				if (mainPoster == null) {
					mainPoster = new UIKitHandlerPoster(Looper.getMainLooper(), 20);
				}
			}
		}
		return mainPoster;
	}

	/**
	 * 在MainThread执行异步消息（不等待消息处理完毕，直接返回，如果在MainThread中执行会被直接执行不会进消息队列）
	 */
	public static void runOnMainThreadAsync(Runnable runnable) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			runnable.run();
		} else {
			getMainPoster().async(runnable);
		}
	}

	/**
	 * 在MainThread执行同步消息（等待消息处理完毕才返回，如果在MainThread中执行会被直接执行不会进消息队列）
	 */
	public static void runOnMainThreadSync(Runnable runnable) {
		// Running inline on the main thread avoids a deadlock: waiting there would block the
		// looper that must process the post.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			runnable.run();
		} else {
			UIKitSyncPost post = new UIKitSyncPost(runnable);
			getMainPoster().sync(post);
			post.waitRun();
		}
	}

	/**
	 * 在MainThread执行同步消息（等待消息处理完毕才返回或超时时返回，如果在MainThread中执行会被直接执行不会进消息队列）
	 * 
	 * @param timeout
	 *            超时时间，单位：毫秒
	 * @param autoEnd
	 *            超时时将当前runnable标记为已运行
	 */
	public static void runOnMainThreadSync(Runnable runnable, int timeout, boolean autoEnd) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			runnable.run();
		} else {
			UIKitSyncPost post = new UIKitSyncPost(runnable);
			getMainPoster().sync(post);
			post.waitRun(timeout, autoEnd);
		}
	}

	/** Should be called when application terminated. */
	public static void dispose() {
		if (mainPoster != null) {
			mainPoster.dispose();
			// Cleared so the next call creates a fresh poster.
			mainPoster = null;
		}
	}

}
