package com.vivo.systemlighteffect.gyroscope;

/** The frame-rate animator's listener that passes each frame on to the calculator's interpolation. */
final class CalculatorUpdateListener implements SensorAngleAnimator.UpdateListener {
    final SensorAngleCalculator calculator;

    CalculatorUpdateListener(SensorAngleCalculator calculator) {
        this.calculator = calculator;
    }
}
