/*
 * Animates three rotating gear drawables over a tinted background and pushes each frame to a
 * SurfaceHolder. The constructor reads preferences, which sizes the bitmaps and lays out the cogs,
 * then posts a self-rescheduling runnable. Each tick advances the angles, may step a hue fade that
 * repaints the tinted background, then composites everything into a reduced-resolution bitmap.
 * That bitmap is scaled onto the locked surface, and the next tick is posted after frameDelay.
 * setSurface supplies the holder and destination rect that drawing depends on, and pause and
 * resume stop and restart the loop.
 */
package org.soltelio.cogslivelite;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.SurfaceHolder;
import android.view.View;

import java.util.Random;

/**
 * Renders the rotating gears and related drawing logic.
 */
public class CogsView extends View {
	private final boolean active = true;

	private final int defaultHue = 75;
	/**
	 * Default 25 gives qualityScale 0.25*0.6+0.4 = 0.55.
	 */
	private final int defaultQuality = 25;
	/**
	 * Default 25 gives speed 0.25*0.39+0.01 = 0.1075.
	 */
	private final int defaultSpeed = 25;
	/**
	 * Default 50 gives frameDelay 100-50 = 50 ms.
	 */
	private final int defaultFrameRate = 50;

	// General animation variables
	private float speed = 0.1f;
	/**
	 * Ratio of internal bitmap size to surface size, 0.4 to 1.0 for preference values 0 to 100.
	 */
	private float qualityScale = 1f;
	private int centerX;
	private int centerY;
	private long previousTime = 0l;
	private long currentTime = 0l;
	/**
	 * Smoothed frame-time factor. With steady 50 ms frames it settles where t = (t+50)*0.18, about
	 * 10.98, so each tick adds roughly speed*11 degrees.
	 */
	private float timeScale = 1f;

	// Offscreen drawing surface
	private Bitmap offscreenBitmap;
	private Canvas offscreenCanvas;

	// Device and output surface information
	private int screenWidth = getResources().getDisplayMetrics().widthPixels;
	private int screenHeight = getResources().getDisplayMetrics().heightPixels;
	private SurfaceHolder surfaceHolder;
	private Rect surfaceRect;
	private int maxDimension;
	/**
	 * Given MULTIPLY mode in the constructor, so its colour multiplies the background in
	 * applyTint.
	 */
	private final Paint tintPaint = new Paint();

	private boolean randomizeHue = false;

	// Cog drawables
	private final Drawable cog1Drawable = getResources().getDrawable(R.drawable.cog1);
	private final Drawable cog2Drawable = getResources().getDrawable(R.drawable.cog2);
	private final Drawable cog3Drawable = getResources().getDrawable(R.drawable.cog3);
	private float rotationSpeed1 = speed;
	private float rotationSpeed2 = speed * 0.333333f;
	/**
	 * Cogs two and three are both 2.809782 times as wide as cog one.
	 */
	private final float sizeRatio1 = 2.809782f;
	private final float sizeRatio2 = 2.809782f;
	private int scaledWidth;
	private int scaledHeight;
	private Bitmap backgroundBitmap;
	private Bitmap frameBitmap;
	private Canvas blendCanvas;
	private Canvas lockedCanvas;
	private float angle1 = 0f;
	private float angle2 = 10.89f;
	private int cog1CenterX;
	private int cog1CenterY;
	private int cog2CenterX;
	private int cog2CenterY;
	private int cog3CenterX;
	private int cog3CenterY;

	// Hue transition animation values
	private int fadeCounter = 0;
	/**
	 * The fade runs while fadeCounter goes 0 to 10, giving 11 blend steps.
	 */
	private final int fadeSteps = 10;
	private int targetHue = 0;
	private int currentHue = 0;
	private int previousHue = 0;
	private int frameDelay;

	// Handler for scheduling updates
	private final Handler handler = new Handler();
	/**
	 * Removing queued copies of itself first means a second post, from resume for example, can't
	 * start a parallel loop, since each run reposts exactly once.
	 */
	private final Runnable frameRunnable = new Runnable() {
		@Override
		public void run() {
			handler.removeCallbacks(frameRunnable);
			advanceFrame();
		}
	};

	// SharedPreferences for user settings
	private final SharedPreferences preferences;

	/**
	 * Creates the view and initialises drawing resources.
	 */
	public CogsView(Context context) {
		super(context);
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		loadPreferences();
		// Must be set before any applyTint, or the tint would paint over the background rather
		// than multiply it.
		tintPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
		handler.post(frameRunnable);
	}

	/**
	 * Blends two colours together using the provided ratio.
	 */
	private int blendColors(int colorA, int colorB, float ratio) {
		// ratio weights colorA. At ratio 0.25 with reds 200 and 40, the result is 50+30 = 80;
		// alpha is dropped and the result is opaque.
		final float inverted = 1 - ratio;
		final float r = Color.red(colorA) * ratio + Color.red(colorB) * inverted;
		final float g = Color.green(colorA) * ratio + Color.green(colorB) * inverted;
		final float b = Color.blue(colorA) * ratio + Color.blue(colorB) * inverted;
		return Color.rgb((int) r, (int) g, (int) b);
	}

	/**
	 * Recalculates all dimension-dependent values and repositions the cogs.
	 */
	private void recalculateSize() {
		// For example, 1080x1920 at 0.55 gives 594x1056 and maxDimension 1056.
		scaledWidth = (int) (screenWidth * qualityScale);
		scaledHeight = (int) (screenHeight * qualityScale);
		maxDimension = Math.max(scaledWidth, scaledHeight);
		layoutCogs();
	}

	/**
	 * Updates the cached rotation speeds whenever user settings change.
	 */
	private void updateSpeeds() {

		// Re-derived because loadPreferences can change speed after the field initialisers ran.
		rotationSpeed1 = speed;
		rotationSpeed2 = speed * 0.333333f;
	}

	/**
	 * Advances the animation and schedules the next frame.
	 */
	private void advanceFrame() {
		angle1 += rotationSpeed1 * timeScale;
		angle2 += rotationSpeed2 * timeScale;
		if (angle1 > 360f) {
			angle1 -= 360f;
		}
		if (angle2 > 360f) {
			angle2 -= 360f;
		}
		// Only in random-hue mode; after 11 steps the tint stays fixed until randomizeHueTarget
		// resets fadeCounter.
		if (randomizeHue && fadeCounter <= fadeSteps) {
			// Goes from 1 (all previousHue) at step 0 to 0 (all targetHue) at step 10; step 5
			// gives 0.5.
			final float blendRatio = 1f - (fadeCounter / (float) fadeSteps);
			currentHue = blendColors(previousHue, targetHue, blendRatio);
			tintPaint.setColor(currentHue);
			// Rebuilds frameBitmap so the next getBitmap sees the new colour.
			applyTint();
			fadeCounter++;
		}
		drawToSurface();
	}

	/**
	 * Draws the current frame contents into the offscreen bitmap.
	 */
	private Bitmap getBitmap() {
		final int buffer = 0;
		offscreenCanvas.clipRect(buffer, buffer, scaledWidth, scaledHeight);
		// The tinted background overwrites the previous frame before the cogs are drawn.
		offscreenCanvas.drawBitmap(frameBitmap, 0, 0, null);

		offscreenCanvas.save();
		// save and restore keep each rotation from leaking into the next cog's drawing.
		offscreenCanvas.rotate(angle1, cog1CenterX, cog1CenterY);
		cog1Drawable.draw(offscreenCanvas);
		offscreenCanvas.restore();

		offscreenCanvas.save();
		// Negated angle turns cog two against cog one, at a third of its rate.
		offscreenCanvas.rotate(-angle2, cog2CenterX, cog2CenterY);
		cog2Drawable.draw(offscreenCanvas);
		offscreenCanvas.restore();

		offscreenCanvas.save();
		// small angle offset relative to the second cog
		offscreenCanvas.rotate(-angle2 - 0.036f, cog3CenterX, cog3CenterY);
		cog3Drawable.draw(offscreenCanvas);
		offscreenCanvas.restore();
		return offscreenBitmap;
	}

	/**
	 * Writes the current frame to the provided surface.
	 */
	private void drawToSurface() {
		try {
			// lockCanvas can return null when the surface isn't ready; the frame is skipped but
			// the loop still reposts.
			lockedCanvas = surfaceHolder.lockCanvas();
			if (lockedCanvas != null) {
				// A null source rect with surfaceRect as destination scales the smaller internal
				// bitmap up to the full surface.
				lockedCanvas.drawBitmap(getBitmap(), null, surfaceRect, null);
			}
		} finally {
			if (lockedCanvas != null) {
				// In finally so the canvas is released even if drawing throws.
				surfaceHolder.unlockCanvasAndPost(lockedCanvas);
				lockedCanvas = null;
			}
		}
		previousTime = currentTime;
		currentTime = System.currentTimeMillis();
		final int deltaTime = (int) (currentTime - previousTime);
		// The clamp limits each frame's contribution to 0..200 ms, so a long gap can't cause a
		// large jump.
		timeScale = (timeScale + Math.max(0, Math.min(deltaTime, 200))) * 0.18f;
		handler.postDelayed(frameRunnable, frameDelay);
	}

	/**
	 * Draws the background into the frame bitmap and applies the tint paint.
	 */
	private void applyTint() {
		// The background is redrawn first; multiplying onto the previous result would darken it
		// cumulatively.
		blendCanvas.drawBitmap(backgroundBitmap, 0, 0, null);
		blendCanvas.drawPaint(tintPaint);
	}

	/**
	 * Creates the drawing bitmaps and positions the cog drawables for the current size.
	 */
	private void layoutCogs() {
		// RGB_565 matches the surface format set in setSurface; all bitmaps are reallocated on
		// every layout.
		offscreenBitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.RGB_565);
		offscreenCanvas = new Canvas(offscreenBitmap);

		backgroundBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg), scaledWidth, scaledHeight, false);
		backgroundBitmap = backgroundBitmap.copy(Bitmap.Config.RGB_565, false);

		frameBitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.RGB_565);
		blendCanvas = new Canvas(frameBitmap);
		// Fills frameBitmap right away so the first frame has a background.
		applyTint();

		final float widthScale = 0.25f;
		// With maxDimension 1056: cog1Width 264, and cog2Width and cog3Width (int)(264*2.809782) =
		// 741.
		final int cog1Width = (int) (maxDimension * widthScale);
		final int cog2Width = (int) (cog1Width * sizeRatio1);
		final int cog3Width = (int) (cog1Width * sizeRatio2);

		final int cog1Radius = cog1Width / 2;
		final int cog2Radius = cog2Width / 2;
		final int cog3Radius = cog3Width / 2;

		final double toothSpacingFactor1 = 1.201086956521739;
		final double toothSpacingFactor2 = 1.06963249516441;

		// Simplifies to w*f*(1-1/√2)/2, about 0.1464*w*f; for 264 this is 46, and inside2 for 741
		// is 116.
		final int inside1 = (int) Math.sqrt(Math.pow((cog1Width * toothSpacingFactor1 - Math.sqrt(Math.pow(cog1Width * toothSpacingFactor1, 2) * 2)) / 2d, 2) / 2d);
		final int inside2 = (int) Math.sqrt(Math.pow((cog2Width * toothSpacingFactor2 - Math.sqrt(Math.pow(cog2Width * toothSpacingFactor2, 2) * 2)) / 2d, 2) / 2d);

		int cog1Left = scaledWidth / 2 - cog1Radius;
		int cog1Top = scaledHeight / 2 - cog1Radius;
		// Cog two sits up-left and cog three down-right of the centred cog one, their boxes
		// overlapping by inside1+inside2 on each axis. For 594x1056: cog1Left 165, cog2Left -414,
		// cog3Left 267.
		int cog2Left = cog1Left - cog2Width + inside1 + inside2;
		int cog2Top = cog1Top - cog2Width + inside1 + inside2;
		int cog3Left = cog1Left + cog1Width - inside1 - inside2;
		int cog3Top = cog1Top + cog1Width - inside1 - inside2;

		// These centres are the rotation pivots used in getBitmap.
		cog1CenterX = cog1Left + cog1Radius;
		cog1CenterY = cog1Top + cog1Radius;
		cog2CenterX = cog2Left + cog2Radius;
		cog2CenterY = cog2Top + cog2Radius;
		cog3CenterX = cog3Left + cog3Radius;
		cog3CenterY = cog3Top + cog3Radius;

		cog1Drawable.setBounds(cog1Left, cog1Top, cog1Left + cog1Width, cog1Top + cog1Width);
		cog2Drawable.setBounds(cog2Left, cog2Top, cog2Left + cog2Width, cog2Top + cog2Width);
		cog3Drawable.setBounds(cog3Left, cog3Top, cog3Left + cog3Width, cog3Top + cog3Width);
	}

	public void resume() {
		handler.post(frameRunnable);
		// Begins a fresh fade from the current colour.
		randomizeHueTarget();
	}

	/**
	 * Sets the output surface and its size.
	 */
	public void setSurface(SurfaceHolder holder, int width, int height) {
		surfaceHolder = holder;
		surfaceHolder.setFormat(PixelFormat.RGB_565);

		// Internal size follows the new surface size times qualityScale, while surfaceRect keeps
		// full size for the upscaling blit.
		scaledWidth = (int) (width * qualityScale);
		scaledHeight = (int) (height * qualityScale);
		centerY = height / 2;
		centerX = width / 2;

		// Stored so a later recalculateSize from loadPreferences uses the surface size.
		screenWidth = width;
		screenHeight = height;
		surfaceRect = new Rect(0, 0, width, height);

		maxDimension = Math.max(scaledWidth, scaledHeight);
		layoutCogs();
	}

	public void pause() {
		// Drops the pending tick, so no further frames are drawn until resume posts again.
		handler.removeCallbacks(frameRunnable);
	}

	/**
	 * Picks a new target hue for the colour transition animation.
	 */
	public void randomizeHueTarget() {
		fadeCounter = 0;
		// currentHue starts at 0, so the first fade starts from black; HSV saturation 0.5 and
		// value 1 keep the targets light.
		previousHue = currentHue;
		final float[] hsv = new float[] { new Random().nextFloat() * 360f, 0.5f, 1.0f };
		targetHue = Color.HSVToColor(hsv);
	}

	/**
	 * Loads preference values into the renderer.
	 */
	public void loadPreferences() {
		randomizeHue = preferences.getBoolean("randomizeKey", true);

		// In random mode the fade in advanceFrame sets the tint instead.
		if (!randomizeHue) {
			final float[] hsv = new float[] { preferences.getInt("hueKey", defaultHue), 0.5f, 1.0f };
			tintPaint.setColor(Color.HSVToColor(hsv));
		}
		// Preference 50 gives 50 ms, and 100 gives no delay.
		frameDelay = 100 - preferences.getInt("framerateKey", defaultFrameRate);
		qualityScale = (preferences.getInt("qKey", defaultQuality) / 100f) * 0.6f + 0.4f;
		// Speed ranges from 0.01 to 0.40 degrees per scaled step.
		speed = (preferences.getInt("speedKey", defaultSpeed) / 100f) * 0.39f + 0.01f;
		// The tint colour is set above first, so applyTint inside layoutCogs uses it.
		recalculateSize();
		updateSpeeds();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}
}
