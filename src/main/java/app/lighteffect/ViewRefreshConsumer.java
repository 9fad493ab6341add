/*
 * Consumer with two unrelated modes. Mode 0 stops a surface effect held as target and detaches it
 * from the received view at the effect's attach position. Any other mode removes the received
 * stroke from a target set.
 */
package app.lighteffect;

import android.view.View;

import com.vivo.doodle.engine.entity.Stroke;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import graphics.effect.BaseCanvasEffect;
import graphics.effect.ViewEffectBinder;

import java.util.Set;
import java.util.function.Consumer;

public final class ViewRefreshConsumer implements Consumer {

   public final int mode;
   public final Object target;

   public ViewRefreshConsumer(int mode, Object target) {
      this.mode = mode;
      this.target = target;
   }

   @Override
   public final void accept(Object obj) {
      switch(this.mode) {
      case 0:
         View view = (View)obj;
         BaseCanvasEffect effect = (BaseSurfaceLightEffect)this.target;
         effect.stop();
         ViewEffectBinder.detach(effect.attachPosition, view);
         break;
      default:
         Stroke stroke = (Stroke)obj;
         Set set = (Set)this.target;
         // Removing a stroke that is not in the set does nothing.
         set.remove(stroke);
      }

   }
}
