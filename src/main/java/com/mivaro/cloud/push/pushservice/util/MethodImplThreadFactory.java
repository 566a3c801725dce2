/*
 * Wraps another ThreadFactory so each thread it hands out is renamed to the method name plus a
 * running number; the wrapped factory, Executors.defaultThreadFactory() unless another is passed,
 * still creates the thread and sets every other property.
 */
package com.mivaro.cloud.push.pushservice.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 
 * 功能描述：按method名字为创建的线程命名的ThreadFactory。
 */
public class MethodImplThreadFactory implements ThreadFactory {

	private final ThreadFactory mThreadFactory;
	private final String methodName;
	private final AtomicInteger threadCounter; // 线程创建的计数值，用于命名线程

	/**
	 * 功能描述：设置method的名字和使用默认线程工厂
	 * 
	 * @param methodName method的名字
	 */
	public MethodImplThreadFactory(String methodName) {
		this(methodName, Executors.defaultThreadFactory());
	}

	/**
	 * 功能描述：设置method的名字和线程工厂
	 * 
	 * @param methodName method的名字
	 * @param threadFactory 实际创建线程的工厂
	 */
	public MethodImplThreadFactory(String methodName, ThreadFactory threadFactory) {
		this.methodName = methodName;
		// Numbering starts at 0, and getAndIncrement gives each newThread call a distinct number
		// even under concurrent calls.
		this.threadCounter = new AtomicInteger(0);

		this.mThreadFactory = threadFactory;
	}

	/**
	 * 线程命名规则
	 */
	private String format(int threadCounter) {
		// Example: methodName Unbind with counter 2 gives Unbind-2.
		return String.format("%s-%d", methodName, threadCounter); // 例如：Unregister-0
	}

	/**
	 * 设置线程的名字并创建线程
	 */
	@Override
	public Thread newThread(Runnable r) {
		// 调用factory的创建方法
		Thread thread = mThreadFactory.newThread(r);
		// 设置该线程的名字
		thread.setName(format(threadCounter.getAndIncrement()));
		return thread;
	}
}
