package btservice;

public abstract class BaseAction extends kotlin.jvm.internal.Lambda {
   /**
    * Passes 0 to Lambda, where InputValidator passes 1.
    */
   protected BaseAction() {
      super(0);
   }
}
