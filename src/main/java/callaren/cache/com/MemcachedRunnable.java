/*
 * Concatenates the command parts with no added separator, runs the result as one external process
 * and blocks this thread until it exits; any failure is only logged.
 */
package callaren.cache.com;

import callaren.core.util.LogUtil;

/**
 * 在独立线程中运行本地memcached进程。
 * 命令由MemcachedUtil.getMemcachedCommand的三部分（执行路径、分隔空格、启动参数）拼成一行。
 */
public class MemcachedRunnable implements Runnable {

	private String[] cmd;

	public MemcachedRunnable(String[] cmd) {
		this.cmd = cmd;
	}

	@Override
	public void run() {
		try {
			Runtime.getRuntime().exec(String.join("", cmd)).waitFor();
		} catch (Exception e) {
			LogUtil.error("【缓存管理】本地memcached进程启动失败，" + e.getMessage());
		}
	}
}
