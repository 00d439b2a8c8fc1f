package com.mz.jpctl.scene;

import android.view.MotionEvent;

import com.mz.jpctl.components.SceneManager;
import com.mz.jpctl.context.GameContext;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.World;
import com.threed.jpct.util.LensFlare;

import java.util.ArrayList;

/**
 * One scene of a game, drawn into the game's world. The game controller runs its public final
 * methods on the render thread; subclasses fill in the hooks.
 */
public abstract class SceneView {
	private final GameContext context;
	private final ArrayList<LensFlare> lensFlares = new ArrayList<LensFlare>();
	private boolean active;

	public SceneView(int id, GameContext context) {
		this.context = context;
	}

	public final GameContext getContext() {
		return context;
	}

	public final GameContext getGameContext() {
		return context;
	}

	public final SceneManager getSceneContext() {
		return context.getSceneManager();
	}

	public final void setActive(boolean active) {
		this.active = active;
	}

	public final void addLensFlare(LensFlare lensFlare) {
		lensFlares.add(lensFlare);
	}

	/** Sets the world up and fills it, then starts the scene. */
	public final void create() {
		World world = context.getWorld();
		setupWorld(world);
		initWorld(world);
		onPrepare(world);
		onStart();
	}

	/** Advances an active scene by deltaTime milliseconds. */
	public final void updateScene(long deltaTime) {
		if (active) {
			update(context.getWorld(), context.getFrameBuffer(), deltaTime);
		}
	}

	public final boolean touch(MotionEvent event) {
		return dispatchTouch(event, context.getWorld(), context.getFrameBuffer());
	}

	public final void drawLensFlares() {
		FrameBuffer buffer = context.getFrameBuffer();
		for (int i = 0; i < lensFlares.size(); i++) {
			LensFlare flare = lensFlares.get(i);
			flare.update(buffer, context.getWorld());
			flare.render(buffer);
		}
	}

	/** Ends the scene and frees what it holds. */
	public final void destroy() {
		onDestroy();
		onRelease();
		lensFlares.clear();
	}

	protected void setupWorld(World world) {
	}

	protected void initWorld(World world) {
	}

	protected void onPrepare(World world) {
	}

	protected void update(World world, FrameBuffer buffer, long deltaTime) {
	}

	/** Drawn before the world. */
	public void render() {
	}

	/** Called after the world has been drawn. */
	public void postDraw(World world, FrameBuffer buffer, long drawTime) {
	}

	protected boolean dispatchTouch(MotionEvent event, World world, FrameBuffer buffer) {
		return false;
	}

	public void handleMessage(int what, Object[] args, World world, FrameBuffer buffer) {
	}

	public void onStart() {
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
	}

	protected void onRelease() {
	}
}
