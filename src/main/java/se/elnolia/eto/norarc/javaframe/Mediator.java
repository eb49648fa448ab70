package se.elnolia.eto.norarc.javaframe;

import java.io.Serializable;

/*****************************************************************/
/* Mediator classfile                                            */
/* Passes Messages on to a single Addressable. An update of the  */
/* address allows messages to "move" between Active Objects.     */
/*****************************************************************/

public class Mediator implements Addressable, Serializable {
  public Addressable address = null; // Address-"pointer" to receiver of messages
  // It is set by addAddress

  public Mediator() {

  }

  /**
   * Replaces any earlier address, so this Mediator has only one receiver at a time.
   */
  public void addAddress(Addressable newAddress) throws IllegalArgumentException {
    address = newAddress;
  }
  
  /**
   * Removes the given Addressable from this Mediator.
   * If it is assigned to this Mediator.
   * @param med The Addressable to remove.
   */
  public void removeAddress(Addressable med)
  {
    // Compares identity, not equals, so only the very object that was added clears the address.
    if (address == med)
    {
      address = null;
    }
  }


  /** Read method of address variable
   */
  public final Addressable getAddress() {
    return address;
  }

  public final String mediatorName() {
    String description = String.valueOf(this);
    // Relies on the default Object.toString form "package.Class@hash". For example,
    // "se.elnolia.eto.norarc.javaframe.Mediator@1b6d" gives "Mediator".
    return description.substring(description.lastIndexOf('.') + 1, description.lastIndexOf('@'));
  }  

  /**
   * Forwarding of Messages to the address.
   * @param sig The Message to be forwarded to the address
   */
  public void forward(Message sig) {
    // An address must have been set first. With address still null this call throws
    // NullPointerException.
    address.forward(sig); // Just pass on, no delay
  }

  /**
   * Input from creator
   * @param sig The Message to come in
   */
  public final void input(Message sig) throws IllegalArgumentException {
    // Null is rejected here, so forward implementations reached through input never receive null.
    if (sig != null) {
      forward(sig);
    }
    else 
    {
      throw new IllegalArgumentException("The Message argument cannot be null.");
    }
  }
}
