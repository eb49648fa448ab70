package se.elnolia.eto.norarc.javaframe;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/*****************************************************************/
/* Active object built from other active objects                 */
/*****************************************************************/
public class Composite extends ActiveObject {
   
  public LinkedList activeObjectList = new LinkedList();


  /**
   * Sets the owner before appending, so the component already knows its composite once listed.
   * LinkedList.add does not check for duplicates, so adding the same object twice lists it twice.
   */
  public void addActiveObject(ActiveObject newActiveObject) {
    newActiveObject.owner = this; // sets the component owner to this composite 
    activeObjectList.add(newActiveObject);
  }

  /**
   * Removes the given ActiveObject from this Composite. The public Mediators
   * declared in the ActiveObject are also removed from the public Mediators
   * declared in this Composite.
   * @param oldActiveObject The ActiveObject to remove.
   */
	public void removeActiveObject(ActiveObject oldActiveObject) {
	  // Only the first occurrence is removed. This happens before the reflection below, so the
	  // object stays out of the list even if the reflection fails.
	  activeObjectList.remove(oldActiveObject);
		try
		{
		  Class mediatorClass = Mediator.class;
		  List addressesToRemove = new ArrayList();

		  // First collect all public Mediators declared in the removed ActiveObject
		  Field[] oldFields = oldActiveObject.getClass().getDeclaredFields();
		  for(int i=0; i<oldFields.length; i++){
		    // getDeclaredFields covers only fields declared directly in that class, not inherited
		    // ones. Fields typed as any Mediator subclass also match.
		    if(mediatorClass.isAssignableFrom(oldFields[i].getType()) && Modifier.isPublic(oldFields[i].getModifiers())){
		      Mediator m = (Mediator)oldFields[i].get(oldActiveObject);
		      addressesToRemove.add(m);
		    }
		  }
		  // Then iterate through all public Mediators of this Composite and remove the mediators
		  // declared in oldActiveObject from them;
		  Field[] fields = this.getClass().getDeclaredFields();
		  for(int i=0; i<fields.length; i++){
		    if(mediatorClass.isAssignableFrom(fields[i].getType()) && Modifier.isPublic(fields[i].getModifiers())){
		      Mediator m = (Mediator)fields[i].get(this);
		      Iterator it = addressesToRemove.iterator();
				  while(it.hasNext()){
				    Mediator med = (Mediator)it.next();
		        // The effect depends on the Mediator subclass: a plain Mediator clears only an
		        // identical address, while a MultiCastMediator drops it from its list.
		        m.removeAddress(med);
				  }
		    }
		  }
		} catch(Exception e){
		  // Any reflection failure is printed and the rest of the cleanup is skipped.
		  e.printStackTrace();
		}
  }

}
