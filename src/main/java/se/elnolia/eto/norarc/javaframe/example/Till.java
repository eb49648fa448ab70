/*
 * The Till is the example's only state machine. Each Message it runs updates a float total and
 * sends a new Total to the out Mediator, so every input produces exactly one output.
 */
package se.elnolia.eto.norarc.javaframe.example;

import se.elnolia.eto.norarc.javaframe.Mediator;
import se.elnolia.eto.norarc.javaframe.Message;
import se.elnolia.eto.norarc.javaframe.Scheduler;
import se.elnolia.eto.norarc.javaframe.StateMachine;

/*****************************************************************/
/* Till classfile                                                */
/* Keeps a running total of the Add messages it gets and sends   */
/* the total out after each message.                             */
/*****************************************************************/

public class Till extends StateMachine {

  public Mediator out; // Where the totals go
  private float total;

  public Till(Scheduler sched, Mediator out) {
    super(sched);
    this.out = out;
  }

  /**
   * The till starts at zero.
   */
  protected void execStartTransition() {
    total = 0;
  }

  protected void exec(Message sig) {
    if (myScheduler.trc.trace_on) {
      myScheduler.trc.traceInput(this, null, sig);
    }
    if (sig instanceof Add) {
      // Example: with a total of 1.0, Add(2, 1.5) gives 1.0 + 3.0 = 4.0.
      total += ((Add) sig).count * ((Add) sig).price;
    }
    else if (sig instanceof Reset) {
      total = 0;
    }
    // Other Message types leave the total as it is but still send it out.
    out.forward(new Total(total));
    if (myScheduler.trc.trace_on) {
      myScheduler.trc.traceSameState(null);
    }
  }
}
