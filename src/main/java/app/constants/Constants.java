/*
 * Exposes one static companion instance that has no members beyond its constructors.
 */
package app.constants;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class Constants {
   public static final Constants.ConstantsCompanion instance = new Constants.ConstantsCompanion((DefaultConstructorMarker)null);

   public static final class ConstantsCompanion {
      private ConstantsCompanion() {
      }

      public ConstantsCompanion(DefaultConstructorMarker constructorMarker) {
         this();
      }
   }
}
