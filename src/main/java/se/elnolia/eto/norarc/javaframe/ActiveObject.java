/*
 * Common base for state machines and for the composites built from them. Its one field, owner,
 * links each object back to the Composite that holds it, and stays null until the object is added.
 */
package se.elnolia.eto.norarc.javaframe;

/*****************************************************************/
/* ActiveObject classfile                                        */
/* Base class of state machines and of the composites built      */
/* from them.                                                    */
/*****************************************************************/

public abstract class ActiveObject {

  public Composite owner = null; // The Composite this object belongs to
  // It is set by Composite.addActiveObject

}
