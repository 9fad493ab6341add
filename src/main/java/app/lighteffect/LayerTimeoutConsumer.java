/*
 * Consumer that sets the timeout of the surface light effect it receives to the fixed value 2000.
 */
package app.lighteffect;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import java.util.function.Consumer;

public final class LayerTimeoutConsumer implements Consumer {

   @Override
   public final void accept(Object effect) {
      ((BaseSurfaceLightEffect)effect).setTimeout(2000);
   }
}
