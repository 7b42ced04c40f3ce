package com.garletor.utils;

/**
 * A task that can be dispatched to be excuted and can be waited to be
 * complete.
 */

final class UIKitSyncPost {

	private Runnable mRunnable;

	/**
	 * 当前 是否已被执行，用于在waitRun函数中判断runnable是否已执行 根据synchronized (this)
	 * 此处可能不必用volatile进行修饰
	 */
	private boolean isEnd = false;

	UIKitSyncPost(Runnable r) {
		mRunnable = r;
	}

	/** 执行Runnable中的方法，并通知在该Runnable上等待的线程 */
	public final void run() {
		// The outer check skips the lock once the post is done. The inner check makes sure the
		// runnable runs at most once.
		if (!isEnd) {
			synchronized (this) {
				if (!isEnd) {
					mRunnable.run();

					isEnd = true;

					try {
						// This wakes every thread blocked in waitRun on this object.
						this.notifyAll();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/** 等待消息被run方法执行完毕后才通知该线程 */
	public final void waitRun() {
		if (!isEnd) {
			synchronized (this) {
				// A loop rather than an if, so a spurious wakeup goes back to waiting.
				while (!isEnd) {
					try {
						this.wait();
					} catch (InterruptedException e) {
						// The interrupt flag is restored, and the call returns without the
						// runnable having run.
						Thread.currentThread().interrupt();
						return;
					}
				}
			}
		}
	}

	/**
	 * 最多等待Timeout毫秒，wait到消息被run方法执行完毕
	 * 
	 * @param timeout
	 *            等待超时时间，单位：毫秒
	 * @param autoEnd
	 *            超时时是否自动标记当前runnable已结束
	 */
	public final void waitRun(int timeout, boolean autoEnd) {
		if (!isEnd) {
			synchronized (this) {
				if (!isEnd) {
					try {
						// A single wait: it may return early on a spurious wakeup, and a timeout
						// of 0 waits with no time limit.
						this.wait(timeout);
					} catch (InterruptedException e) {
						e.printStackTrace();
					} finally {
						// With autoEnd, a timed-out post is marked done, so a later run() will
						// skip the runnable.
						if (!isEnd && autoEnd)
							isEnd = true;
					}
				}
			}
		}
	}

}
