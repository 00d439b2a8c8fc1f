// Stand-in for jPCT-AE's CollisionEvent in this project.
package com.threed.jpct;

public class CollisionEvent {
}
