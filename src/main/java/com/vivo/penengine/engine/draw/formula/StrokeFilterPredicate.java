/*
 * Filters Stroke elements against a fixed list. Kind 0 delegates to FormulaHelper.testStrokeInList
 * and any other kind to testStrokeByList.
 */
package com.vivo.penengine.engine.draw.formula;

import com.vivo.doodle.engine.entity.Stroke;

import java.util.List;
import java.util.function.Predicate;

public final class StrokeFilterPredicate implements Predicate {

   public final int kind;
   public final List strokes;

   /**
    * The argument order is list then kind, the reverse of the other formula helpers.
    */
   public StrokeFilterPredicate(List strokes, int kind) {
      this.kind  = kind;
      this.strokes = strokes;
   }

   @Override
   public final boolean test(Object value) {
      int kind = this.kind;
      List strokes = this.strokes;
      Stroke stroke = (Stroke)value;
      switch (kind) {
         case 0:  return FormulaHelper.testStrokeInList(strokes, stroke);
         default: return FormulaHelper.testStrokeByList(strokes, stroke);
      }
   }
}
