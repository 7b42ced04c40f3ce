/*
 * Runs queued Runnables and UIKitSyncPost items on the Handler's Looper, each kind in its own FIFO
 * queue drained by its own message type. Each queue's active flag is read and written only under
 * that queue's lock, so at most one drain message per queue is pending or running. A drain that
 * runs past maxMillisInsideHandleMessage reposts itself and returns, letting other Looper work
 * interleave.
 */
package com.garletor.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.LinkedList;

/**
 * 在指定 Looper 上依次执行投递的消息；一次处理最多占用 maxMillisInsideHandleMessage 毫秒，超时则让出线程再继续
 */
final class UIKitHandlerPoster extends Handler {
	private static final int ASYNC = 0x1;
	private static final int SYNC = 0x2;

	private final LinkedList<Runnable> asyncPool = new LinkedList<Runnable>();
	private final LinkedList<UIKitSyncPost> syncPool = new LinkedList<UIKitSyncPost>();
	private final int maxMillisInsideHandleMessage;
	private boolean asyncActive;
	private boolean syncActive;

	UIKitHandlerPoster(Looper looper, int maxMillisInsideHandleMessage) {
		super(looper);
		this.maxMillisInsideHandleMessage = maxMillisInsideHandleMessage;
	}

	void dispose() {
		removeCallbacksAndMessages(null);
		synchronized (asyncPool) {
			asyncPool.clear();
		}
		synchronized (syncPool) {
			syncPool.clear();
		}
	}

	void async(Runnable runnable) {
		synchronized (asyncPool) {
			asyncPool.offer(runnable);
			if (!asyncActive) {
				asyncActive = true;
				sendMessage(obtainMessage(ASYNC));
			}
		}
	}

	void sync(UIKitSyncPost post) {
		synchronized (syncPool) {
			syncPool.offer(post);
			if (!syncActive) {
				syncActive = true;
				sendMessage(obtainMessage(SYNC));
			}
		}
	}

	@Override
	public void handleMessage(Message msg) {
		long started = System.currentTimeMillis();
		if (msg.what == ASYNC) {
			while (true) {
				Runnable runnable;
				synchronized (asyncPool) {
					runnable = asyncPool.poll();
					// The flag is cleared under the same lock as the empty poll, so a racing offer
					// is either polled here or sees false and posts a new message.
					if (runnable == null) {
						asyncActive = false;
						return;
					}
				}
				runnable.run();
				// Checked after each task, so one task always runs per message; with a 16 ms
				// budget and 10 ms tasks, the second ends at 20 ms and the third waits for the
				// reposted message.
				if (System.currentTimeMillis() - started >= maxMillisInsideHandleMessage) {
					sendMessage(obtainMessage(ASYNC));
					return;
				}
			}
		} else if (msg.what == SYNC) {
			while (true) {
				UIKitSyncPost post;
				synchronized (syncPool) {
					post = syncPool.poll();
					if (post == null) {
						syncActive = false;
						return;
					}
				}
				post.run();
				if (System.currentTimeMillis() - started >= maxMillisInsideHandleMessage) {
					sendMessage(obtainMessage(SYNC));
					return;
				}
			}
		} else {
			super.handleMessage(msg);
		}
	}
}
