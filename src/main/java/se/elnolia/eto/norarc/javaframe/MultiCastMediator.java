package se.elnolia.eto.norarc.javaframe;

import java.util.LinkedList;

/*****************************************************************/
/* MultiCastMediator classfile                                   */
/* Forwards a duplicate of each Message to every registered      */
/* address.                                                      */
/*****************************************************************/

public class MultiCastMediator extends Mediator {


  /**
   * Every registered Addressable gets a copy. An Addressable added twice receives two copies.
   */
  public LinkedList mediatorList = new LinkedList();

  public MultiCastMediator() {
    // Nothing to do, the base constructor is invoked and that is sufficient.
  }
  

// create a new message containing copy (duplicate) of msg
  /**
   * Forwarding of Messages to every registered address.
   * @param sig The Message to be forwarded to the destination
   */
  public void forward(Message sig) {
    Message newSig = null;
    int listSize = mediatorList.size();

    // With an empty list nothing is sent. sig itself is never forwarded, only duplicates.
    for (int i = 0; i < listSize; i++) {
      try {
        // Each receiver gets its own duplicate, so receivers never share one message object.
        newSig = sig.duplicate();
      } catch (CloneNotSupportedException e) {
        System.err.println("Clone of Message not possible: " + sig.messageName());
        // A message that cannot be duplicated stops the whole JVM.
        System.exit(0);
      }
      ((Addressable) mediatorList.get(i)).forward(newSig);
    }
  }

  /**
   * Unlike Mediator, this appends to the list and never sets the inherited address field.
   */
  public void addAddress(Addressable newMediator) throws IllegalArgumentException {
    if (newMediator != null) {
      mediatorList.add(newMediator);
    }
    else 
    {
      throw new IllegalArgumentException("The Addressable argument cannot be null.");
    }
  }
  
  /**
   * Removes the given Addressable from this MultiCastMediator.
   * @param med The Addressable to remove.
   */
  public void removeAddress(Addressable med)
  {
    // LinkedList.remove uses equals and drops only the first match.
    mediatorList.remove(med);
  }
}
