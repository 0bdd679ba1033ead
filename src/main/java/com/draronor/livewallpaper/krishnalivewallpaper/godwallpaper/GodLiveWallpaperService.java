/*
 * Runs a live wallpaper that paints a screen-sized background and three staggered groups of flower
 * bitmaps falling down the screen. The service records the display size in onCreate, and each
 * engine it creates decodes its bitmaps in the constructor and places every group with the layout
 * methods. drawFrame is the loop: it paints one frame, moves each visible flower down by its own
 * per-frame speed, and reposts itself on the handler every 5 ms while the engine is visible. The
 * middle and top groups stay hidden until the group before them has fallen a quarter of the
 * screen, and a group is laid out afresh once a tracking flower passes the bottom edge.
 */
package com.draronor.livewallpaper.krishnalivewallpaper.godwallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.draronor.livewallpaper.krishnalivewallpaper.gallery.dummy.PreferenceUtils;

public class GodLiveWallpaperService extends WallpaperService {

	/**
	 * Display size in pixels, set in onCreate; the engine constructor and the layout methods read
	 * it, so engines are built only after the lifecycle has called onCreate.
	 */
	private int screenWidth,screenHeight;
	/**
	 * Static, so it is shared by every engine of this service; a newly built engine's constructor
	 * can replace the bitmap that other engines draw.
	 */
	public static Bitmap background;

	// Bottom flowers
	private int bottom1X,bottom1Y;
	/**
	 * Each pair is the left and top pixel where drawFrame paints the matching engine bitmap; the
	 * layout methods set both, and drawFrame only adds to the Y values.
	 */
	private int bottom2X,bottom2Y;
	private int bottom3X,bottom3Y;
	private int bottom4X,bottom4Y;
	private int bottom5X,bottom5Y;
	private int bottom6X,bottom6Y;
	private int bottom7X,bottom7Y;
	private int bottom8X,bottom8Y;
	private int bottom9X,bottom9Y;
	private int bottom10X,bottom10Y;
	// Middle flowers
	private int middle1X,middle1Y;
	private int middle2X,middle2Y;
	private int middle3X,middle3Y;
	private int middle4X,middle4Y;
	private int middle5X,middle5Y;
	private int middle6X,middle6Y;
	private int middle7X,middle7Y;
	private int middle8X,middle8Y;
	private int middle9X,middle9Y;
	private int middle10X,middle10Y;
	// Top flowers
	private int top1X,top1Y;
	private int top2X,top2Y;
	private int top3X,top3Y;
	private int top4X,top4Y;
	private int top5X,top5Y;
	private int top6X,top6Y;
	private int top7X,top7Y;
	private int top8X,top8Y;
	private int top9X,top9Y;
	private int top10X,top10Y;
	private int top11X,top11Y;
	private int top12X,top12Y;

	@Override
	public void onCreate() {
		super.onCreate();
		// Read once here; the engines scale the background and space the flowers from these
		// values.
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
	}

	@Override
	public Engine onCreateEngine() {
		return new WallpaperEngine();
	}

	class WallpaperEngine extends Engine { 
		/**
		 * Created on the thread that builds the engine, so frameRunnable and therefore drawFrame
		 * run on that thread's looper.
		 */
		private final Handler handler = new Handler();
		/**
		 * Starts true; onVisibilityChanged and onSurfaceDestroyed update it, and drawFrame reposts
		 * itself only while it is true.
		 */
		private boolean visible = true;
		/**
		 * middleVisible and topVisible are set by drawFrame and never cleared, so after the first
		 * cascade all three groups keep drawing.
		 */
		private boolean middleVisible = false;
		private boolean topVisible = false;
		private final Runnable frameRunnable = new Runnable() {
			@Override
			public void run() {
				drawFrame();
			}
		};

		// Bottom flowers
		private final Bitmap bottom1,bottom2,bottom3,bottom4,bottom5,
		bottom6,bottom7,bottom8,bottom9,bottom10;        

		// Middle flowers
		private final Bitmap middle1,middle2,middle3,middle4,middle5,
		middle6,middle7,middle8,middle9,middle10;

		// Top flowers
		private final Bitmap top1,top2,top3,top4,top5,
		top6,top7,top8,top9,top10,top11,top12;

		/**
		 * With the "background" flag (default true) on, the resource id stored under "selectbg" is
		 * decoded and stretched to the screen; otherwise the file path under "gallerybg" is
		 * decoded, with R.drawable.bg1 used when that decode returns null. An empty path leaves
		 * the static background as it was.
		 */
		WallpaperEngine() {
			if(PreferenceUtils.getBoolean("background", true,getApplicationContext())){
				background = Bitmap.createScaledBitmap(
						BitmapFactory.decodeResource(getResources(),
								PreferenceUtils.getInt("selectbg", 
										R.drawable.bg1, getApplicationContext())),
										screenWidth, screenHeight, false);	
			}else{
				String path = PreferenceUtils.getString("gallerybg", "", getApplicationContext());
				if(!path.equals("")){
					Bitmap bmp = BitmapFactory.decodeFile(path);
					if(bmp != null){
						background = Bitmap.createScaledBitmap(bmp,
								screenWidth, screenHeight, false);
					}else{
						background = Bitmap.createScaledBitmap(
								BitmapFactory.decodeResource(getResources(), R.drawable.bg1),
								screenWidth, screenHeight, false);
					}
				}
			}

			// Flower bitmaps keep their resource size and are never scaled, unlike the background.
			bottom1 = BitmapFactory.decodeResource(getResources(),R.drawable.f1);
			bottom2 = BitmapFactory.decodeResource(getResources(),R.drawable.f2);
			bottom3 = BitmapFactory.decodeResource(getResources(),R.drawable.f3);
			bottom4 = BitmapFactory.decodeResource(getResources(),R.drawable.f4);
			bottom5 = BitmapFactory.decodeResource(getResources(),R.drawable.f5);
			bottom6 = BitmapFactory.decodeResource(getResources(),R.drawable.f7);
			bottom7 = BitmapFactory.decodeResource(getResources(),R.drawable.f6);
			bottom8 = BitmapFactory.decodeResource(getResources(),R.drawable.f8);
			bottom9 = BitmapFactory.decodeResource(getResources(),R.drawable.f9);
			bottom10 = BitmapFactory.decodeResource(getResources(),R.drawable.f26);

			middle1 = BitmapFactory.decodeResource(getResources(),R.drawable.f11);
			middle2 = BitmapFactory.decodeResource(getResources(),R.drawable.f12);
			middle3 = BitmapFactory.decodeResource(getResources(),R.drawable.f13);
			middle4 = BitmapFactory.decodeResource(getResources(),R.drawable.f14);
			middle5 = BitmapFactory.decodeResource(getResources(),R.drawable.f15);
			middle6 = BitmapFactory.decodeResource(getResources(),R.drawable.f16);
			middle7 = BitmapFactory.decodeResource(getResources(),R.drawable.f17);
			middle8 = BitmapFactory.decodeResource(getResources(),R.drawable.f18);
			middle9 = BitmapFactory.decodeResource(getResources(),R.drawable.f19);
			middle10 = BitmapFactory.decodeResource(getResources(),R.drawable.f20);

			top1 = BitmapFactory.decodeResource(getResources(),R.drawable.f21);
			top2 = BitmapFactory.decodeResource(getResources(),R.drawable.f22);
			top3 = BitmapFactory.decodeResource(getResources(),R.drawable.f23);
			top4 = BitmapFactory.decodeResource(getResources(),R.drawable.f24);
			top5 = BitmapFactory.decodeResource(getResources(),R.drawable.f25);
			top6 = BitmapFactory.decodeResource(getResources(),R.drawable.f26);
			top7 = BitmapFactory.decodeResource(getResources(),R.drawable.f27);
			top8 = BitmapFactory.decodeResource(getResources(),R.drawable.f28);
			top9 = BitmapFactory.decodeResource(getResources(),R.drawable.f29);
			top10 = BitmapFactory.decodeResource(getResources(),R.drawable.f30);
			top11 = BitmapFactory.decodeResource(getResources(),R.drawable.f31);
			top12 = BitmapFactory.decodeResource(getResources(),R.drawable.f32);

			// All groups start laid out, but only the bottom group is drawn until drawFrame sets
			// the visibility flags.
			layoutBottom();
			layoutMiddle();
			layoutTop();
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			this.visible = visible;
			if (visible) {
				handler.post(frameRunnable);
			} else {
				handler.removeCallbacks(frameRunnable);
			}
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			// Clearing visible stops a frame that is already running from posting the next one.
			this.visible = false;
			handler.removeCallbacks(frameRunnable);
		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset,
				float xOffsetStep, float yOffsetStep, int xPixelOffset,
				int yPixelOffset) {
			// Draws an extra frame at once; since drawFrame removes the pending runnable before
			// reposting, no second loop starts, though the flowers advance one more step.
			drawFrame();
		}

		/**
		 * Each call paints one frame and advances the flowers, so fall speed depends on how often
		 * it runs: every 5 ms from the handler plus each offset change.
		 */
		void drawFrame() {
			final SurfaceHolder holder = getSurfaceHolder();
			Canvas canvas = null;
			try {
				canvas = holder.lockCanvas();
				// lockCanvas returns null while the surface is not ready or after it is destroyed.
				if (canvas != null) {
					canvas.drawColor(Color.GRAY);
					// The background was scaled to the screen size, so drawn at the origin it
					// covers the gray fill.
					canvas.drawBitmap(background, 0, 0, null);

					// Restart a group at the top once it has fallen off the screen
					if(bottom5Y > screenHeight){
						// Example: with screenHeight 1920, bottom5 starts at Y 38 and moves 2 px a
						// frame, so it passes 1920 after 942 frames and the whole group is laid
						// out again.
						layoutBottom();
					}

					if(middle6Y > screenHeight){
						layoutMiddle();
					}

					if(top6Y > screenHeight){
						layoutTop();
					}

					// Start the next group once the previous one has fallen a quarter of the screen
					if(bottom6Y>(screenHeight/4)){
						// Example: at screenHeight 1920 the threshold is 480; bottom6 starts at 37
						// and moves 1 px a frame, so the middle group appears after 444 frames.
						middleVisible = true;
					}

					if(middle6Y>(screenHeight/4)){
						topVisible = true;
					}

					// The "show" flag is looked up on every frame; while it is false only the
					// background is painted and the flower positions stop changing, so the flowers
					// resume where they were.
					if(PreferenceUtils.getBoolean("show", true, getApplicationContext())){
						// Bottom Flowers
						canvas.drawBitmap(bottom1,bottom1X,bottom1Y,null);
						canvas.drawBitmap(bottom2,bottom2X,bottom2Y,null);
						canvas.drawBitmap(bottom3,bottom3X,bottom3Y,null);
						canvas.drawBitmap(bottom4,bottom4X,bottom4Y,null);
						canvas.drawBitmap(bottom5,bottom5X,bottom5Y,null);
						canvas.drawBitmap(bottom6,bottom6X,bottom6Y,null);
						canvas.drawBitmap(bottom7,bottom7X,bottom7Y,null);                
						canvas.drawBitmap(bottom8,bottom8X,bottom8Y,null);
						canvas.drawBitmap(bottom9,bottom9X,bottom9Y,null);
						canvas.drawBitmap(bottom10,bottom10X,bottom10Y,null);


						// Speeds of 1 to 4 px per frame spread the group out as it falls; the
						// reset above follows bottom5 only, so slower flowers such as bottom6 may
						// still be on screen when the group jumps back up.
						bottom1Y+= 3;
						bottom2Y+= 2;
						bottom3Y+= 3;
						bottom4Y+= 4;
						bottom5Y+= 2;
						bottom6Y+= 1;
						bottom7Y+= 3;
						bottom8Y+= 4;
						bottom9Y+= 2;
						bottom10Y+= 1;

						//Middle Flowers
						if(middleVisible){
							canvas.drawBitmap(middle1,middle1X,middle1Y,null);
							canvas.drawBitmap(middle2,middle2X,middle2Y,null);
							canvas.drawBitmap(middle3,middle3X,middle3Y,null);
							canvas.drawBitmap(middle4,middle4X,middle4Y,null);
							canvas.drawBitmap(middle5,middle5X,middle5Y,null);
							canvas.drawBitmap(middle6,middle6X,middle6Y,null);
							canvas.drawBitmap(middle7,middle7X,middle7Y,null);
							canvas.drawBitmap(middle8,middle8X,middle8Y,null);
							canvas.drawBitmap(middle9,middle9X,middle9Y,null);
							canvas.drawBitmap(middle10,middle10X,middle10Y,null);

							middle1Y+= 3;
							middle2Y+= 4;
							middle3Y+= 2;
							middle4Y+= 3;
							middle5Y+= 2;
							middle6Y+= 1;

							middle7Y+= 4;
							middle8Y+= 3;
							middle9Y+= 2;
							middle10Y+= 1;
						}

						//Top Flowers
						if(topVisible){
							canvas.drawBitmap(top1,top1X,top1Y,null);
							canvas.drawBitmap(top2,top2X,top2Y,null);
							canvas.drawBitmap(top3,top3X,top3Y,null);
							canvas.drawBitmap(top4,top4X,top4Y,null);
							canvas.drawBitmap(top5,top5X,top5Y,null);
							canvas.drawBitmap(top6,top6X,top6Y,null);
							canvas.drawBitmap(top7,top7X,top7Y,null);
							canvas.drawBitmap(top8,top8X,top8Y,null);
							canvas.drawBitmap(top9,top9X,top9Y,null);
							canvas.drawBitmap(top10,top10X,top10Y,null);
							canvas.drawBitmap(top11,top11X,top11Y,null);
							canvas.drawBitmap(top12,top12X,top12Y,null);

							top1Y+= 3;
							top2Y+= 4;
							top3Y+= 2;
							top4Y+= 3;
							top5Y+= 2;
							top6Y+= 1;

							top7Y+= 4;
							top8Y+= 3;
							top9Y+= 2;
							top10Y+= 1;
							top11Y+= 2;
							top12Y+= 1;
						}
					}
				}

			} finally {
				// Unlocking only a canvas that was locked pairs every successful lockCanvas with
				// one unlockCanvasAndPost, even when drawing throws.
				if (canvas != null)
					holder.unlockCanvasAndPost(canvas);
			}
			// Removing first keeps at most one pending frame, so calls from onOffsetsChanged or
			// onVisibilityChanged do not stack extra loops.
			handler.removeCallbacks(frameRunnable);
			if (visible) {
				handler.postDelayed(frameRunnable, 5);
			}
		}

		/**
		 * Spaces the ten bottom flowers a twelfth of the width apart and stacks their tops just
		 * below the top edge. Example: width 1080 and height 1920 give x = 90, X from 74 to 884,
		 * bottom5Y = 38, a step of 3 for bottom4 to bottom1 (35, 32, 29, 26) and a half step of 1
		 * for bottom6 to bottom10 (37 down to 33).
		 */
		private void layoutBottom(){
			int x = screenWidth / 12;

			bottom1X = x - 16;
			bottom2X = bottom1X + x;
			bottom3X = bottom2X + x;
			bottom4X = bottom3X + x;
			bottom5X = bottom4X + x;
			bottom6X = bottom5X + x;
			bottom7X = bottom6X + x;
			bottom8X = bottom7X + x;
			bottom9X = bottom8X + x;
			bottom10X = bottom9X + x;

			bottom5Y = screenHeight / 50;
			// Integer division: when screenHeight is under 500, bottom5Y / 10 is 0 and all ten
			// flowers start at the same Y.
			bottom4Y = bottom5Y - (bottom5Y / 10);
			bottom3Y = bottom4Y - (bottom5Y / 10);
			bottom2Y = bottom3Y - (bottom5Y / 10);
			bottom1Y = bottom2Y - (bottom5Y / 10);

			bottom6Y = bottom5Y - ((bottom5Y / 10) / 2);
			bottom7Y = bottom6Y - ((bottom5Y / 10) / 2);
			bottom8Y = bottom7Y - ((bottom5Y / 10) / 2);
			bottom9Y = bottom8Y - ((bottom5Y / 10) / 2);
			bottom10Y = bottom9Y - ((bottom5Y / 10) / 2);
		}

		/**
		 * Same pattern as layoutBottom with a tenth of the width; at width 1080 the X values run
		 * from 92 to 1064, leaving the last flower's left edge 16 px inside the right edge.
		 */
		private void layoutMiddle(){
			int x = screenWidth / 10;
			middle1X = x - 16;
			middle2X = middle1X + x;
			middle3X = middle2X + x;
			middle4X = middle3X + x;
			middle5X = middle4X + x;
			middle6X = middle5X + x;
			middle7X = middle6X + x;
			middle8X = middle7X + x;
			middle9X = middle8X + x;
			middle10X = middle9X + x;

			middle5Y = screenHeight / 50;
			middle4Y = middle5Y - (middle5Y / 10);
			middle3Y = middle4Y - (middle5Y / 10);
			middle2Y = middle3Y - (middle5Y / 10);
			middle1Y = middle2Y - (middle5Y / 10);

			middle6Y = middle5Y - ((middle5Y / 10) / 2);
			middle7Y = middle6Y - ((middle5Y / 10) / 2);
			middle8Y = middle7Y - ((middle5Y / 10) / 2);
			middle9Y = middle8Y - ((middle5Y / 10) / 2);
			middle10Y = middle9Y - ((middle5Y / 10) / 2);
		}

		/**
		 * Twelve flowers a fifteenth of the width apart; at width 1080 X runs from 56 to 848, and
		 * the Y stack adds two more half steps for top11 and top12.
		 */
		private void layoutTop(){
			int x = screenWidth / 15;
			top1X = x - 16;
			top2X = top1X + x;
			top3X = top2X + x;
			top4X = top3X + x;
			top5X = top4X + x;
			top6X = top5X + x;
			top7X = top6X + x;
			top8X = top7X + x;
			top9X = top8X + x;
			top10X = top9X + x;
			top11X = top10X + x;
			top12X = top11X + x;

			top5Y = screenHeight / 50;
			top4Y = top5Y - (top5Y / 10);
			top3Y = top4Y - (top5Y / 10);
			top2Y = top3Y - (top5Y / 10);
			top1Y = top2Y - (top5Y / 10);

			top6Y = top5Y - ((top5Y / 10) / 2);
			top7Y = top6Y - ((top5Y / 10) / 2);
			top8Y = top7Y - ((top5Y / 10) / 2);
			top9Y = top8Y - ((top5Y / 10) / 2);
			top10Y = top9Y - ((top5Y / 10) / 2);
			top11Y = top10Y - ((top5Y / 10) / 2);
			top12Y = top11Y - ((top5Y / 10) / 2);
		}
	}
}
