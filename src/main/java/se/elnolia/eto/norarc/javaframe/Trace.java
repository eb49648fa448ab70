/*
 * One Trace is shared through a scheduler. Machines print one line when a Message arrives and
 * another when the transition leaves the state unchanged. With no stream given, the lines go to
 * System.out.
 */
package se.elnolia.eto.norarc.javaframe;

import java.io.PrintStream;

/*****************************************************************/
/* Trace classfile                                               */
/* Prints what state machines receive. The callers test trace_on */
/* before they call it.                                          */
/*****************************************************************/

public class Trace {

  public boolean trace_on;
  private PrintStream out;

  /**
   * @param trace_on Whether tracing is on
   * @param out Where the trace lines go; null means System.out
   */
  public Trace(boolean trace_on, PrintStream out) {
    this.trace_on = trace_on;
    this.out = (out != null) ? out : System.out;
  }

  /**
   * Prints the Message that the machine gets, and its state when it has one.
   * @param sm The receiving StateMachine
   * @param state Its state, or null for a machine without states
   * @param sig The received Message
   */
  public void traceInput(StateMachine sm, Object state, Message sig) {
    String name = sm.getClass().getName();
    // For a Router with no state that gets Ping(7, "x"), the line is "TRC Input: Router gets
    // MediatorTest$Ping(7, x)"; the machine name is cut after the last dot, as messageName does.
    out.println("TRC Input: " + name.substring(name.lastIndexOf('.') + 1)
                + ((state != null) ? " in state " + state : "")
                + " gets " + sig.messageName() + sig.messageContent());
  }

  /**
   * Prints that the machine stays in its state.
   * @param state The state, or null for a machine without states
   */
  public void traceSameState(Object state) {
    out.println("TRC State: stays in " + ((state != null) ? "state " + state : "its state"));
  }
}
