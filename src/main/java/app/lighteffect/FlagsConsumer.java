/*
 * Consumer that passes its count and three flags to the received surface effect's configure call.
 */
package app.lighteffect;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import java.util.function.Consumer;

public final class FlagsConsumer implements Consumer {

   public final boolean first;
   public final boolean second;
   public final boolean third;
   public final int count;

   public FlagsConsumer(int count, boolean first, boolean second, boolean third) {
      this.first = first;
      this.second = second;
      this.third = third;
      this.count = count;
   }

   @Override
   public final void accept(Object obj) {
      BaseSurfaceLightEffect effect = (BaseSurfaceLightEffect)obj;
      // The second and third flags reach configure combined with AND. For example, first true,
      // second true, third false sends true and false.
      effect.configure(this.count, this.first, this.second && this.third);
   }
}
