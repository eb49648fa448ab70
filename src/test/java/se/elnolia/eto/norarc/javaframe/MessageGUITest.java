/*
 * Drives the message window the way a user would. It defines two Mediators and two Messages, finds
 * the lists, the parameter field and the Send button by walking the component tree, and acts on
 * them on the event thread. TestWindow records what Send passes to generateMessage, so the tests
 * can check the chosen name, the split parameters and the receiver, as well as the error path, the
 * tooltip that lists constructor parameter types, and the output log.
 */
package se.elnolia.eto.norarc.javaframe;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Needs a display: runs under Xvfb. */
class MessageGUITest {

  public static class Three extends Message {
    public int a;
    public String b;
    public int c;

    public Three(int a, String b, int c) {
      this.a = a;
      this.b = b;
      this.c = c;
    }
  }

  public static class None extends Message {
    public None() {
    }
  }

  /** The library's caller hands in the subclass; this one records what Send passes on. */
  static class TestWindow extends MessageGUI {
    List<Object[]> sent = new ArrayList<>();

    TestWindow() {
      super("test");
    }

    public void generateMessage(String message, Vector parameters, Mediator receiver) {
      sent.add(new Object[] {message, parameters, receiver});
    }
  }

  private final Mediator first = new Mediator();
  private final Mediator second = new Mediator();
  private TestWindow window;
  private final List<JList> lists = new ArrayList<>();
  private JTextField parameters;
  private JButton send;

  @BeforeEach
  void open() throws Exception {
    window = new TestWindow();
    window.defMediator("first", first);
    window.defMediator("second", second);
    window.defMessage(None.class);
    window.defMessage(Three.class);
    onEdt(window::show);
    // The first JList found is taken as the Mediator list and the second as the Message list; the
    // tests depend on that order.
    collect(window.getContentPane());
  }

  @AfterEach
  void close() throws Exception {
    onEdt(window::dispose);
  }

  private void collect(Container container) {
    for (Component c : container.getComponents()) {
      if (c instanceof JList) lists.add((JList) c);
      if (c instanceof JTextField) parameters = (JTextField) c;
      if (c instanceof JButton && ((JButton) c).getText().equals("Send")) send = (JButton) c;
      // Recurses into every child, since a Swing component is itself a Container, so fields nested
      // inside panels are found too.
      if (c instanceof Container) collect((Container) c);
    }
  }

  private static void onEdt(Runnable r) throws Exception {
    // invokeAndWait blocks until the task has run, so a test reads Swing state only after its
    // changes have taken effect.
    SwingUtilities.invokeAndWait(r);
  }

  /** Picks mediator and message, types the parameters and presses Send. */
  private void send(int mediator, int message, String text) throws Exception {
    onEdt(() -> {
      lists.get(0).setSelectedIndex(mediator);
      lists.get(1).setSelectedIndex(message);
      parameters.setText(text);
      send.doClick();
    });
  }

  @Test
  void sendGivesTheSelectedMessageItsParametersAndMediator() throws Exception {
    // Index 1 picks the second Mediator and the second Message, Three. The text is split on commas
    // and each part is trimmed, giving "1", "abc" and "3".
    send(1, 1, "1, abc ,3");
    assertEquals(1, window.sent.size());
    // The name is messageName of the class: the full name ending in "MessageGUITest$Three", cut
    // after its last dot.
    assertEquals("MessageGUITest$Three", window.sent.get(0)[0]);
    assertEquals(List.of("1", "abc", "3"), window.sent.get(0)[1]);
    assertSame(second, window.sent.get(0)[2]);
  }

  @Test
  void wrongParameterCountSendsNothingAndShowsTheErrorDialog() throws Exception {
    // The dialog is modal, so Send is pressed without waiting for it to return.
    SwingUtilities.invokeLater(() -> {
      lists.get(1).setSelectedIndex(1);
      parameters.setText("1, 2");
      send.doClick();
    });
    JDialog dialog = null;
    long end = System.currentTimeMillis() + 5000;
    // Polls every 20 ms, for up to five seconds, until the modal dialog shows.
    while (dialog == null && System.currentTimeMillis() < end) {
      for (Window w : Window.getWindows()) {
        if (w instanceof JDialog && w.isShowing()) dialog = (JDialog) w;
      }
      Thread.sleep(20);
    }
    assertNotNull(dialog, "no error dialog");
    assertEquals("Wrong number of parameters", dialog.getTitle());
    onEdt(dialog::dispose);
    // An empty task waits until the Send handler, released when the dialog closed, has finished,
    // so the count checked below is final.
    onEdt(() -> {});
    assertEquals(0, window.sent.size());
  }

  @Test
  void selectingAMessageShowsItsConstructorParameters() throws Exception {
    onEdt(() -> lists.get(1).setSelectedIndex(1));
    // Three's constructor takes int, String and int. Each type prints as its Class toString, which
    // is why String reads "class java.lang.String".
    assertEquals("<int , class java.lang.String , int > ", parameters.getToolTipText());
    onEdt(() -> lists.get(1).setSelectedIndex(0));
    assertEquals("<none> ", parameters.getToolTipText());
  }

  @Test
  void outputEdgeMediatorLogsInTheWindowAndPassesOn() throws Exception {
    List<Message> got = new ArrayList<>();
    Mediator next = new Mediator();
    next.addAddress(got::add);
    OutputEdgeMediator out = new OutputEdgeMediator("Out", next);
    out.setEnvironment(window);
    Three sig = new Three(1, "abc", 3);
    out.forward(sig);
    onEdt(() -> {}); // the log is written on the event thread
    assertEquals("Output from Out: MessageGUITest$Three(1, abc, 3)\n", window.doc.getText(0, window.doc.getLength()));
    // The same object is passed on to the next Mediator after it has been logged.
    assertEquals(List.of(sig), got);
  }

  @Test
  void parToFloatTakesAFraction() {
    assertEquals(2.5f, window.parToFloat("2.5"));
  }
}
