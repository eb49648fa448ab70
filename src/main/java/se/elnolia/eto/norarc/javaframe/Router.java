/*
 * A state machine with no states of its own that, when its scheduler runs it, passes each message
 * to the first address given to addAddress. When tracing is on, it records the input and an
 * unchanged state around that step. Null addresses are rejected, and later addresses are kept in
 * the list, but routing only reads the first.
 */
package se.elnolia.eto.norarc.javaframe;

import java.util.LinkedList;

/*****************************************************************/
/* Router classfile                                           */
/*****************************************************************/

public class Router extends StateMachine {
 
  public LinkedList mediatorList = new LinkedList();
  
  public Router( Scheduler sched) {
    super(sched);
  }
  
  public void addAddress( Addressable newMediator ) throws IllegalArgumentException {

    if (newMediator == null)
      throw new IllegalArgumentException("The Addressable argument of addAddress cannot be null.");
   
    mediatorList.add(newMediator);
  }

  public Mediator getAddress() {
	// With no address registered, getFirst throws NoSuchElementException, and a first address that
	// is not a Mediator fails the cast.
	return (Mediator) mediatorList.getFirst();
  }
    
  protected void execStartTransition() {

 }  // end execStartTransition
  
	protected void execRouterTrans (Message sig) {

		// The message is routed to the first registered address
		getAddress().forward( sig );

                  
	}

	protected void output (Message sig, Mediator receiver) {
		receiver.forward( sig );
	}

        
         /*
         *  Executes the message by routing it, tracing input and state when tracing is on
         */
              
        
		protected void exec( Message sig ) {
			if ( myScheduler.trc.trace_on ) {
				myScheduler.trc.traceInput( this, null, sig );
			}

            execRouterTrans( sig );

			if ( myScheduler.trc.trace_on ) {
				myScheduler.trc.traceSameState( null );
			}
		}
}
