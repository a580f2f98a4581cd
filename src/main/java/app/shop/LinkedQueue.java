package app.shop;

/**
 * A simple blocking queue backed by a linked list.
 */
final class LinkedQueue {

    private Node head;
    private Node tail;

    /**
     * Rejects null. A head with no tail means the links are inconsistent, so it throws. notifyAll
     * wakes any thread waiting in poll.
     */
    final synchronized void enqueue(Node node) {
        if (node == null) {
            throw new NullPointerException("null cannot be enqueued");
        }
        if (tail != null) {
            tail.next = node;
            tail = node;
        } else if (head != null) {
            throw new IllegalStateException("Head present, but no tail");
        } else {
            tail = node;
            head = node;
        }
        notifyAll();
    }

    /**
     * Returns null when the queue is empty. Removing the last node also clears tail, so the next
     * enqueue starts from an empty queue.
     */
    final synchronized Node dequeue() {
        Node node = head;
        if (head != null) {
            head = head.next;
            if (head == null) tail = null;
        }
        return node;
    }

    /**
     * When the queue is empty, waits once for up to timeout ms. It can still return null if nothing
     * was enqueued in that time.
     */
    final synchronized Node poll(int timeout) throws InterruptedException {
        if (head == null) {
            wait(timeout);
        }
        return dequeue();
    }
}
