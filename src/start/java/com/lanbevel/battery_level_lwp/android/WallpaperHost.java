/*
 * Plays Android's part and the GL thread's part in running LiveWallpaperService in a JVM test. The
 * constructor creates the service and its engine and fixes the engine's preview state. start must
 * follow before battery, frames, pause or resume, because it brings up the surface and assigns
 * graphics, which frames and resume draw through. GL calls go to GLStandIn, a do-nothing GL10
 * fills the callbacks' parameters, and Graphics lets AndroidGraphics' GL check pass without EGL.
 */
package com.lanbevel.battery_level_lwp.android;

import android.content.Intent;
import android.os.BatteryManager;
import android.service.wallpaper.WallpaperService;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.lanbevel.battery_level_lwp.stubs.GLStandIn;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;

/**
 * The host's part of running the wallpaper under Robolectric: what Android does to start the
 * service and its engine and surface, and what the GL thread does, with the GL stand-in for the GPU.
 * Use it with @Config(shadows = WallpaperHost.Graphics.class, instrumentedPackages = WallpaperHost.GDX).
 */
public final class WallpaperHost {
	/**
	 * The libGDX Android backend package; Robolectric must instrument it for the Graphics shadow
	 * to apply.
	 */
	public static final String GDX = "com.badlogic.gdx.backends.android";
	public final LiveWallpaperService service;
	public final WallpaperService.Engine engine;
	/**
	 * Every method of this proxy returns null. It is the GL10 handed to onSurfaceChanged and
	 * onDrawFrame.
	 */
	private final GL10 gl10 = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, (p, m, a) -> null);
	/**
	 * Set by start; null until then.
	 */
	private AndroidGraphics graphics;

	/** No EGL here: the surface's GL check passes, and the GL stand-in serves the calls. */
	@Implements(AndroidGraphics.class)
	public static class Graphics {
		@Implementation
		protected boolean checkGL20() {
			return true;
		}
	}

	public WallpaperHost(boolean preview) throws Exception {
		// libGDX's native libraries are loaded before any of its classes call into them.
		GdxNativesLoader.load();
		service = Robolectric.buildService(LiveWallpaperService.class).create().get();
		engine = service.onCreateEngine();
		// The engine's preview state, as the wallpaper picker or the home screen attaches it.
		Class<?> wrapperType = Class.forName("android.service.wallpaper.WallpaperService$IWallpaperEngineWrapper");
		// Unsafe.allocateInstance builds the wrapper without running any of its constructors.
		Field unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
		unsafeField.setAccessible(true);
		Object unsafe = unsafeField.get(null);
		Object wrapper = unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, wrapperType);
		set(wrapperType, wrapper, "mIsPreview", preview);
		set(WallpaperService.Engine.class, engine, "mIWallpaperEngine", wrapper);
		// The wrapper is attached before onCreate, so the engine already sees the chosen preview
		// state when it is created.
		engine.onCreate(engine.getSurfaceHolder());
	}

	private static void set(Class<?> type, Object target, String name, Object value) throws Exception {
		// Only fields declared on exactly type are found, so name must be declared there and not
		// in a superclass.
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(target, value);
	}

	/** Creates the surface at the given size, shows it, and lets the GL thread create the wallpaper. */
	public void start(int width, int height) throws Exception {
		// Created, then sized, then made visible: the order in which Android calls an engine.
		engine.onSurfaceCreated(engine.getSurfaceHolder());
		engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, width, height);
		set(WallpaperService.Engine.class, engine, "mVisible", true);
		// The engine's visible field is written just before this, so code that asks isVisible
		// during the callback gets true.
		engine.onVisibilityChanged(true);
		graphics = (AndroidGraphics) service.getLiveWallpaper().getGraphics();
		// GLStandIn's GL20 takes the place of the one EGL would provide. Gdx.gl and Gdx.gl20 are
		// pointed at it before onSurfaceChanged, so the listener set up there draws through it.
		graphics.setGL20(GLStandIn.create());
		Gdx.gl = Gdx.gl20 = graphics.getGL20();
		graphics.onSurfaceChanged(gl10, width, height);
	}

	/** Android's battery broadcast, as the system sends it. */
	public void battery(int level, int scale) {
		// A sticky broadcast also reaches receivers registered later. Idling the main looper
		// delivers it now, so the level has been applied by the time this returns.
		Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED);
		intent.putExtra(BatteryManager.EXTRA_LEVEL, level);
		intent.putExtra(BatteryManager.EXTRA_SCALE, scale);
		RuntimeEnvironment.getApplication().sendStickyBroadcast(intent);
		ShadowLooper.idleMainLooper();
	}

	/** Draws frames as the GL thread does. */
	public void frames(int count) {
		// Frames are drawn back to back on the test thread; time passes only when a test moves
		// Robolectric's clock.
		for (int i = 0; i < count; i++) graphics.onDrawFrame(gl10);
	}

	/** The GL thread pauses the listener (libGDX 1.11 asks this of it only on its pause flag). */
	public void pause() {
		service.getLiveWallpaper().getApplicationListener().pause();
	}

	/** The GL thread resumes the listener when the wallpaper shows again, then draws. */
	public void resume() {
		service.getLiveWallpaper().getApplicationListener().resume();
		// One frame follows the resume, so whatever resume applied has been drawn before the
		// caller checks.
		graphics.onDrawFrame(gl10);
	}
}
