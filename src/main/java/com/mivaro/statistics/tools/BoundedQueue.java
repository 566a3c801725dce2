/*
 * Wraps a LinkedList as a Queue whose offer keeps at most maxSize elements by dropping the oldest
 * head first, while every other Queue method passes straight to the inner list. add and addAll
 * skip that size check, so only offer holds the bound, and getQueue hands out the same list, which
 * callers can change directly.
 */
package com.mivaro.statistics.tools;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

public final class BoundedQueue implements Queue
{
    /**
     * Package-visible backing list in FIFO order: the head is the oldest element, and offer evicts
     * it.
     */
    Queue queue = new LinkedList();
	/**
	 * Read only by offer; with maxSize 0 or less the size check is always true, so each offer
	 * polls first and the list ends up holding one element.
	 */
	private int maxSize;

	public BoundedQueue(int maxSize)
	{
		this.maxSize = maxSize;
	}
	
	public final Queue getQueue()
	{
		return this.queue;
	}
    
	@Override
	public final boolean add(Object obj)
	{
		return this.queue.add(obj);
	}

	@Override
	public final boolean addAll(Collection collection)
	{
		return this.queue.addAll(collection);
	}

	@Override
	public final void clear()
	{
		this.queue.clear();
	}

	@Override
	public final boolean contains(Object obj) {
		return this.queue.contains(obj);
	}

	@Override
	public final boolean containsAll(Collection collection) {
		return false;
	}

	@Override
	public final Object element() {
		return this.queue.element();
	}

	@Override
	public final boolean isEmpty() {
		if (this.queue.size() == 0) {
			return true;
		}
		return false;
	}

	@Override
	public final Iterator iterator() {
		return this.queue.iterator();
	}

	// 队列已满时先丢弃最早的元素
	@Override
	public final boolean offer(Object obj) {
		// Example with maxSize 3 holding a, b, c: offering d polls a and then appends, leaving b,
		// c, d.
		if (this.queue.size() >= this.maxSize) {
			this.queue.poll();
		}
		return this.queue.offer(obj);
	}

	@Override
	public final Object peek() {
		return this.queue.peek();
	}

	@Override
	public final Object poll() {
		return this.queue.poll();
	}

	@Override
	public final Object remove() {
		return this.queue.remove();
	}

	@Override
	public final boolean remove(Object obj) {
		return this.queue.remove(obj);
	}

	@Override
	public final boolean removeAll(Collection collection) {
		return this.queue.removeAll(collection);
	}

	@Override
	public final boolean retainAll(Collection collection) {
		return this.queue.retainAll(collection);
	}

	@Override
	public final int size() {
		return this.queue.size();
	}

	@Override
	public final Object[] toArray() {
		return this.queue.toArray();
	}

	@Override
	public final Object[] toArray(Object[] array) {
		return this.queue.toArray(array);
	}
}
