package se.elnolia.eto.norarc.javaframe;

/*****************************************************************/
/* Scheduler classfile                                           */
/*                                                               */
/*****************************************************************/

public class Scheduler implements Runnable {

  /**
   * Ready list is singly linked through StateMachine.nextFSM. inSchedulerList marks membership, so
   * a machine is queued at most once.
   */
  private StateMachine fsmListFirst;
  private StateMachine fsmListLast;
  private StateMachine curStateMachine = null;
  /**
   * Cap on messages one machine runs per turn, so a busy machine cannot starve the others.
   */
  private static final int MAXMES = 30;

  /** The current scheduler trace object. */
  public Trace trc;

  public Scheduler(){
    this(null);
  }

  public Scheduler(Trace trcob) {
    if(trcob == null){
      trc = new Trace(false, null);
    }
    else{
      trc = trcob;
    }
  }

/**
 * Puts the StateMachine on the ready list if it belongs to this scheduler.
 * @param sm The submitting StateMachine
 */
protected final synchronized void readyFSM( StateMachine sm ) {

  // Skips a machine already queued or currently running. A running one is requeued after its turn
  // if messages remain. Machines of another scheduler are ignored.
  if ((!sm.inSchedulerList) && (sm!=curStateMachine)) {
    if ( sm.myScheduler == this ) {
      if ( fsmListLast==null ) {
        fsmListFirst = sm;
        // The run loop waits only while the list is empty, so a wake-up is needed only on the
        // empty to non-empty step.
        notify(); // wakes the waiting scheduler up
      } else {
        fsmListLast.nextFSM = sm;
      }

      fsmListLast = sm;
      sm.inSchedulerList = true;
      sm.nextFSM = null;
    } // if
  } // if
} // readyFSM

/**
 * The main scheduler functionality
 */
  public final void run() {
    int i;
    Message sig;
    
    // A separate outer try-catch block that prevents thread death.
    while (true) {
    try {
    
			synchronized(this) {
				if (fsmListFirst==null) {
					// Wait for a ready FSM, waking up every ten seconds
					try {
						// The 10 s timeout only makes the loop recheck; a missed notify delays
						// work by at most that long.
						wait (10000);
					}
        	catch (InterruptedException ie) {
        		System.err.println("TRC Info(" + Thread.currentThread().toString() + "interrupted");
        	}
				}
				else {
					// First get the ready FSM
					curStateMachine = fsmListFirst;
					// Kick it from the list
					fsmListFirst = fsmListFirst.nextFSM;

					// Clearing last keeps readyFSM's empty test correct once the list drains.
					if (fsmListFirst==null) fsmListLast = null;
					// Set together with curStateMachine under the lock, so a concurrent readyFSM
					// sees the machine as running and does not queue it twice.
					curStateMachine.inSchedulerList = false;
				}
			} // end of synchronized block

				// At this point we should consider what scheduler the FSM wants
				if (curStateMachine != null) {

					if (curStateMachine.wantedScheduler == this) {
						// This FSM stays in this scheduler, so we just cycle it as usual
							
						// Run at most MAXMES messages before giving other FSMs a turn
						i = MAXMES;
                          	
						// Runs at most MAXMES (30) messages. A null from removeFirst ends the
						// batch early.
						while( i-- > 0 ) {
							sig = curStateMachine.messageBox.removeFirst();
							if (sig == null) break;
							curStateMachine.exec(sig);	// Here we run the FSM...
						} // while

						synchronized(this) {
							// Put the FSM back on the ready list if it still has messages
							if ( curStateMachine.messageBox.getFirst() != null ) {
								if ( fsmListLast == null ) {
									fsmListFirst = curStateMachine;
								} else {
									fsmListLast.nextFSM = curStateMachine;
								}

								fsmListLast = curStateMachine;
								curStateMachine.nextFSM = null;
								curStateMachine.inSchedulerList = true;
							}

							// Cleared under the lock so readyFSM can queue this machine again.
							curStateMachine = null;
						} // end synchronized
					} else {
						// The state machine has a new scheduler.
                                    
						// Make sure we hold a synch-lock on the FSM
						synchronized(curStateMachine) {
							// Moves the machine to the scheduler it asked for. A null
							// wantedScheduler leaves it in no scheduler, so it is not run again.
							curStateMachine.myScheduler = curStateMachine.wantedScheduler;
							// Check if we really got a scheduler.
							if (curStateMachine.myScheduler != null) {
								// re-enter the FSM into the _new_ scheduler.
								curStateMachine.myScheduler.readyFSM(curStateMachine);
							}
						} // end synchronized
						curStateMachine = null;
					}
				} // end if
    
      // Outer try/catch block that prevents thread death.
    } catch (Exception e) {
      // Any exception from a transition is printed and the loop carries on, so one failing machine
      // does not stop the scheduler thread. The failing machine is cleared, and put back on the
      // ready list if it still has messages, so they are not stranded.
      e.printStackTrace();
      System.out.println("Continuing execution");
      synchronized(this) {
        StateMachine failed = curStateMachine;
        curStateMachine = null;
        if (failed != null && failed.messageBox.getFirst() != null) readyFSM(failed);
      }
    }
        
    } // end while
  } // end main rutin
} // Scheduler
