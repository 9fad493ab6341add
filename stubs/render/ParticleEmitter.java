package render;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

/**
 * Stand-in for the light-effect library's particle emitter: a render node that emits up to
 * maxParticles dots from its area and moves them for their lifetime, scaling and fading them
 * from the start to the end colour. The callers' two spellings of a setting (speed and velocity,
 * maxCount and maxParticles, lifetime and lifetimeMs) both count.
 */
public class ParticleEmitter extends EffectRenderer.BaseRenderer {
    public float velocity = 1f;
    public float speed;
    public boolean randomDirection = true;
    public int maxParticles;
    public int maxCount;
    public int lifetimeMs = 1000;
    public int lifetime;
    public int emitMode;
    public float startScale = 1f;
    public float endScale = 1f;
    public float emitRate = 30f;
    public int shapeType;
    public boolean spreadEnabled;
    public float spread;
    public float rangeStart;
    public float rangeEnd = 1f;
    public boolean continuous;
    public boolean autoStart = true;
    public boolean fadeEnabled;
    public float centerX;
    public float centerY;
    public float areaWidth;
    public float areaHeight;
    private float minSize = 1f;
    private float maxSize = 1f;
    private final float[] startColor = {1, 1, 1, 1};
    private final float[] endColor = {1, 1, 1, 1};
    private long playTime;
    private float[] particles = new float[0];
    private final Random random = new Random(1);

    public ParticleEmitter(Paint paint) {
        super(paint);
    }

    public void setParticleSize(float max, float min) {
        maxSize = max;
        minSize = min;
    }

    public void setSizeRange(float min, float max) {
        minSize = min;
        maxSize = max;
    }

    public void setSpread(float spread) {
        this.spread = spread;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setStartColor(float r, float g, float b, float a, float dr, float dg, float db) {
        startColor[0] = r; startColor[1] = g; startColor[2] = b; startColor[3] = a;
    }

    public void setEndColor(float r, float g, float b, float a, float dr, float dg, float db) {
        endColor[0] = r; endColor[1] = g; endColor[2] = b; endColor[3] = a;
    }

    private int count() {
        return Math.max(maxParticles, maxCount);
    }

    private int life() {
        return Math.max(1, lifetime > 0 ? lifetime : lifetimeMs);
    }

    /** Seeds each particle's birth time, position and direction. */
    public void prepare() {
        int n = count();
        particles = new float[n * 4];
        for (int i = 0; i < n; i++) {
            particles[i * 4] = random.nextFloat() * life();
            particles[i * 4 + 1] = rangeStart + random.nextFloat() * (rangeEnd - rangeStart);
            particles[i * 4 + 2] = random.nextFloat();
            particles[i * 4 + 3] = randomDirection ? (float) (random.nextFloat() * Math.PI * 2) : (float) (-Math.PI / 2);
        }
    }

    public void reset() {
        playTime = 0;
        prepare();
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = areaWidth > 0 ? areaWidth : bounds.width();
        float h = areaHeight > 0 ? areaHeight : bounds.height();
        float v = speed > 0 ? speed : velocity;
        int life = life();
        int baseAlpha = paint.getAlpha();
        for (int i = 0; i * 4 < particles.length; i++) {
            float age = playTime - particles[i * 4];
            if (age < 0 || (!continuous && age > life)) continue;
            float t = (age % life) / life;
            float x = bounds.left + particles[i * 4 + 1] * w;
            float y = bounds.top + particles[i * 4 + 2] * h;
            float angle = particles[i * 4 + 3];
            x += (float) Math.cos(angle) * v * t * life / 16f;
            y += (float) Math.sin(angle) * v * t * life / 16f;
            float size = (minSize + (maxSize - minSize) * particles[i * 4 + 2]) * (startScale + (endScale - startScale) * t);
            float a = startColor[3] + (endColor[3] - startColor[3]) * t;
            if (fadeEnabled) a *= 1f - t;
            paint.setAlpha((int) (baseAlpha * alpha * a));
            canvas.drawCircle(x, y, size, paint);
        }
        paint.setAlpha(baseAlpha);
    }
}
