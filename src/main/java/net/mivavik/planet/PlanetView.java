/*
 * Warps a bitmap into a ring-shaped mesh on a SurfaceView and animates it. setBitmap lays out the
 * mesh and starts a render thread. run eases currentPoints toward targetPoints, advances rotation
 * and redraws, while toggleMode and setStrength reshape targetPoints from the caller's thread.
 * getBitmapData renders the current mesh into a square bitmap and sets meshDrawn, after which run
 * paints only the background.
 */
package net.mivavik.planet;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class PlanetView extends SurfaceView implements SurfaceHolder.Callback,
		Runnable {
	private static int columns = 72;
	private static int rows = 4;
	/**
	 * One x,y pair per vertex: (72+1) * (4+1) * 2 = 730 floats.
	 */
	private static int meshSize = (columns + 1) * (rows + 1) * 2;

	private SurfaceHolder holder;
	/**
	 * Volatile so the render loop sees promptly that the reference has been replaced or cleared; a
	 * loop exits once this no longer points to its own thread.
	 */
	private volatile Thread thread;

	private Bitmap bitmap;
	private int width;
	private int height;

	public int mode = 1;
	public int strength = 50;

	private int rotation = 0;

	Boolean meshDrawn = false;

	private float[] targetPoints = new float[meshSize];
	private float[] currentPoints = new float[meshSize];

	public PlanetView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
	}

	public void toggleMode() {
		if (mode == 1)
			updateMesh(2);
		else
			updateMesh(1);
	}

	public void setStrength(int strength) {
		this.strength = strength;
		updateMesh(this.mode);
	}

	/**
	 * Reads bitmap's width, so setBitmap must run first. Row i gets radius fraction
	 * (i/rows)^(strength/50) in mode 1, or one minus that in mode 2, times 0.95 of half the view
	 * width, because ratio cancels the bitmap width. At strength 50 and i = 2 this gives 0.5; at
	 * strength 100 it gives 0.25 in mode 1 and 0.75 in mode 2.
	 */
	public void updateMesh(int mode) {
		if (mode == 1) {
			float ratio = (float) this.width / (float) this.bitmap.getWidth();
			for (int i = 0; i <= rows; i++) {
				for (int j = 0; j <= columns; j = j + 1) {
					int p = ((columns + 1) * i + j) * 2;
					float r = (float) Math.pow((float) i / (float) rows,
							(float) this.strength / 50.0f);
					int rad = (int) (r * this.bitmap.getWidth() * ratio / 2.0f * 0.95);
					// Mode 1 sweeps the angle negatively and mode 2 positively. j = 0 and j =
					// columns land on the same spoke, which closes the ring, and each rotation
					// step adds 1/360 radian.
					targetPoints[p] = (float) (rad * Math
							.cos(-2.0 * Math.PI * (double) j / (double) columns
									+ (float) rotation / 360.0f))
							+ this.width / 2;
					targetPoints[p + 1] = (float) (rad * Math
							.sin(-2.0 * Math.PI * (double) j / (double) columns
									+ (float) rotation / 360.0f))
							+ this.height / 2;
				}
			}
		} else {
			float ratio = (float) this.width / (float) this.bitmap.getWidth();
			for (int i = 0; i <= rows; i++) {
				for (int j = 0; j <= columns; j = j + 1) {
					int p = ((columns + 1) * i + j) * 2;
					float r = 1 - (float) Math.pow((float) i / (float) rows,
							(float) this.strength / 50.0f);
					int rad = (int) (r * this.bitmap.getWidth() * ratio / 2.0f * 0.95);
					targetPoints[p] = (float) (rad * Math
							.cos(2.0 * Math.PI * (double) j / (double) columns
									+ (float) rotation / 360.0f))
							+ this.width / 2;
					targetPoints[p + 1] = (float) (rad * Math
							.sin(2.0 * Math.PI * (double) j / (double) columns
									+ (float) rotation / 360.0f))
							+ this.height / 2;
				}
			}
		}
		this.mode = mode;
	}

	public Bitmap getBitmapData() {
		Bitmap bitmapCreated = Bitmap.createBitmap(this.width, this.width,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmapCreated);
		float[] screenCurrentPoints = new float[meshSize];
		// Shifts the mesh up by (height - width) / 2 so its centre lands mid-square: with height
		// 1000 and width 720 the shift is 140, moving the centre from 500 to 360.
		for (int i = 0; i < meshSize; i = i + 2) {
			screenCurrentPoints[i] = currentPoints[i];
			screenCurrentPoints[i + 1] = currentPoints[i + 1]
					- (this.height - this.width) / 2;
		}

		canvas.drawBitmapMesh(this.bitmap, columns, rows, screenCurrentPoints,
				0, null, 0, null);
		System.gc();
		meshDrawn = true;
		return bitmapCreated;
	}

	@Override
	public void run() {
		while (this.thread == Thread.currentThread()) {
			for (int i = 0; i < meshSize; i = i + 2) {
				// Closes one eighth of the remaining gap per frame: a vertex 80 px from its target
				// moves 10 px, leaving 70.
				this.currentPoints[i] += (targetPoints[i] - currentPoints[i]) / 8.0f;
				this.currentPoints[i + 1] += (targetPoints[i + 1] - currentPoints[i + 1]) / 8.0f;
			}
			if (this.holder != null) {
				Canvas canvas = holder.lockCanvas();
				if (canvas != null) {
					canvas.drawColor(0xff8f9a93);
					// Draws only between setBitmap and getBitmapData; each drawn frame advances
					// rotation and recomputes the targets.
					if ((this.bitmap != null) && (meshDrawn == false)) {
						rotation++;
						updateMesh(this.mode);
						canvas.drawBitmapMesh(this.bitmap, columns, rows,
								currentPoints, 0, null, 0, null);
					}
					try {
						holder.unlockCanvasAndPost(canvas);
					} catch (Exception e) {
					}
				}
			}
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {

			}
		}
	}

	public void setBitmap(Bitmap b) {
		if (this.bitmap != null)
			this.bitmap = null;
		this.width = AppGlobals.screenWidth;
		this.height = AppGlobals.screenHeight
				- (int) (275 * AppGlobals.density);
		// A new bitmap always starts in mode 2, and currentPoints copies the targets so the first
		// frame shows the full shape without easing in.
		mode = 2;
		this.bitmap = b;

		float ratio = (float) this.width / (float) this.bitmap.getWidth();
		for (int i = 0; i <= rows; i++) {
			for (int j = 0; j <= columns; j = j + 1) {
				int p = ((columns + 1) * i + j) * 2;
				float r = 1 - (float) Math
						.pow((float) i / (float) rows, (float) strength / 50.0f);
				int rad = (int) (r * this.bitmap.getWidth() * ratio / 2.0f * 0.95);
				targetPoints[p] = (float) (rad * Math.cos(2.0 * Math.PI
						* (double) j / (double) columns + (float) rotation
						/ 360.0f))
						+ width / 2;
				targetPoints[p + 1] = (float) (rad * Math.sin(2.0 * Math.PI
						* (double) j / (double) columns + (float) rotation
						/ 360.0f))
						+ height / 2;
				currentPoints[p] = targetPoints[p];
				currentPoints[p + 1] = targetPoints[p + 1];
			}
		}

		if (thread != null)
			thread = null;
		thread = new Thread(this);
		thread.start();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		this.holder = holder;

		// Replacing the reference makes any running loop exit at its next check.
		if (thread != null)
			thread = null;
		thread = new Thread(this);
		thread.start();

		this.width = AppGlobals.screenWidth;
		this.height = AppGlobals.screenHeight
				- (int) (275 * AppGlobals.density);

		Canvas canvas = this.holder.lockCanvas();

		if (canvas != null) {
			canvas.drawColor(0xff8f9a93);
			try {
				this.holder.unlockCanvasAndPost(canvas);
			} catch (Exception e) {
			}
		}

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		this.holder = holder;

		Canvas canvas = this.holder.lockCanvas();

		if (canvas != null) {
			canvas.drawColor(0xff8f9a93);
			try {
				this.holder.unlockCanvasAndPost(canvas);
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (thread != null)
			thread = null;
	}
}
