/*
 * Checks that a Composite keeps a list of its parts and sets their owner. It also checks that
 * removing a part unhooks the part's Mediators from the Mediators that the whole publishes. Part
 * and Whole declare their Mediators as public fields.
 */
package se.elnolia.eto.norarc.javaframe;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

class CompositeTest {

  public static class Part extends Composite {
    public Mediator in = new Mediator();
  }

  public static class Whole extends Composite {
    public Mediator single = new Mediator();
    public MultiCastMediator multi = new MultiCastMediator();
  }

  @Test
  void addActiveObjectListsItAndSetsItsOwner() {
    Whole whole = new Whole();
    Part part = new Part();
    whole.addActiveObject(part);
    assertEquals(List.of(part), whole.activeObjectList);
    assertSame(whole, part.owner);
  }

  @Test
  void removeActiveObjectTakesItsMediatorsOutOfThePublicMediators() {
    Whole whole = new Whole();
    Part part = new Part();
    Part other = new Part();
    whole.addActiveObject(part);
    whole.addActiveObject(other);
    whole.single.addAddress(part.in);
    whole.multi.addAddress(part.in);
    whole.multi.addAddress(other.in);

    // Afterwards the single Mediator has no address, while the multicast keeps only the other
    // part's Mediator.
    whole.removeActiveObject(part);
    assertEquals(List.of(other), whole.activeObjectList);
    assertNull(whole.single.getAddress());
    assertEquals(List.of(other.in), whole.multi.mediatorList);
  }
}
