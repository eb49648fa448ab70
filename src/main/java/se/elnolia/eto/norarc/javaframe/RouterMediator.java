package se.elnolia.eto.norarc.javaframe;

/*******************************************************************************/
/*                                                                             */
/* RouterMediator:    a Mediator to route Messages to a target Router.         */
/*                                                                             */
/*******************************************************************************/

public class RouterMediator extends Mediator {
 
  Router mediatorRouter;

//Constructor
  public RouterMediator(Router router) throws IllegalArgumentException {
    if (router != null) {
      mediatorRouter = router;
      // address also points at the router, so getAddress returns the router. Destinations go into
      // the router's list instead.
      address = router;
    }
    else {
      throw new IllegalArgumentException("The Router argument of RouterMediator cannot be null.");
    }
  }

//Read method of mediatorRouter variable
  public final Router getRouterMachine() {
    return mediatorRouter;
  }    

//Write method the list of destinations for the router
  public final void addAddress(Addressable newMediator) throws IllegalArgumentException {
    if (newMediator != null) {
      // The destination is registered with the router, not stored in this mediator.
      mediatorRouter.addAddress(newMediator);
    }
    else {
      throw new IllegalArgumentException("The Addressable argument of addAddress cannot be null.");
    }
  }
  
  // Messages are forwarded to the router

  public final void forward(Message sig) {
  	// Bypasses address and always hands the message to the router.
  	mediatorRouter.forward(sig);
  }  
  
}
