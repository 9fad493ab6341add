/*
 * Consumer with two roles, chosen by kind. Kind 0 runs with a view: at most once per AiSkinConfig
 * owner, it creates the surface light effect that matches effectId and attaches it to the view. It
 * then names the effect for tracing and runs follow-up consumers that share the owner's dispatcher
 * and frame rate and bind the view. Any other kind runs with an AmbientLightEffect and an
 * AmbientLightController: it marks the effect started and, when the system real-time blur setting
 * reads 1, shows the node stored under effectId, either at once or through its appear animation.
 */
package app.lighteffect;

import android.content.Context;
import android.graphics.Paint;
import android.os.Trace;
import android.provider.Settings;
import android.view.View;

import com.vivo.systemlighteffect.ambientlight.AmbientEffectNode;
import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;
import com.vivo.systemlighteffect.ambientlight.AppearAnimationEndListener;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;
import com.vivo.systemlighteffect.blendshape.BlendShapeGradientEffect;
import com.vivo.systemlighteffect.image.GeneratingCtrlEffect;
import com.vivo.systemlighteffect.image.SpriteFrameEffect;
import com.vivo.systemlighteffect.panellight.ArcScanLightEffect;
import com.vivo.systemlighteffect.panellight.BubbleSurfaceLightEffect;
import com.vivo.systemlighteffect.panellight.ButtonSurfaceLightEffect;
import com.vivo.systemlighteffect.panellight.CardSurfaceLightEffect;
import com.vivo.systemlighteffect.panellight.GlobalSurfaceMaskLightEffect;
import com.vivo.systemlighteffect.panellight.InnerBubbleSurfaceLightEffect;
import com.vivo.systemlighteffect.panellight.KeyboardSurfaceLightEffect;
import com.vivo.systemlighteffect.panellight.LoadingLightEffect;
import com.vivo.systemlighteffect.panellight.MoonButtonSurfaceLightEffect;
import com.vivo.systemlighteffect.panellight.PanelSurfaceLightEffect;
import com.vivo.systemlighteffect.panellight.ParticleSurfaceLightEffect;
import com.vivo.systemlighteffect.panellight.SimpleIconSurfaceLightEffect;
import com.vivo.systemlighteffect.panellight.TextSurfaceLightEffect;
import com.vivo.systemlighteffect.panellight.WavesBoundScanLightEffect;
import com.vivo.systemlighteffect.panellight.WavesNoBoundScanLightEffect;

import ambientlight.AmbientLightController;
import ambientlight.LightController;

import animation.AnimationGroup;
import animation.AnimationGroupManager;
import animation.Observers;

import app.util2.DeviceUtils;

import graphics.effect.ViewEffectBinder;

import device.util.RefUtils;

import render.EffectRenderer;

import java.lang.ref.WeakReference;
import java.util.function.Consumer;

public final class EffectFactoryConsumer implements Consumer {

   /**
    * Chooses the branch in accept: 0 creates a surface effect, and any other value shows an
    * ambient node.
    */
   public final int kind;
   /**
    * An AiSkinConfig when kind is 0, otherwise an AmbientLightController; accept casts it without
    * a check.
    */
   public final Object owner;
   /**
    * Effect type when kind is 0, otherwise the key into the ambient effect's node map.
    */
   public final int effectId;

   /**
    * Parameters come in the order owner, effectId, kind, which differs from the field order.
    */
   public EffectFactoryConsumer(Object owner, int effectId, int kind) {
      this.kind = kind;
      this.owner = owner;
      this.effectId = effectId;
   }

   @Override
   public final void accept(Object obj) {
      View target;
      AiSkinConfig owner;
      int effectId;
      switch(this.kind) {
      case 0:
         target = (View)obj;
         owner = (AiSkinConfig)this.owner;
         // The surface effect is created only once per owner.
         if(owner.effectRef != null) {
            return;
         }

         effectId = this.effectId;
         BaseSurfaceLightEffect effect = null;
         // Each listed id selects an effect class and its options. Ids with no case, such as 14,
         // 15, 19, 21, 30 and 31, leave effect null, so nothing is stored and a later call can try
         // again.
         switch(effectId) {
         case 0:
            effect = new ButtonSurfaceLightEffect(target.getContext());
            // The third argument is the attach position: 0 for most ids, while ids 6 and 23 pass
            // 2.
            ViewEffectBinder.attach(target, effect, 0);
            break;
         case 1:
         case 5:
         case 7:
            effect = new PanelSurfaceLightEffect(target.getContext());
            ViewEffectBinder.attach(target, effect, 0);
            break;
         case 2:
         case 3:
            effect = new CardSurfaceLightEffect(target.getContext());
            ViewEffectBinder.attach(target, effect, 0);
            break;
         case 4:
            // Ids 4, 12, 13, 26, 29 and 32 differ only in these three flags; ids 26 and 32 pass
            // the same flags.
            effect = new KeyboardSurfaceLightEffect(target.getContext(), true, true, true);
            ViewEffectBinder.attach(target, effect, 0);
            break;
         case 6:
            // Ids 6 and 23 give the view a hardware layer before attaching at position 2, then set
            // the owner's frame rate to 30.
            target.setLayerType(View.LAYER_TYPE_HARDWARE, (Paint)null);
            effect = new SimpleIconSurfaceLightEffect(target.getContext());
            ViewEffectBinder.attach(target, effect, 2);
            owner.setFrameRate(30);
            break;
         case 8:
            effect = new ArcScanLightEffect(target.getContext());
            ViewEffectBinder.attach(target, effect, 0);
            break;
         case 9:
            effect = new WavesNoBoundScanLightEffect(target.getContext());
            ViewEffectBinder.attach(target, effect, 0);
            break;
         case 10:
         case 11:
            effect = new BlendShapeGradientEffect(target.getContext());
            ViewEffectBinder.attach(target, effect, 0);
            break;
         case 12:
            effect = new KeyboardSurfaceLightEffect(target.getContext(), false, false, false);
            ViewEffectBinder.attach(target, effect, 0);
            break;
         case 13:
            effect = new KeyboardSurfaceLightEffect(target.getContext(), true, false, true);
            ViewEffectBinder.attach(target, effect, 0);
            break;
         case 14:
         case 15:
         case 19:
         case 21:
         case 30:
         case 31:
         default:
            break;
         case 16:
            effect = new SpriteFrameEffect(target.getContext());
            ViewEffectBinder.attach(target, effect, 0);
            // After attaching, this calls the view's declared setClipToBounds(boolean) through
            // reflection with false; id 22 does the same.
            RefUtils.invokeDeclaredMethod(target, "setClipToBounds", new Class[]{Boolean.TYPE}, new Object[]{Boolean.valueOf(false)});
            break;
         case 17:
            effect = new LoadingLightEffect(target.getContext());
            ViewEffectBinder.attach(target, effect, 0);
            break;
         case 18:
            effect = new GlobalSurfaceMaskLightEffect(target.getContext());
            ViewEffectBinder.attach(target, effect, 0);
            break;
         case 20:
            // If the device check fails, no effect is made and effectRef stays null.
            if(DeviceUtils.supportsBubbleEffect(target.getContext())) {
               effect = new BubbleSurfaceLightEffect(target.getContext());
               ViewEffectBinder.attach(target, effect, 0);
               owner.setFrameRate(30);
            }
            break;
         case 22:
            effect = new GeneratingCtrlEffect(target.getContext());
            ViewEffectBinder.attach(target, effect, 0);
            RefUtils.invokeDeclaredMethod(target, "setClipToBounds", new Class[]{Boolean.TYPE}, new Object[]{Boolean.valueOf(false)});
            break;
         case 23:
            target.setLayerType(View.LAYER_TYPE_HARDWARE, (Paint)null);
            effect = new TextSurfaceLightEffect(target.getContext());
            ViewEffectBinder.attach(target, effect, 2);
            owner.setFrameRate(30);
            break;
         case 24:
            effect = new InnerBubbleSurfaceLightEffect(target.getContext());
            ViewEffectBinder.attach(target, effect, 0);
            owner.setFrameRate(30);
            break;
         case 25:
            effect = new MoonButtonSurfaceLightEffect(target.getContext());
            ViewEffectBinder.attach(target, effect, 0);
            owner.setFrameRate(30);
            break;
         case 26:
            effect = new KeyboardSurfaceLightEffect(target.getContext(), true, false, false);
            ViewEffectBinder.attach(target, effect, 0);
            break;
         case 27:
            effect = new ParticleSurfaceLightEffect(target.getContext());
            ViewEffectBinder.attach(target, effect, 0);
            break;
         case 28:
            effect = new WavesBoundScanLightEffect(target.getContext());
            ViewEffectBinder.attach(target, effect, 0);
            break;
         case 29:
            effect = new KeyboardSurfaceLightEffect(target.getContext(), false, false, true);
            ViewEffectBinder.attach(target, effect, 0);
            break;
         case 32:
            effect = new KeyboardSurfaceLightEffect(target.getContext(), true, false, false);
            ViewEffectBinder.attach(target, effect, 0);
         }

         // A null effect here comes from an id with no case or a failed device check; the owner is
         // then left untouched.
         if(effect != null) {
            // The tag joins the owner name and the effect class. For example, an owner named home
            // with a CardSurfaceLightEffect gives "home#CardSurfaceLightEffect". The draw trace
            // name is built from that tag, " draw" and the instance id.
            effect.tag = owner.name + "#" + effect.getClass().getSimpleName();
            effect.drawTraceName = android.support.v4.media.StringErrorHelper.startBuilder(effect.tag, " draw").append(effect.instanceId).toString();
            // Even after the effect is collected, this reference object stays non-null, so later
            // calls still return at the early check.
            owner.effectRef = new WeakReference(effect);
            // First shares the holder's dispatcher and frame rate with the new effect, then binds
            // the view through DispatchConsumer mode 0.
            owner.withView(new DrawCacheConsumer(owner, effect));
            owner.withView(new DispatchConsumer(0, owner));
         }
         break;
      default:
         // Ambient branch: obj must be an AmbientLightEffect and owner an AmbientLightController.
         AmbientLightEffect ambientEffect = (AmbientLightEffect)obj;
         LightController host = (AmbientLightController)this.owner;
         // This task is handed over before the blur setting is read, so it runs even when ambient
         // light is not shown.
         // The effect counts as started from its first show on, so nodes added later start at once.
         host.execute(() -> ambientEffect.started = true);
         Context context = ambientEffect.context;
         // Blur counts as on only when the context exists and the setting reads 1. A missing
         // setting defaults to 0, so nothing is shown.
         boolean blurOn = context != null && Settings.System.getInt(context.getContentResolver(), "realtime_blur_state", 0) == 1;
         effectId = this.effectId;
         // With blur off, only an info line is logged and no node is shown.
         if(!blurOn) {
            kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools.logInfo("AmbientLightEffect", "showAmbientEffect effectId = " + effectId + " is not support ambient light");
         } else {
            kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools.logInfo("AmbientLightEffect", "showAmbientEffect effectId = " + effectId);
            Trace.beginSection("AmbientLightEffect.showAmbientEffect");
            // Nodes are keyed by effectId; an unknown id skips straight to the end of the trace
            // section.
            AmbientEffectNode ambientlight = ambientEffect.nodes.get(effectId);
            if(ambientlight != null) {
               EffectRenderer.Capture backdropCapture = ambientlight.capture;
               // The node's backdrop capture is bound to the effect and updated before the paint
               // is prepared.
               ambientEffect.bindCapture(backdropCapture);
               ambientEffect.updateCapture(backdropCapture);
               float alpha = ambientlight.alpha;
               Paint paint = ambientlight.paint;
               // An alpha of exactly 1.0 passes false to setPaintHdrInfo. Any other value, such as
               // 0.6, passes true together with that alpha.
               if(alpha == 1.0F) {
                  kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools.setPaintHdrInfo(paint, false, alpha);
               } else {
                  kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools.setPaintHdrInfo(paint, true, alpha);
               }

               int appearMode = ambientlight.appearMode;
               AnimationGroupManager animGroup = ambientEffect.groupManager;
               // Appear mode 0 shows the node at once: the hide animation is turned off and
               // removed from the node's group, then the effect refreshes.
               if(appearMode == 0) {
                  ambientlight.getHideAnimation().active = false;
                  int id = ambientlight.id;
                  Observers entity = ambientlight.getHideAnimation();
                  if(entity != null) {
                     // Groups are looked up by node id; if the group or the hide animation is
                     // missing, nothing is removed.
                     AnimationGroup group = animGroup.groups.get(id);
                     if(group != null) {
                        group.animations.remove(entity);
                     }
                  }

                  ambientEffect.refresh();
               } else {
                  // Any other appear mode restarts the appear animation from progress 0, with a
                  // new AppearAnimationEndListener tied to this effect and node.
                  ambientlight.appearProgress = 0.0F;
                  ambientlight.appearListener = new AppearAnimationEndListener(ambientEffect, ambientlight);
                  Observers movingAnim = ambientlight.appearAnimation;
                  movingAnim.active = true;
                  // The appear animation is added under the node id. The hide animation is then
                  // turned off and removed from that same group before the group starts.
                  ambientEffect.addAnimation(ambientlight.id, movingAnim);
                  kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools.logInfo("AmbientLightEffect", "effectId:" + ambientlight.id + " startAppearAnimation remove hideAnimation:" + ambientlight.getHideAnimation().hashCode());
                  ambientlight.getHideAnimation().active = false;
                  int id = ambientlight.id;
                  Observers entity = ambientlight.getHideAnimation();
                  if(entity != null) {
                     AnimationGroup group = animGroup.groups.get(id);
                     if(group != null) {
                        group.animations.remove(entity);
                     }
                  }

                  ambientEffect.startAnimation(ambientlight.id);
               }
            }

            // Closes the trace section opened above, including when the node id is unknown.
            Trace.endSection();
         }
      }

   }
}
