package com.mz.racing.play;

/**
 * Tells AICollisionListener which group its index refers to. AI_POLICE always uses index 0.
 */
enum CollisionSystem$AICollisionOwnerType {
    AI_NPC, AI_CIVILIAN, AI_POLICE,
}
