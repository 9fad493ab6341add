/*
 * Passes each accepted element to a FormulaHelper collect method chosen by kind, along with the
 * two collections given at construction.
 */
package com.vivo.penengine.engine.draw.formula;

import com.vivo.doodle.engine.entity.Stroke;
import com.vivo.penengine.engine.entity.SplitStroke;

import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

// Shared consumer; kind selects whether plain or split strokes are collected.
public final class FormulaHelperConsumer implements Consumer {

   public final int kind;
   public final Collection primary;
   public final Collection secondary;

   /**
    * Both collections arrive as Object and are cast here. A non-Collection argument therefore
    * fails at construction, while the Set or List type is only checked when accept casts them.
    */
   public FormulaHelperConsumer(int kind, Object primary, Object secondary) {
      this.kind  = kind;
      this.primary = (Collection)primary;
      this.secondary   = (Collection)secondary;
   }

   @Override
   public final void accept(Object value) {
      switch (this.kind) {
         case 0:  FormulaHelper.collectStroke((Set)this.primary, (Set)this.secondary, (Stroke)value); return;
         // Any kind other than 0, not only 1, takes the split-stroke path and needs Lists.
         default:  FormulaHelper.collectSplitStroke((List)this.primary, (List)this.secondary, (SplitStroke)value); return;
      }
   }
}
