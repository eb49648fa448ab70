package se.elnolia.eto.norarc.javaframe;

/**
 * This class is similar to the Mediator class. Like the Mediator it can be
 * connected to an ActiveObject or another Mediator. It differs in that it
 * can also "route" its messages to a MessageGUI environment.
 */

public class OutputEdgeMediator extends Mediator {

  /**
   * Both env and med are optional. A null one just means that output is skipped.
   */
  protected MessageGUI env;
  protected String      name;
  protected Mediator    med;

/**
 * OutputEdgeMediator constructor comment.
 */
public OutputEdgeMediator( String name ) {
	super();
	
	this.name = name;
}
/**
 * This is the outgoing mediator option.
 */
public OutputEdgeMediator( String name, Mediator med ) {
	this( name );

	this.med = med;
}
/**
 * Logs the Message to the environment, if any, and forwards it to the mediator, if any.
 */
public void forward(Message sig) {
		if (env != null) {
			// Logging happens before forwarding, so the log shows the message before any receiver
			// acts on it.
			env.addLog("Output from " + name + ": " + sig.messageName() + sig.messageContent() + "\n");
		}
		if (med != null) {
			med.forward( sig );
		}
}
/**
 * Sets the MessageGUI environment to log output to.
 */
public void setEnvironment(MessageGUI env) {
	this.env = env;
}
/**
 * Sets the mediator to which to propagate.
 */
public void setMediator(Mediator med) {
	this.med = med;
}

    @Override
    public void addAddress(Addressable adr) {
        // Passes the address on to med rather than storing it. With no med set, the address is
        // dropped and this object's own address stays unset.
        if (med != null) {
            med.addAddress(adr);
        }
    }//end addAddress


}
