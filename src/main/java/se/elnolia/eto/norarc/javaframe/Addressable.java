package se.elnolia.eto.norarc.javaframe;

/*****************************************************************/
/* Addressable interface                                         */
/* Anything that Messages can be forwarded to: Mediators and     */
/* state machines.                                               */
/*****************************************************************/

public interface Addressable {

  /**
   * Forwarding of Messages to this Addressable.
   * @param sig The Message to be forwarded
   */
  public void forward(Message sig);
}
