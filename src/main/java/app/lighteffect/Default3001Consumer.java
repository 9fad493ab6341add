/*
 * Consumer that sets the timeout of each surface light effect it receives to the fixed value 3001.
 */
package app.lighteffect;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import java.util.function.Consumer;

public final class Default3001Consumer implements Consumer {

   public final int value;

   public Default3001Consumer() {
      this.value = 3001;
   }

   @Override
   public final void accept(Object effect) {
      ((BaseSurfaceLightEffect)effect).setTimeout(this.value);
   }
}
