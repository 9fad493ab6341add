/*
 * Consumer that sets the style of the surface light effect it receives to the value given at
 * construction.
 */
package app.lighteffect;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import java.util.function.Consumer;

public final class StyleConsumer implements Consumer {

   public final int value;

   public StyleConsumer(int value) {
      this.value = value;
   }

   @Override
   public final void accept(Object effect) {
      ((BaseSurfaceLightEffect)effect).setStyle(this.value);
   }
}
