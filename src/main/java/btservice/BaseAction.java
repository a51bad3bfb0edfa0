package btservice;

public abstract class BaseAction extends m3.e_2 {
   /**
    * Passes 0 to m3.e_2, where InputValidator passes 1.
    */
   protected BaseAction() {
      super(0);
   }
}
