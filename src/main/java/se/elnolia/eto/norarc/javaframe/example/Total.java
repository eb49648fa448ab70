/*
 * Message the Till sends after every transition, carrying the total as it stands after that
 * Message.
 */
package se.elnolia.eto.norarc.javaframe.example;

import se.elnolia.eto.norarc.javaframe.Message;

/*****************************************************************/
/* Total message: the running total that the Till sends out      */
/*****************************************************************/

public class Total extends Message {
  public float total;

  public Total(float total) {
    this.total = total;
  }
}
