/*
 * Exercises three kinds of Mediator: a plain one with a single address, a multicast one that
 * copies each Message to every address, and a router that passes Messages through a scheduler.
 * Receivers are method references to add on a list or a blocking queue, so each delivered Message
 * can be inspected.
 */
package se.elnolia.eto.norarc.javaframe;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class MediatorTest {

  public static class Ping extends Message {
    public int n;
    public String s;

    public Ping(int n, String s) {
      this.n = n;
      this.s = s;
    }
  }

  @Test
  void mediatorPassesInputToItsOneAddress() {
    List<Message> got = new ArrayList<>();
    Addressable receiver = got::add;
    Mediator med = new Mediator();
    med.addAddress(receiver);
    Ping ping = new Ping(1, "a");
    med.input(ping);
    assertEquals(List.of(ping), got);
    // A null Message is refused with IllegalArgumentException instead of being passed on.
    assertThrows(IllegalArgumentException.class, () -> med.input(null));

    // Removal matches by object, so this different but equivalent receiver leaves the address in
    // place.
    med.removeAddress(got::add); // another object, though it does the same
    assertSame(receiver, med.getAddress());
    med.removeAddress(receiver);
    assertNull(med.getAddress());
  }

  @Test
  void multiCastGivesEachAddressItsOwnDuplicate() {
    List<Message> first = new ArrayList<>();
    List<Message> second = new ArrayList<>();
    Addressable a = first::add;
    MultiCastMediator mc = new MultiCastMediator();
    mc.addAddress(a);
    mc.addAddress(second::add);
    Ping ping = new Ping(3, "abc");
    mc.input(ping);
    assertNotSame(ping, first.get(0));
    assertNotSame(ping, second.get(0));
    assertNotSame(first.get(0), second.get(0));
    // The copies share field values, so a copy prints the same content as the original.
    assertEquals("(3, abc)", first.get(0).messageContent());

    mc.removeAddress(a);
    // After a is removed only the second list grows: first stays at one Message and second reaches
    // two.
    mc.input(ping);
    assertEquals(1, first.size());
    assertEquals(2, second.size());
  }

  @Test
  void routerMediatorRoutesThroughTheSchedulerToTheFirstDestination() throws Exception {
    ByteArrayOutputStream lines = new ByteArrayOutputStream();
    // Trace lines go to an in-memory stream with auto flush, which is read back at the end.
    Scheduler sched = new Scheduler(new Trace(true, new PrintStream(lines, true)));
    Thread thread = new Thread(sched);
    // A daemon thread, so the scheduler thread does not keep the JVM alive after the test.
    thread.setDaemon(true);
    thread.start();
    BlockingQueue<Message> first = new LinkedBlockingQueue<>();
    BlockingQueue<Message> second = new LinkedBlockingQueue<>();
    Mediator toFirst = new Mediator();
    toFirst.addAddress(first::add);
    Mediator toSecond = new Mediator();
    toSecond.addAddress(second::add);
    RouterMediator rm = new RouterMediator(new Router(sched));
    rm.addAddress(toFirst);
    rm.addAddress(toSecond);

    Ping ping = new Ping(7, "x");
    rm.input(ping);
    // The router hands over the same object, not a copy, and only to the first destination added.
    assertSame(ping, first.poll(5, TimeUnit.SECONDS));
    // The router runs in order, so once the second arrives the first has been traced in full.
    rm.input(new Ping(8, "y"));
    assertNotNull(first.poll(5, TimeUnit.SECONDS));
    assertTrue(second.isEmpty());
    String out = lines.toString();
    assertTrue(out.contains("TRC Input: Router gets MediatorTest$Ping(7, x)"), out);
    assertTrue(out.contains("TRC State: stays in its state"), out);
  }
}
