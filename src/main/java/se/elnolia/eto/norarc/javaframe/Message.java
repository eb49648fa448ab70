/*
 * Messages carry their data in public fields. The base class reads those fields by reflection, so
 * it can name and print any Message without knowing its subclass; Trace and the window log build
 * their lines from messageName plus messageContent. duplicate gives a receiver its own object.
 */
package se.elnolia.eto.norarc.javaframe;

import java.io.Serializable;
import java.lang.reflect.Field;

/*****************************************************************/
/* Message classfile                                             */
/* Base class of all Messages. The data of a Message is held in  */
/* the public fields of its subclass.                            */
/*****************************************************************/

public class Message implements Cloneable, Serializable {

  public Message() {

  }

  /**
   * Returns a copy of this Message, made by clone, so the copy shares the field values.
   */
  public Message duplicate() throws CloneNotSupportedException {
    return (Message) clone();
  }

  /**
   * Returns the class name after the last dot: "a.b.Ping" gives "Ping".
   */
  public String messageName() {
    String name = getClass().getName();
    // For a nested class the dollar part stays: "a.b.Outer$Ping" gives "Outer$Ping", which is the
    // name the trace and window lines show.
    return name.substring(name.lastIndexOf('.') + 1);
  }

  /**
   * Returns the values of the public fields, e.g. "(3, abc)", or "" for a Message without any.
   */
  public String messageContent() {
    Field[] fields = getClass().getFields();
    if (fields.length == 0) {
      return "";
    }
    StringBuffer content = new StringBuffer("(");
    for (int i = 0; i < fields.length; i++) {
      if (i > 0) content.append(", ");
      try {
        // A null field value comes out as the word null.
        content.append(fields[i].get(this));
      } catch (IllegalAccessException e) {
        content.append("?");
      }
    }
    return content.append(")").toString();
  }
}
