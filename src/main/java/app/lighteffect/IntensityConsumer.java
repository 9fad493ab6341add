/*
 * Consumer that sets the intensity of the surface light effect it receives to the float given at
 * construction.
 */
package app.lighteffect;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import java.util.function.Consumer;

public final class IntensityConsumer implements Consumer {

   public final float value;

   public IntensityConsumer(float value) {
      this.value = value;
   }

   @Override
   public final void accept(Object effect) {
      ((BaseSurfaceLightEffect)effect).setIntensity(this.value);
   }
}
