/*
 * Runs Recorder machines on real scheduler threads and checks the order of their transitions
 * through a shared log queue. The tests cover four cases: Messages run in the order sent, a busy
 * machine yields after thirty Messages, a machine can be moved to another scheduler, and an
 * exception in exec does not stop the scheduler.
 */
package se.elnolia.eto.norarc.javaframe;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class SchedulerTest {

  public static class Num extends Message {
    public int n;

    public Num(int n) {
      this.n = n;
    }
  }

  /** Logs its name and each number it runs; a negative number throws. */
  static class Recorder extends StateMachine {
    final String name;
    final BlockingQueue<String> log;
    /**
     * Volatile because it is written on the scheduler thread and read on the test thread.
     */
    volatile Thread ranOn;

    Recorder(Scheduler sched, String name, BlockingQueue<String> log) {
      super(sched);
      this.name = name;
      this.log = log;
    }

    protected void execStartTransition() {
    }

    protected void exec(Message sig) {
      ranOn = Thread.currentThread();
      if (((Num) sig).n < 0) throw new IllegalStateException("failing transition");
      log.add(name + ((Num) sig).n);
    }
  }

  private final BlockingQueue<String> log = new LinkedBlockingQueue<>();

  /**
   * Daemon threads, so schedulers that are still running do not keep the JVM alive after the
   * tests.
   */
  private static Thread start(Scheduler sched, String name) {
    Thread thread = new Thread(sched, name);
    thread.setDaemon(true);
    thread.start();
    return thread;
  }

  private List<String> take(int count) throws InterruptedException {
    List<String> got = new ArrayList<>();
    for (int i = 0; i < count; i++) {
      String entry = log.poll(5, TimeUnit.SECONDS);
      // Fails after five seconds without an entry and shows the entries received so far.
      assertNotNull(entry, "only got " + got);
      got.add(entry);
    }
    return got;
  }

  @Test
  void runsMessagesInTheOrderSent() throws Exception {
    Scheduler sched = new Scheduler();
    start(sched, "sched");
    Recorder a = new Recorder(sched, "a", log);
    for (int i = 1; i <= 5; i++) a.forward(new Num(i));
    assertEquals(List.of("a1", "a2", "a3", "a4", "a5"), take(5));
  }

  @Test
  void busyMachineLetsAnotherRunAfterItsThirtiethMessage() throws Exception {
    Scheduler sched = new Scheduler();
    Recorder a = new Recorder(sched, "a", log);
    Recorder b = new Recorder(sched, "b", log);
    // All 36 Messages are queued before the scheduler starts, so the order is fixed: a runs 1 to
    // 30, then b1 runs, then a resumes at 31.
    for (int i = 1; i <= 35; i++) a.forward(new Num(i));
    b.forward(new Num(1));
    start(sched, "sched");
    List<String> got = take(36);
    assertEquals("a30", got.get(29));
    assertEquals("b1", got.get(30));
    assertEquals("a31", got.get(31));
  }

  @Test
  void machineWantingAnotherSchedulerIsRunByIt() throws Exception {
    Scheduler first = new Scheduler();
    Scheduler second = new Scheduler();
    start(first, "first");
    Thread secondThread = start(second, "second");
    Recorder a = new Recorder(first, "a", log);
    // Set directly; the machine was created on first, and the test expects it to run on second's
    // thread.
    a.wantedScheduler = second;
    a.forward(new Num(1));
    assertEquals(List.of("a1"), take(1));
    assertSame(secondThread, a.ranOn);
  }

  @Test
  void exceptionInExecDoesNotStopTheScheduler() throws Exception {
    Scheduler sched = new Scheduler();
    Recorder a = new Recorder(sched, "a", log);
    Recorder b = new Recorder(sched, "b", log);
    // Num(-1) makes a throw inside exec; b1 is still logged, and a.ranOn shows that a's transition
    // was entered.
    a.forward(new Num(-1));
    b.forward(new Num(1));
    start(sched, "sched");
    assertEquals(List.of("b1"), take(1));
    assertNotNull(a.ranOn);
  }
}
