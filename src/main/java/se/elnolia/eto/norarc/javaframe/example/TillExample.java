/*
 * Wires a window to a Till. The scheduler runs on its own thread and traces to System.out, the
 * window's named input Mediator feeds the Till, and the Till's totals go to an output edge that
 * logs them in the same window. When Send is pressed, the window calls generateMessage with the
 * chosen message name and its parameter strings.
 */
package se.elnolia.eto.norarc.javaframe.example;

import java.util.Vector;

import se.elnolia.eto.norarc.javaframe.Mediator;
import se.elnolia.eto.norarc.javaframe.Message;
import se.elnolia.eto.norarc.javaframe.MessageGUI;
import se.elnolia.eto.norarc.javaframe.OutputEdgeMediator;
import se.elnolia.eto.norarc.javaframe.Scheduler;
import se.elnolia.eto.norarc.javaframe.Trace;

/*****************************************************************/
/* Example program: a window that sends Add and Reset messages   */
/* to a Till and logs the totals that come out of it.            */
/*****************************************************************/

public class TillExample extends MessageGUI {

  public TillExample() {
    super("Till example");
  }

  /**
   * Builds the named Message from the parameter strings and sends it to the receiver.
   */
  public void generateMessage(String message, Vector parameters, Mediator receiver) {
    Message sig = null;
    if (message.equals("Add")) {
      // Parameters arrive as strings in field order, so the first becomes the int count and the
      // second the float price.
      sig = new Add(parToInt(parameters.elementAt(0)), parToFloat(parameters.elementAt(1)));
    }
    else if (message.equals("Reset")) {
      sig = new Reset();
    }
    receiver.input(sig);
  }

  public static void main(String[] args) {
    Scheduler sched = new Scheduler(new Trace(true, null));
    new Thread(sched).start();

    TillExample window = new TillExample();
    OutputEdgeMediator totals = new OutputEdgeMediator("Till");
    totals.setEnvironment(window);
    Mediator input = new Mediator();
    input.addAddress(new Till(sched, totals));

    window.defMediator("Till input", input);
    window.defMessage(Add.class);
    window.defMessage(Reset.class);
    window.show();
  }
}
