package com.mz.jpctl.entity;

import com.mz.jpctl.context.GameContext;

/**
 * A part of an entity, stored on it under its type. Entity.addComponent calls
 * onAddedToGameEntity, which a subclass extends to find its sibling components and to register
 * its listeners.
 */
public abstract class Component {

	/**
	 * The slot a component fills on its entity; an entity holds one component per type.
	 */
	public enum ComponentType {
		AI, ANIMATION_CONTROLLER, BUFF, COLLISION, CONTROLLER, EFFECT, GOLD_CARRIER, GUN, ITEM,
		ITEM_BOSS, MODEL3D, MOVE, PRIZE, RANDOM, SCORE, SKILL, WAYPOINT, WEAPON
	}

	/** The owning entity; null until the component is added. */
	protected Entity mGameEntity;

	public abstract ComponentType getType();

	protected void onAddedToGameEntity(Entity entity) {
		mGameEntity = entity;
	}

	public Entity getParentGameEntity() {
		return mGameEntity;
	}

	public GameContext getGameContext() {
		return mGameEntity.getContext();
	}

	/** A sibling component of the owner, or null. */
	public <T extends Component> T getComponent(ComponentType type) {
		return mGameEntity.<T>getComponent(type);
	}

	public void reset() {
	}

	public void destroy() {
	}
}
