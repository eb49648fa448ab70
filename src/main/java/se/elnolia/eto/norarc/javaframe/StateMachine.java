/*
 * A machine receives Messages through forward, which queues them and hands the machine to its
 * scheduler's ready list; the scheduler later calls exec once for each queued Message. The fields
 * inSchedulerList and nextFSM belong to that list and are read and written by the scheduler, and
 * wantedScheduler lets the scheduler move a machine to another scheduler.
 */
package se.elnolia.eto.norarc.javaframe;

/*****************************************************************/
/* StateMachine classfile                                        */
/* An active object that queues the Messages it gets and runs    */
/* them one by one, when its Scheduler gives it a turn.          */
/*****************************************************************/

public abstract class StateMachine extends ActiveObject implements Addressable {

  protected Scheduler myScheduler;     // The scheduler that runs this machine
  protected Scheduler wantedScheduler; // The scheduler that should run it; the scheduler moves it there
  boolean inSchedulerList = false;     // Set while on the ready list of myScheduler
  StateMachine nextFSM = null;         // Next machine on that ready list
  MessageQueue messageBox = new MessageQueue();

  /**
   * Runs the start transition once, before any Message.
   */
  public StateMachine(Scheduler sched) {
    myScheduler = sched;
    wantedScheduler = sched;
    // The start transition runs inside the superclass constructor, so fields that the subclass
    // sets in its own constructor are still unset here; Till, for instance, assigns out only after
    // this call returns.
    execStartTransition();
  }

  /**
   * The start transition, run by the constructor.
   */
  protected abstract void execStartTransition();

  /**
   * Executes a transition on the given Message. Called by the scheduler.
   * @param sig The Message to execute
   */
  protected abstract void exec(Message sig);

  /**
   * Queues the Message and hands this machine to its scheduler.
   * @param sig The Message to be forwarded to this machine
   */
  public synchronized void forward(Message sig) {
    messageBox.addLast(sig);
    // A machine left without a scheduler keeps its Messages but is not run.
    if (myScheduler != null) {
      myScheduler.readyFSM(this);
    }
  }
}
