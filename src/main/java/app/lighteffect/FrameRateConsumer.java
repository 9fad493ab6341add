/*
 * Consumer that sets the frame rate of the surface light effect it receives to the value given at
 * construction.
 */
package app.lighteffect;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import java.util.function.Consumer;

public final class FrameRateConsumer implements Consumer {

   public final int value;

   public FrameRateConsumer(int value) {
      this.value = value;
   }

   @Override
   public final void accept(Object effect) {
      ((BaseSurfaceLightEffect)effect).setFrameRate(this.value);
   }
}
