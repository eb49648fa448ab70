/*
 * Holds the Messages waiting for one state machine: forward adds them at the end from any thread,
 * and the scheduler takes them from the front, so Messages run in the order sent. An empty queue
 * is reported as null rather than by an exception.
 */
package se.elnolia.eto.norarc.javaframe;

import java.util.LinkedList;

/*****************************************************************/
/* MessageQueue classfile                                        */
/* First in, first out box of Messages. Synchronized, since the  */
/* scheduler thread takes Messages while other threads add them. */
/*****************************************************************/

public class MessageQueue {

  /**
   * A raw list; only Messages are ever added, and the casts below rely on that.
   */
  private LinkedList messages = new LinkedList();

  /**
   * Puts the Message at the end of the queue.
   */
  public synchronized void addLast(Message sig) {
    messages.addLast(sig);
  }

  /**
   * Takes the first Message out of the queue, or returns null when it is empty.
   */
  public synchronized Message removeFirst() {
    return messages.isEmpty() ? null : (Message) messages.removeFirst();
  }

  /**
   * Returns the first Message without taking it, or null when the queue is empty.
   */
  public synchronized Message getFirst() {
    return messages.isEmpty() ? null : (Message) messages.getFirst();
  }
}
