/*
 * Message without fields, so its content prints as an empty string; the Till sets its total to
 * zero when it gets one.
 */
package se.elnolia.eto.norarc.javaframe.example;

import se.elnolia.eto.norarc.javaframe.Message;

/*****************************************************************/
/* Reset message: sets the total of the Till back to zero        */
/*****************************************************************/

public class Reset extends Message {

  public Reset() {

  }
}
