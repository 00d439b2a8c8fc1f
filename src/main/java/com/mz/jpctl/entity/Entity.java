package com.mz.jpctl.entity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;

import com.mz.jpctl.context.GameContext;
import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.event.TriggerListener;

/**
 * A game object: a named set of components, one per type, with the listeners that hear of its
 * updates, hits and resets, and those of its collisions.
 */
public class Entity {
	private final GameContext mContext;
	private String mName;
	private boolean mPlayer;
	private boolean mActive = true;
	private Entity mAttacker;
	private Entity mTarget;

	private final EnumMap<ComponentType, Component> mComponents = new EnumMap<ComponentType, Component>(
			ComponentType.class);
	private final List<TriggerListener> mHitListeners = new ArrayList<TriggerListener>();
	private final List<TriggerListener> mUpdateListeners = new ArrayList<TriggerListener>();
	private final List<TriggerListener> mResetListeners = new ArrayList<TriggerListener>();
	private final List<CollisionListener> mCollisionListeners = new ArrayList<CollisionListener>();

	private Entity(String name, GameContext context) {
		mName = name;
		mContext = context;
	}

	public static Entity create(String name, GameContext context) {
		return new Entity(name, context);
	}

	public static Entity createEntity(String name, GameContext context) {
		return create(name, context);
	}

	/** Stores the component under its type, replacing one of the same type, and tells it. */
	public void addComponent(Component component) {
		mComponents.put(component.getType(), component);
		component.onAddedToGameEntity(this);
	}

	/** The component of the type, as the caller's type; null when there is none. */
	@SuppressWarnings("unchecked")
	public <T extends Component> T getComponent(ComponentType type) {
		return (T) mComponents.get(type);
	}

	public GameContext getContext() {
		return mContext;
	}

	public GameContext getGameContext() {
		return mContext;
	}

	public GameContext getGame() {
		return mContext;
	}

	/** The entity stands for its scene: getScene().getGame() is its game context. */
	public Entity getScene() {
		return this;
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		mName = name;
	}

	public boolean isPlayer() {
		return mPlayer;
	}

	public void setPlayer(boolean player) {
		mPlayer = player;
	}

	public boolean isActive() {
		return mActive;
	}

	public boolean isAlive() {
		return mActive;
	}

	public void activate() {
		mActive = true;
	}

	/** Whether its model is shown; false without a model. */
	public boolean isVisible() {
		ModelComponent model = getComponent(ComponentType.MODEL3D);
		return model != null && model.getObject3d() != null && model.getObject3d().g();
	}

	/** Tells the update listeners of the elapsed milliseconds, boxed as a Long. */
	public void update(long elapsed) {
		Long param = Long.valueOf(elapsed);
		for (TriggerListener listener : new ArrayList<TriggerListener>(mUpdateListeners)) {
			listener.onTriggered(param);
		}
	}

	/** Tells the reset listeners; their components reset themselves. */
	public void reset() {
		for (TriggerListener listener : new ArrayList<TriggerListener>(mResetListeners)) {
			listener.onTriggered(this);
		}
	}

	// Being hit: the hitter goes to the hit listeners, with the amount when there is one. A
	// component may register a null hit handler (BossItemComponent does): it takes no hits.

	private void hit(Entity hitter) {
		for (TriggerListener listener : new ArrayList<TriggerListener>(mHitListeners)) {
			if (listener != null) {
				listener.onTriggered(hitter);
			}
		}
	}

	private void hit(Entity hitter, float amount) {
		for (TriggerListener listener : new ArrayList<TriggerListener>(mHitListeners)) {
			if (listener != null) {
				listener.onTriggered(hitter, amount);
			}
		}
	}

	public void onHitBy(Entity hitter) {
		hit(hitter);
	}

	public void hitBy(Entity hitter) {
		hit(hitter);
	}

	public void onHitByBoss(Entity boss) {
		hit(boss);
	}

	public void hitByBoss(Entity boss) {
		hit(boss);
	}

	public void attack(Entity hitter) {
		hit(hitter);
	}

	public void collideWith(Entity other) {
		hit(other);
	}

	public void collideWith(Entity other, float force) {
		hit(other, force);
	}

	public void damage(Entity hitter, int amount) {
		hit(hitter, amount);
	}

	public void takeDamage(Entity hitter, float amount) {
		hit(hitter, amount);
	}

	public void takeHit(Entity hitter, float amount) {
		hit(hitter, amount);
	}

	public void onAttacked(Entity hitter, float amount) {
		hit(hitter, amount);
	}

	public void setAttacker(Entity attacker) {
		mAttacker = attacker;
	}

	public void setLastAttacker(Entity attacker) {
		setAttacker(attacker);
	}

	// The entity's AI: what it follows.

	public Entity getAi() {
		return this;
	}

	public Entity getController() {
		return this;
	}

	public void setTarget(Entity target) {
		mTarget = target;
	}

	// Collisions.

	public void setCollisionListener(CollisionListener listener) {
		mCollisionListeners.clear();
		mCollisionListeners.add(listener);
	}

	public void addEventListener(CollisionListener listener) {
		mCollisionListeners.add(listener);
	}

	public Entity getEventHandler() {
		return this;
	}

	/** Passes the collision, which may be null, to the collision listeners. */
	public void handleEvent(CollisionEvent event) {
		for (int i = 0; i < mCollisionListeners.size(); i++) {
			mCollisionListeners.get(i).onCollision(event);
		}
	}

	public List<TriggerListener> getHitListeners() {
		return mHitListeners;
	}

	public List<TriggerListener> getUpdateListeners() {
		return mUpdateListeners;
	}

	public List<TriggerListener> getResetListeners() {
		return mResetListeners;
	}

	public List<TriggerListener> getOnHitTriggers() {
		return mHitListeners;
	}

	public List<TriggerListener> getOnUpdateTriggers() {
		return mUpdateListeners;
	}

	public List<TriggerListener> getOnResetTriggers() {
		return mResetListeners;
	}
}
