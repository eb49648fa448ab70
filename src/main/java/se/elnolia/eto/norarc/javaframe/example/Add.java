/*
 * Message asking the Till to add count times price to its total; the window builds it from two
 * parameters, count first and then price.
 */
package se.elnolia.eto.norarc.javaframe.example;

import se.elnolia.eto.norarc.javaframe.Message;

/*****************************************************************/
/* Add message: count items at price each, for the Till         */
/*****************************************************************/

public class Add extends Message {
  public int count;
  public float price;

  public Add(int count, float price) {
    this.count = count;
    this.price = price;
  }
}
